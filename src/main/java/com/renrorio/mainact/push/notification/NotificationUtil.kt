/*
 * Turns a received push message into a NotificationInfo, and when a notification is tapped it
 * reports the tap and opens its url through UrlRouter. toNotificationInfo copies only the icon,
 * text, title and the "u" and "url" extras. openNotificationUrl needs url to go ahead and uses u
 * as an optional recipient check. That check runs only when this app's package owns the top task;
 * otherwise the url opens directly.
 */
package com.renrorio.mainact.push.notification

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.renrorio.router.UrlRouter
import com.renrorio.EsunApplication
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.push.modle.NotificationInfo
import com.renrorio.statistics.StatisticsReporter
import com.renrorio.util.log.LogUtil
import com.umeng.message.entity.UMessage

object NotificationUtil {

    /**
     * 处理点击消息
     */
    @JvmStatic
    fun openNotificationUrl(notificationInfo: NotificationInfo) {
        // A null or empty url ends the call before anything is logged or reported, so a message
        // without a "url" extra does nothing when tapped.
        val url = notificationInfo.url
        if (url.isNullOrEmpty()) {
            return
        }

        val tagName = NotificationUtil::class.java.simpleName
        LogUtil.d(tagName, "${tagName}推送 在线通知被点击 at ${Thread.currentThread().name} ${System.currentTimeMillis()}")

        //推送点击上报
        var params = "open#pd${notificationInfo.p}" +
            "#mt${notificationInfo.mt}" +
            "#st${notificationInfo.st}" +
            "#mid${notificationInfo.mid}"
        // The report string joins the p, mt, st and mid fields with "#" tags; for p=1, mt=2, st=3,
        // mid=9 it reads "open#pd1#mt2#st3#mid9".
        StatisticsReporter.getInstance().logPush("NotificationHandleService", params)

        /// 判断当前app 是否位于前台
        val activityManager = EsunApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the top task is fetched; the app counts as running when that task's top activity
        // belongs to this package.
        val runningTaskInfos = activityManager.getRunningTasks(1)
        val applicationRunning = runningTaskInfos?.isNotEmpty() == true && runningTaskInfos.first().topActivity?.packageName == EsunApplication.getInstance().packageName
        if (applicationRunning) {
            val myUserName = UserSession.instance.username
            LogUtil.d("RabbitProtocolUtil", "applicationRunning = true url${notificationInfo.url} -> homelive = ${EsunApplication.getInstance().isMainActivityOpen}")
            try {
                if (!TextUtils.isEmpty(notificationInfo.u)) {
                    // When u is set, the tap is dropped unless a user is logged in and the
                    // username equals u ignoring case, e.g. "Alice" matches "alice".
                    if (TextUtils.isEmpty(myUserName)) return
                    else if (myUserName?.lowercase() != notificationInfo.u.lowercase()) return
                }
                // The intent is started from the application context, which Android only allows
                // with FLAG_ACTIVITY_NEW_TASK.
                UrlRouter.openUrl(notificationInfo.url, EsunApplication.getInstance()) { EsunApplication.getInstance().startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }

            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        } else {
            LogUtil.d("RabbitProtocolUtil", " applicationRunning = false url${notificationInfo.url} -> homelive = ${EsunApplication.getInstance().isMainActivityOpen}")
            UrlRouter.openUrl(notificationInfo.url, EsunApplication.getInstance()) { EsunApplication.getInstance().startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
    }


    @JvmStatic
    fun toNotificationInfo(uMessage: UMessage): NotificationInfo {
        // A message without extras yields a null url and u, so openNotificationUrl will ignore it;
        // p, mt, st and mid are not assigned here.
        val extra = uMessage.extra
        /// u 用户id
        val userId = extra?.get("u")
        val url = extra?.get("url")
        val notificationInfo = NotificationInfo()
        notificationInfo.img = uMessage.icon
        notificationInfo.content = uMessage.text
        notificationInfo.title = uMessage.title
        notificationInfo.url = url
        notificationInfo.u = userId
        return notificationInfo
    }
}
