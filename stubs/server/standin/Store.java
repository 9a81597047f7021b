package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in server (stubs/server): its state. The seed data are the JSON files in
 * stubs/server/data (one per kind: users.json, app.json, ...), read on first use; what requests
 * change (sessions, tokens, users' data, ...) is kept in memory for the server's lifetime.
 */
public final class Store {

    /** seconds a login check (ck) stays valid */
    static final long CK_EXPIRE = 7200;

    private final File dir;
    private final Map<String, Object> files = new HashMap<>();
    private final Map<String, String> ckUser = new HashMap<>();
    private final Map<String, Long> ckExpiry = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Set<String> appSessions = new HashSet<>();

    Store(File dir) {
        this.dir = dir;
    }

    private Object file(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                return JSON.parse(new String(Files.readAllBytes(new File(dir, n).toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in data file missing: " + n, e);
            }
        });
    }

    /** The seed file's object, as changed since. */
    public synchronized JSONObject object(String name) {
        return (JSONObject) file(name);
    }

    /** The seed file's list, as changed since. */
    public synchronized JSONArray array(String name) {
        return (JSONArray) file(name);
    }

    /** The first entry of the list whose field has this value, or null. */
    public static JSONObject find(JSONArray list, String field, String value) {
        for (Object o : list) {
            JSONObject entry = (JSONObject) o;
            if (value != null && value.equals(entry.getString(field))) {
                return entry;
            }
        }
        return null;
    }

    /** The user whose username, mobile or euserid this is, or null. */
    public synchronized JSONObject user(String key) {
        if (key == null) {
            return null;
        }
        for (Object o : array("users.json")) {
            JSONObject user = (JSONObject) o;
            if (key.equals(user.getString("username")) || key.equals(user.getString("mobile"))
                    || key.equals(user.getString("euserid"))) {
                return user;
            }
        }
        return null;
    }

    /** Opens a session for the user: a new login check (ck) and a new auto-login token. */
    public synchronized String login(JSONObject user) {
        String ck = UUID.randomUUID().toString().replace("-", "");
        ckUser.put(ck, user.getString("username"));
        ckExpiry.put(ck, System.currentTimeMillis() + CK_EXPIRE * 1000);
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ck;
    }

    /** The user of a ck that is known and not expired, or null. */
    public synchronized JSONObject userOfCk(String ck) {
        if (ck == null || !ckUser.containsKey(ck)) {
            return null;
        }
        if (ckExpiry.get(ck) < System.currentTimeMillis()) {
            ckUser.remove(ck);
            ckExpiry.remove(ck);
            return null;
        }
        return user(ckUser.get(ck));
    }

    synchronized String newToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    synchronized boolean isToken(String token) {
        return tokens.contains(token);
    }

    synchronized String newAppSession() {
        String id = UUID.randomUUID().toString().replace("-", "");
        appSessions.add(id);
        return id;
    }

    synchronized boolean isAppSession(String id) {
        return id != null && appSessions.contains(id);
    }

    // sign-in and the account (issue 11): SMS codes and picture challenges

    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSmsCode = new HashMap<>();
    private final Map<String, String[]> captchas = new HashMap<>();
    private final java.security.SecureRandom smsRandom = new java.security.SecureRandom();

    /** "Sends" a 4-digit code to the mobile for one purpose (type); no SMS leaves: see smsCode. */
    synchronized String sendSmsCode(String type, String mobile) {
        String code = String.format("%04d", smsRandom.nextInt(10000));
        smsCodes.put(type + ":" + mobile, code);
        lastSmsCode.put(mobile, code);
        return code;
    }

    /** The last code sent to the mobile, as its phone would show it; null if none. */
    public synchronized String smsCode(String mobile) {
        return lastSmsCode.get(mobile);
    }

    /** Whether the code is the one sent to the mobile for that purpose; a right code is used up. */
    synchronized boolean useSmsCode(String type, String mobile, String code) {
        String key = type + ":" + mobile;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    synchronized void putCaptcha(String challenge, String type, String answer) {
        captchas.put(challenge, new String[]{type, answer});
    }

    /** The type and answer of a picture challenge, which can be answered once. */
    synchronized String[] takeCaptcha(String challenge) {
        return challenge == null ? null : captchas.remove(challenge);
    }

    /** The answer of a picture challenge (digits, or the slider's x), as the user would see it. */
    public synchronized String captchaAnswer(String challenge) {
        String[] captcha = captchas.get(challenge);
        return captcha == null ? null : captcha[1];
    }
}
