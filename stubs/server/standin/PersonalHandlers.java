package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (stubs/server): the paths of sign-in and the account (issue 11):
 * SMS codes (no SMS is sent: the code is kept in the {@link Store}, where a run reads it), login
 * by code, registration, forgotten and changed passwords, WeChat and partner-site login with the
 * phone binding they may need, the safety checks (status 5009: SMS to the bound phone, picture
 * digits, slider), messages and push settings. Data: users.json, messages.json, push_config.json.
 */
final class PersonalHandlers {

    /** SMS codes a mobile may be sent before the asking device must pass a safety check (5009). */
    static final int SMS_SENDS_BEFORE_CHECK = 3;

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** per mobile: codes sent since the last safety check */
    private final Map<String, Integer> smsSends = new HashMap<>();
    /** per device (APPSESSIONID): the mobile whose codes wait for its safety check */
    private final Map<String, String> checkPending = new HashMap<>();
    /** per device: the third-party identity waiting for a phone ("wechat:..." / "partner:...") */
    private final Map<String, String> pendingThirdParty = new HashMap<>();
    /** per device: the user whose password may be set after a verified reset code */
    private final Map<String, String> resetAllowed = new HashMap<>();
    /** per device: whether its picture challenges are digits (else slider), kept until it passes a check */
    private final Map<String, Boolean> captchaDigits = new HashMap<>();
    private int captchaCount;

    PersonalHandlers(Store store) {
        this.store = store;
    }

    private static String device(Call call) {
        String id = call.headers.get("APPSESSIONID");
        return id == null ? "" : id;
    }

    // ---------------------------------------------------------------- SMS codes and login

    /** Sends a code (type applogin, appregister, appresetpwd, apptpbind); no mobile: the logged-in user's. */
    Object smsCodeSend(Call call) throws Protocol.Fail {
        String type = call.required("type");
        String mobile = call.param("mobile");
        JSONObject loggedIn = call.userOrNull();
        if ((mobile == null || mobile.isEmpty()) && loggedIn != null) {
            mobile = loggedIn.getString("mobile");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Protocol.Fail(1002, "请输入正确的手机号");
        }
        JSONObject user = store.user(mobile);
        if ("appregister".equals(type) && user != null) {
            throw new Protocol.Fail(1003, "该手机号已注册，请直接登录");
        }
        if ("appresetpwd".equals(type) && user == null) {
            throw new Protocol.Fail(1004, "该手机号尚未注册");
        }
        int sends = smsSends.getOrDefault(mobile, 0);
        if (sends >= SMS_SENDS_BEFORE_CHECK) {
            checkPending.put(device(call), mobile);
            JSONObject data = new JSONObject();
            data.put("type", loggedIn != null ? "sms" : "pic");
            throw new Protocol.Fail(5009, "操作过于频繁，请先完成安全验证", data);
        }
        smsSends.put(mobile, sends + 1);
        store.sendSmsCode(type, mobile);
        return "";
    }

    /** Login with the code sent to the mobile; a new mobile registers an account. */
    Object mobileLogin(Call call) throws Protocol.Fail {
        String mobile = call.required("mobile");
        checkCode("applogin", mobile, call.required("code"));
        JSONObject user = store.user(mobile);
        if (user == null) {
            user = newUser(mobile, "");
        }
        return StartHandlers.loginAnswer(user, store.login(user));
    }

    /** Registration with mobile, password and code. */
    Object mobileRegister(Call call) throws Protocol.Fail {
        String mobile = call.required("mobile");
        String password = call.required("userpwd");
        checkCode("appregister", mobile, call.required("code"));
        if (store.user(mobile) != null) {
            throw new Protocol.Fail(1003, "该手机号已注册，请直接登录");
        }
        JSONObject user = newUser(mobile, password);
        return StartHandlers.loginAnswer(user, store.login(user));
    }

