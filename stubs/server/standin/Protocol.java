package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (stubs/server): the app's protocol as the app sends it
 * (net/util/RequestHelper, ParamCodec; netclient/NetObservableUtil).
 * <ul>
 * <li>Request: POST; a JSON body of the parameters, or multipart/form-data (text parts and
 * files); or, for the encrypted URLs, {secretKey, secretData, timestamp}: the key is the request
 * signature md5(path + md5(userimei) + "ME_APP_!#@" + timestamp), hidden by ParamCodec's
 * obfuscateSecretKey; secretData is Base64 of the parameters' JSON under RC4 with that key. The
 * signature is checked against the decrypted userimei.</li>
 * <li>Answer: HTTP 200 with {status, message, data}: 100 success, 102 log in again, 93 new
 * token, 5009 verification, others errors with a message. An answer to an encrypted request is
 * encrypted the same way: data is Base64 of the RC4 of its JSON, and the key goes out in the
 * Sec-Key header, hidden the same way. A request without a known APPSESSIONID header gets a new
 * one in the APPSESSIONID answer header.</li>
 * <li>A path that no handler serves answers HTTP 404.</li>
 * <li>A file the app downloads (the web area's paths in {@link WebHandlers#file}) answers its bytes as they
 * are, whatever the method.</li>
 * </ul>
 */
final class Protocol {

    static final String SALT = "ME_APP_!#@";
    private static final Pattern SIGN_PATH = Pattern.compile("^.+?\\..+?/.+?(/.*)$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private Protocol() {
    }

    /** An error answer: status and message, and for 5009 the data ({"type": "sms"|"pic"}). */
    static final class Fail extends Exception {
        final int status;
        final Object data;

        Fail(int status, String message) {
            this(status, message, null);
        }

        Fail(int status, String message, Object data) {
            super(message);
            this.status = status;
            this.data = data;
        }
    }

    /** What goes back over the socket. */
    static final class Answer {
        int code = 200;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType = "application/json; charset=utf-8";

        void write(OutputStream out) throws IOException {
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : " Not Found").append("\r\n");
            headers.put("Content-Type", contentType);
            headers.put("Content-Length", String.valueOf(body.length));
            for (Map.Entry<String, String> h : headers.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        }
    }

    static Answer answer(Handlers handlers, Store store, String url, Map<String, String> headers, byte[] body) {
        Answer answer = new Answer();
        String path = URI.create(url).getPath();
        byte[] file = handlers.file(path);
        if (file != null) {
            answer.body = file;
            answer.contentType = "application/octet-stream";
            return answer;
        }
        Handlers.Handler handler = handlers.find(path);
        if (handler == null) {
            answer.code = 404;
            answer.body = ("{\"status\":404,\"message\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            return answer;
        }

        String appSessionId = headers.get("APPSESSIONID");
        if (!store.isAppSession(appSessionId)) {
            // the id issued here is the device's from this call on
            headers.put("APPSESSIONID", store.newAppSession());
            answer.headers.put("APPSESSIONID", headers.get("APPSESSIONID"));
        }

        JSONObject envelope = new JSONObject(true);
        Call call = null;
        try {
            call = decode(url, path, headers, body, store);
            String mkcode = call.params.getString("mkcode");
            if (mkcode != null && !mkcode.isEmpty() && !store.isToken(mkcode)) {
                throw new Fail(93, "您的登录信息已失效");
            }
            Object data = handler.handle(call);
            envelope.put("status", 100);
            envelope.put("message", "");
            envelope.put("data", data);
        } catch (Fail fail) {
            envelope.put("status", fail.status);
            envelope.put("message", fail.getMessage());
            envelope.put("data", fail.data);
        }
        if (call != null && call.signature != null && envelope.getIntValue("status") == 100) {
            String text = JSON.toJSONString(envelope.get("data"));
            byte[] secret = rc4(text.getBytes(StandardCharsets.UTF_8), call.signature);
            envelope.put("data", Base64.getEncoder().encodeToString(secret));
            answer.headers.put("Sec-Key", obfuscateKey(call.signature));
        }
        answer.body = JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    /** Reads the parameters (and files) of a request, decrypting and checking an encrypted one. */
    static Call decode(String url, String path, Map<String, String> headers, byte[] body, Store store) throws Fail {
        JSONObject params = new JSONObject();
        List<Call.Upload> files = new ArrayList<>();
        String contentType = headers.getOrDefault("content-type", "");
        if (contentType.startsWith("multipart/form-data")) {
            Multipart.parse(contentType, body, params, files);
        } else if (body.length > 0) {
            params = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        }
        String signature = null;
        if (params.containsKey("secretKey") && params.containsKey("secretData")) {
            signature = recoverKey(params.getString("secretKey"));
            byte[] secret = Base64.getMimeDecoder().decode(params.getString("secretData"));
            String timestamp = params.getString("timestamp");
            params = JSON.parseObject(new String(rc4(secret, signature), StandardCharsets.UTF_8));
            if (params == null || !signature.equals(sign(url, params.getString("userimei"), timestamp))) {
                throw new Fail(5006, "签名错误");
            }
        }
        return new Call(url, path, params, files, headers, signature, store);
    }

    static String sign(String url, String userImei, String timestamp) {
        Matcher m = SIGN_PATH.matcher(url);
        String path = m.find() && m.group(1) != null ? m.group(1) : "";
        return md5(path + md5(userImei == null ? "" : userImei) + SALT + (timestamp == null ? "" : timestamp));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] rc4(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256 && k.length > 0; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /** Undoes the hiding of a key: every second character, ends swapped back, reversed. */
    static String recoverKey(String hidden) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hidden.length() / 2; i++) {
            sb.append(hidden.charAt(i * 2));
        }
        if (sb.length() < 8) {
            return sb.reverse().toString();
        }
        String head = sb.substring(0, 4);
        String tail = sb.substring(sb.length() - 4);
        String middle = sb.substring(4, sb.length() - 4);
        return new StringBuilder(tail + middle + head).reverse().toString();
    }

    /** Hides a key as the app does: reversed, first and last four swapped, a random character after each. */
    static String obfuscateKey(String key) {
        String r = new StringBuilder(key).reverse().toString();
        String swapped = r.substring(r.length() - 4) + r.substring(4, r.length() - 4) + r.substring(0, 4);
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (char c : swapped.toCharArray()) {
            sb.append(c).append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** multipart/form-data: text parts become parameters, parts with a file name uploads. */
    static final class Multipart {
        static void parse(String contentType, byte[] body, JSONObject params, List<Call.Upload> files) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    return;
                }
                start += 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    return;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.add(new Call.Upload(name, fileName, content.toByteArray()));
                } else if (name != null) {
                    params.put(name, content.toString(StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attribute(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
