/*
 * Stand-in for TalkingData's analytics agent (com.tendcloud.tenddata.TCAgent), which no registry
 * serves. Only the calls the app makes: events and errors go to the device log, since there is no
 * TalkingData service to send them to here.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TCAgent {
    private static final String TAG = "TCAgent";

    private TCAgent() {
    }

    /**
     * The appId is dropped in this stub; TalkingData's init uses it to tell whose reports it
     * receives.
     */
    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init channel=" + channelId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        Log.i(TAG, "event " + eventId + " label=" + label + (params == null ? "" : " params=" + params));
    }

    public static void onError(Context context, Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }
}