    /** Checks a code (password reset): the device may then set a new password for that user. */
    Object smsCodeVerify(Call call) throws Protocol.Fail {
        String type = call.required("type");
        String mobile = call.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            mobile = call.user().getString("mobile");
        }
        checkCode(type, mobile, call.required("code"));
        if ("appresetpwd".equals(type)) {
            resetAllowed.put(device(call), mobile);
        }
        return "";
    }

    /** Sets the new password of the user whose reset code this device verified. */
    Object resetPwd(Call call) throws Protocol.Fail {
        String password = call.required("userpwd");
        String mobile = resetAllowed.remove(device(call));
        JSONObject user = store.user(mobile);
        if (user == null) {
            throw new Protocol.Fail(1006, "请先验证手机号");
        }
        synchronized (store) {
            user.put("password", password);
        }
        return "";
    }

    /** WeChat login with the code WeChat gave; an identity with no phone yet answers 1201. */
    Object wechatBindLogin(Call call) throws Protocol.Fail {
        return thirdPartyLogin(call, "wechat:" + call.required("cp_token"));
    }

    /** Login with the partner site's auth code; an identity with no phone yet answers 1201. */
    Object partnerBindLogin(Call call) throws Protocol.Fail {
        return thirdPartyLogin(call, "partner:" + call.required("authcode"));
    }

    /** Binds the waiting third-party identity to the mobile (code apptpbind) and logs in. */
    Object bindMobile(Call call) throws Protocol.Fail {
        String mobile = call.required("mobile");
        checkCode("apptpbind", mobile, call.required("code"));
        String identity = pendingThirdParty.remove(device(call));
        if (identity == null) {
            throw new Protocol.Fail(1007, "授权已失效，请重新登录");
        }
        JSONObject user = store.user(mobile);
        if (user == null) {
            user = newUser(mobile, "");
        }
        synchronized (store) {
            JSONArray ids = user.getJSONArray("third_party");
            if (ids == null) {
                ids = new JSONArray();
                user.put("third_party", ids);
            }
            ids.add(identity);
        }
        return StartHandlers.loginAnswer(user, store.login(user));
    }

    private Object thirdPartyLogin(Call call, String identity) throws Protocol.Fail {
        for (Object o : store.array("users.json")) {
            JSONObject user = (JSONObject) o;
            JSONArray ids = user.getJSONArray("third_party");
            if (ids != null && ids.contains(identity)) {
                return StartHandlers.loginAnswer(user, store.login(user));
            }
        }
        pendingThirdParty.put(device(call), identity);
        throw new Protocol.Fail(1201, "请绑定手机号");
    }

    private void checkCode(String type, String mobile, String code) throws Protocol.Fail {
        if (!store.useSmsCode(type, mobile, code)) {
            throw new Protocol.Fail(1005, "验证码错误");
        }
    }

    private JSONObject newUser(String mobile, String password) {
        JSONObject user = new JSONObject(true);
        String uid = String.valueOf(20000 + store.array("users.json").size());
        user.put("username", "m" + mobile);
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("token", "");
        user.put("uid", uid);
        user.put("euserid", "e" + uid);
        user.put("nickname", "用户" + mobile.substring(7));
        user.put("userphoto", "");
        user.put("level", "1");
        user.put("levelname", "新人");
        user.put("follownum", "0");
        user.put("fansnum", "0");
        user.put("islock", "0");
        user.put("homeurl", "mesport://userspace?euserid=e" + uid);
        synchronized (store) {
            store.array("users.json").add(user);
        }
        return user;
    }

    // ---------------------------------------------------------------- safety checks (5009)

    /** Sends a code to the logged-in user's bound phone. */
    Object sendVcode(Call call) throws Protocol.Fail {
        store.sendSmsCode("safety", call.user().getString("mobile"));
        return "";
    }

    /** Checks the code sent to the bound phone; the device may send SMS codes again. */
    Object verifyVcode(Call call) throws Protocol.Fail {
        checkCode("safety", call.user().getString("mobile"), call.required("vcode"));
        passedCheck(call);
        return "";
    }

    /** A new picture challenge of the device's kind; devices get digits and slider in turn. */
    Object createPicCaptcha(Call call) throws Protocol.Fail {
        JSONObject answer = new JSONObject(true);
        String challenge = UUID.randomUUID().toString().replace("-", "");
        answer.put("challenge", challenge);
        if (captchaDigits.computeIfAbsent(device(call), d -> captchaCount++ % 2 == 0)) {
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                digits.append(random.nextInt(10));
            }
            store.putCaptcha(challenge, "1", digits.toString());
            answer.put("captcha_type", "1");
            answer.put("front", png(digitsImage(digits.toString())));
            answer.put("length", 4);
        } else {
            int x = 80 + random.nextInt(140);
            int y = 20 + random.nextInt(60);
            store.putCaptcha(challenge, "2", String.valueOf(x));
            answer.put("captcha_type", "2");
            answer.put("bg", png(sliderBackground(x, y)));
            answer.put("front", png(block(new Color(0xE5, 0x39, 0x35))));
            answer.put("y", y);
        }
        return answer;
    }

    /** Checks the digits, or the slider's end position (within 8 px); a passed check frees the device. */
    Object verifyPicCaptcha(Call call) throws Protocol.Fail {
        String[] expected = store.takeCaptcha(call.required("challenge"));
        String value = call.required("value");
        boolean passed;
        if (expected == null) {
            passed = false;
        } else if ("1".equals(expected[0])) {
            passed = expected[1].equals(value);
        } else {
            passed = Math.abs(StartHandlers.parseInt(value) - Integer.parseInt(expected[1])) <= 8;
        }
        if (!passed) {
            throw new Protocol.Fail(1008, "验证失败，请重试");
        }
        passedCheck(call);
        return "";
    }

    /** A passed safety check lets the device's blocked mobile be sent codes again. */
    private void passedCheck(Call call) {
        String mobile = checkPending.remove(device(call));
        captchaDigits.remove(device(call));
        if (mobile != null) {
            smsSends.remove(mobile);
        }
    }

    private static BufferedImage digitsImage(String digits) {
        // seven segments per digit, drawn without fonts
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(24 * digits.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x33, 0x33, 0x33));
        for (int i = 0; i < digits.length(); i++) {
            int s = segments[digits.charAt(i) - '0'];
            int x = 6 + i * 24;
            if ((s & 1) != 0) g.fillRect(x + 2, 4, 12, 3);
            if ((s & 2) != 0) g.fillRect(x + 14, 6, 3, 13);
            if ((s & 4) != 0) g.fillRect(x + 14, 21, 3, 13);
            if ((s & 8) != 0) g.fillRect(x + 2, 33, 12, 3);
            if ((s & 16) != 0) g.fillRect(x, 21, 3, 13);
            if ((s & 32) != 0) g.fillRect(x, 6, 3, 13);
            if ((s & 64) != 0) g.fillRect(x + 2, 18, 12, 3);
        }
        g.dispose();
        return image;
    }

    private static BufferedImage sliderBackground(int x, int y) {
        BufferedImage image = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x90, 0xCA, 0xF9));
        g.fillRect(0, 0, 300, 150);
        g.setColor(new Color(0x42, 0x42, 0x42));
        g.fillRect(x, y, 40, 40);
        g.dispose();
        return image;
    }

    private static BufferedImage block(Color color) {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 40);
        g.dispose();
        return image;
    }

    private static String png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- messages and push settings

    /** The user's likes, replies and follows, newest first, page pn of rn. */
    Object interactMessages(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONArray all = messages(user, "interact");
        JSONObject answer = new JSONObject(true);
        answer.put("newmsgnum", String.valueOf(unread(user, "interact", all)));
        answer.put("interactlist", page(all, call));
        return answer;
    }

    /** The user's notices (push messages), page pn of rn. */
    Object pushMessages(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONArray all = messages(user, "notice");
        JSONObject answer = new JSONObject(true);
        answer.put("new_msg_num", String.valueOf(unread(user, "notice", all)));
        answer.put("msg_list", page(all, call));
        return answer;
    }

    /** The push switches (name, content, tagtype, status "1"/"0"), with the user's choices. */
    Object pushConfig(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONObject choices = user.getJSONObject("push_config");
        JSONArray answer = new JSONArray();
        for (Object o : store.array("push_config.json")) {
            JSONObject item = new JSONObject(true);
            item.putAll((JSONObject) o);
            if (choices != null && choices.containsKey(item.getString("tagtype"))) {
                item.put("status", choices.getString(item.getString("tagtype")));
            }
            answer.add(item);
        }
        return answer;
    }

    /** Turns one push switch on ("1") or off ("0") for the user. */
    Object updatePushConfig(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        String tagtype = call.required("tagtype");
        String status = call.required("status");
        if (!"1".equals(status) && !"0".equals(status)) {
            throw new Protocol.Fail(5006, "参数错误status");
        }
        synchronized (store) {
            JSONObject choices = user.getJSONObject("push_config");
            if (choices == null) {
                choices = new JSONObject();
                user.put("push_config", choices);
            }
            choices.put(tagtype, status);
        }
        return "";
    }

    private JSONArray messages(JSONObject user, String kind) {
        JSONObject byUser = store.object("messages.json").getJSONObject(user.getString("username"));
        JSONArray list = byUser == null ? null : byUser.getJSONArray(kind);
        return list == null ? new JSONArray() : list;
    }

    /** Messages newer than the user last read are new; reading the first page marks all read. */
    private int unread(JSONObject user, String kind, JSONArray all) {
        synchronized (store) {
            int read = user.getIntValue("read_" + kind);
            user.put("read_" + kind, all.size());
            return Math.max(0, all.size() - read);
        }
    }

    private static JSONArray page(JSONArray all, Call call) {
        int pn = Math.max(1, StartHandlers.parseInt(call.param("pn")));
        int rn = StartHandlers.parseInt(call.param("rn"));
        if (rn <= 0) {
            rn = 10;
        }
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * rn; i < Math.min(all.size(), pn * rn); i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
