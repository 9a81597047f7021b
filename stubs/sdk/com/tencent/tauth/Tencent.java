/*
 * Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent), which no registry serves.
 * Sharing to QQ hands the content to the QQ app; whether QQ is there is asked of the device, and
 * since this stand-in has no QQ to hand it to, a share ends in an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId);
    }

    public static boolean isSupportShareToQQ(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The activity and params are ignored here; the QQ SDK starts QQ from the activity with the
     * params' content.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "QQ share is not available", "appId " + appId));
    }
}
