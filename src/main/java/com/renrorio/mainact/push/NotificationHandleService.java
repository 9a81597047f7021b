/*
 * Android service that acts on a tapped push: when started with a NotificationInfo stored under
 * the "notification_info" extra, it passes that object to NotificationUtil.openNotificationUrl and
 * returns the default start result; it refuses binding by returning null.
 */
package com.renrorio.mainact.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renrorio.mainact.push.modle.NotificationInfo;
import com.renrorio.mainact.push.notification.NotificationUtil;

/**
 * 此服务用于处理推送通知
 */
public class NotificationHandleService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Every check must pass before the cast, so a null intent, an intent with no extras, or a
		// missing or null extra skips the open call without error.
		if (intent != null && intent.getExtras() != null && intent.hasExtra("notification_info") && intent.getExtras().get("notification_info") != null) {
			NotificationInfo mNotification = (NotificationInfo) intent.getExtras().get("notification_info");
			if (mNotification != null)
				NotificationUtil.openNotificationUrl(mNotification);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
