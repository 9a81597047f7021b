/*
 * Registers this device for push. On success it stores the device token under USER_PUSH_IMEI in
 * the "device_data" preferences. Incoming notification messages are turned into NotificationInfo
 * and posted by this code as the app's own notification. Tapping that notification starts
 * NotificationHandleService with the info attached.
 */
package com.renrorio.util.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.push.NotificationHandleService
import com.renrorio.mainact.push.modle.NotificationInfo
import com.renrorio.mainact.push.notification.NotificationUtil
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import core.digest.hash.ext.md5

/**
 * 推送注册（用户同意隐私协议之后）：注册成功的设备号存为 USER_PUSH_IMEI（AppUtil2.getPushImei）；
 * 收到的消息显示为应用的通知，点击交给 NotificationHandleService
 */
object PushInitializer {

    @JvmStatic
    fun initPush() {
        val pushAgent = PushAgent.getInstance(EsunApplication.getContext())
        // The handler is set before register is called, so messages arriving after registration go
        // through showNotification.
        pushAgent.messageHandler = object : UmengMessageHandler() {
            override fun dealWithNotificationMessage(context: Context, message: UMessage) {
                showNotification(context, NotificationUtil.toNotificationInfo(message))
            }
        }
        pushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                // The token is stored as received, including null.
                SharePreferencesUtil.putString("USER_PUSH_IMEI", deviceToken, "device_data")
            }

            override fun onFailure(code: String?, message: String?) {
                // A failure is only logged. Nothing retries registration here.
                LogUtil.e("PushInitializer", "register failed: $code $message")
            }
        })
    }

    private fun showNotification(context: Context, info: NotificationInfo) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Hashing the package name gives the same channel id on every call, so all pushes share
        // one channel.
        val channelId = md5(context.packageName)
        // Channels exist only from API 26 (O). Creating a channel with an existing id again does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId, "推送", NotificationManager.IMPORTANCE_DEFAULT))
        }
        // Using the current time in milliseconds, cut down to Int, gives each message its own id,
        // so new notifications do not replace earlier ones.
        val id = System.currentTimeMillis().toInt()
        val tap = Intent(context, NotificationHandleService::class.java).putExtra("notification_info", info)
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.logo_notifica_small)
            .setContentTitle(info.title)
            .setContentText(info.content)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getService(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
        manager.notify(id, notification)
    }
}
