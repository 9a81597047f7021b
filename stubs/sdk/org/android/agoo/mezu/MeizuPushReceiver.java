/*
 * Stand-in for Umeng's Meizu push channel receiver (org.android.agoo.mezu.MeizuPushReceiver, from
 * Umeng's vendor-channel package, which no registry serves). The app subclasses it so that the
 * receiver can be declared under its own package. Meizu's push service is not on this device: a
 * broadcast that reaches it is only logged.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLogger.e("MeizuPushReceiver", "no Meizu push service here, dropped " + intent.getAction());
    }
}
