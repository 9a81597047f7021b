package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in server (stubs/server): the paths of the app's start (app info, web-page
 * urls, the home page's configuration, the token) and of the session (login, automatic re-login
 * with the saved token, the user's info). Data: app.json, skipurl.json, home.json, users.json.
 */
final class StartHandlers {

    private final Store store;

    StartHandlers(Store store) {
        this.store = store;
    }

    /** App info (AppInfoBean): the newer version, if the request's versioncode is older; switches; splash pages. */
    Object loading(Call call) {
        JSONObject app = store.object("app.json");
        JSONObject latest = app.getJSONObject("latest_version");
        int versionCode = parseInt(call.param("versioncode"));
        boolean newer = latest.getIntValue("versioncode") > versionCode;
        JSONObject info = new JSONObject(true);
        info.put("has_new_version", newer ? "1" : "0");
        if (newer) {
            info.put("new_version_num", latest.getString("num"));
            info.put("new_versioncode", latest.getString("versioncode"));
            info.put("new_version_desc", latest.getString("desc"));
            info.put("new_version_download_url", latest.getString("url"));
            info.put("apk_md5", latest.getString("md5"));
            info.put("is_force_update", versionCode < latest.getIntValue("force_below") ? "1" : "0");
        }
        info.put("is_show_intro", app.getString("is_show_intro"));
        info.put("switch_conf", app.getJSONObject("switch_conf"));
        info.put("flash_list", app.getJSONArray("flash_list"));
        info.put("float_ads_conf", app.getJSONObject("float_ads_conf"));
        info.put("ads_prompt_conf", app.getJSONObject("ads_prompt_conf"));
        return info;
    }

    /** The web pages' urls (UrlCommonConfigBean). */
    Object skipUrlInfo(Call call) {
        return store.object("skipurl.json");
    }

    /** The home page's configuration (HomeLoadingBean: tabbar, content, navbtns, floatbtn, brand). */
    Object homeLoading(Call call) {
        return store.object("home.json");
    }

    /** A new token (mkcode) for the device, with the server time in seconds. */
    Object token(Call call) {
        JSONObject answer = new JSONObject(true);
        answer.put("mkcode", store.newToken());
        answer.put("servertime", System.currentTimeMillis() / 1000);
        return answer;
    }

    /** Login with mobile (or user name) and password (as sent, or its md5). */
    Object login(Call call) throws Protocol.Fail {
        JSONObject user = store.user(call.required("mobile"));
        String password = call.required("userpwd");
        if (user == null || !(password.equals(user.getString("password"))
                || password.equals(Protocol.md5(user.getString("password"))))) {
            throw new Protocol.Fail(1001, "用户名或密码错误");
        }
        return loginAnswer(user, store.login(user));
    }

    /** Re-login with the token of the last login; a wrong or old token answers -1002. */
    Object autoTokenLogin(Call call) throws Protocol.Fail {
        JSONObject user = store.user(call.required("username"));
        if (user == null || !call.required("token").equals(user.getString("token"))) {
            throw new Protocol.Fail(-1002, "登录信息已失效，请重新登录");
        }
        return loginAnswer(user, store.login(user));
    }

    /** The logged-in user's details (UserDetailInfo). */
    Object userInfo(Call call) throws Protocol.Fail {
        return detail(call.user());
    }

    static JSONObject loginAnswer(JSONObject user, String ck) {
        JSONObject answer = new JSONObject(true);
        answer.put("username", user.getString("username"));
        answer.put("userid", user.getString("uid"));
        answer.put("nickname", user.getString("nickname"));
        answer.put("ck", ck);
        answer.put("ck_expire", Store.CK_EXPIRE);
        answer.put("token", user.getString("token"));
        answer.put("user_info", detail(user));
        return answer;
    }

    /** The user as others may see it: without password and token. */
    static JSONObject detail(JSONObject user) {
        JSONObject detail = new JSONObject(true);
        detail.putAll(user);
        detail.remove("password");
        detail.remove("token");
        return detail;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
