/*
 * emitNewToken is the Rx entry point. It creates an instance if setInstance never ran, then blocks
 * in requestNewToken. That call clears the session's mkcode and posts to TOKEN_URL through
 * RequestHelper. On status 100 it stores the new mkcode in UserSession and the server time both
 * here and in ServerTime. isTokenReady reads the same UserSession field, so it reports false from
 * the moment a refresh starts until a reply succeeds.
 */
package com.renrorio.net.basic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrorio.mainact.personnal.loginmodule.model.UserSession;
import com.renrorio.net.util.RequestHelper;
import com.renrorio.util.other.ServerTime;

import io.reactivex.ObservableEmitter;
import okhttp3.Response;

/**
 * Holds the app's token (mkcode, sent with every request by CommonCookieParams) and the server
 * time that came with it. Status 93 ("下线了") makes RequestClient ask for a new one.
 */
public class TokenManager {

    private static final String TOKEN_URL = "https://api.service.example/meappinfo/loading/get_token";

    private static TokenManager instance;

    // server time in milliseconds, as sent with the last token; null before any
    private Long serverTime;

    public TokenManager() {
    }

    /**
     * owner is ignored, so this builds the same empty manager as the no-argument constructor.
     */
    public TokenManager(Object owner) {
    }

    public static TokenManager getInstance() {
        return instance;
    }

    public static void setInstance(TokenManager tokenManager) {
        instance = tokenManager;
    }

    /**
     * @return true when a token is held
     */
    public boolean isTokenReady() {
        return !TextUtils.isEmpty(UserSession.getOrCreateInstance().getMkcode());
    }

    public Long getServerTime() {
        return serverTime;
    }

    /**
     * 申请新的token: drops the old one and asks the server for another; the emitter completes
     * whether or not that worked.
     */
    public static void emitNewToken(ObservableEmitter<Object> emitter) {
        if (instance == null) {
            instance = new TokenManager();
        }
        instance.requestNewToken();
        // Completes with no item, and only after requestNewToken returns, so anything chained
        // after it starts once the token is stored or the attempt has failed.
        emitter.onComplete();
    }

    /**
     * Synchronized on the instance so two refreshes cannot interleave their clear and store steps.
     * A second caller waits, then clears the token and fetches again.
     */
    private synchronized void requestNewToken() {
        // The token is cleared first, so any failure below leaves the session with no token at
        // all.
        UserSession.getOrCreateInstance().setMkcode(null);
        Response response = RequestHelper.INSTANCE.executeRequest(new RequestBean(TOKEN_URL));
        try {
            if (response == null || !response.isSuccessful() || response.body() == null) {
                return;
            }
            ResponseBean responseBean = JSON.parseObject(response.body().string(), ResponseBean.class);
            if (responseBean == null || responseBean.getStatus() != 100) {
                return;
            }
            JSONObject data = JSON.parseObject(responseBean.getData());
            UserSession.getOrCreateInstance().setMkcode(data.getString("mkcode"));
            Long time = data.getLong("servertime");
            // The server sends seconds. A servertime of 1500 becomes 1500000 ms here, while
            // ServerTime receives 1500 unchanged. A missing or non-positive value leaves both as
            // they were.
            if (time != null && time > 0) {
                serverTime = time * 1000;
                ServerTime.INSTANCE.setServerTime(time);
            }
        } catch (Exception e) {
            // A malformed body or data text ends here, with the token still cleared.
            e.printStackTrace();
        }
    }
}
