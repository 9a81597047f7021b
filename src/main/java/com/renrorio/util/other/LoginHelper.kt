/*
 * Prompts the user to enable system notifications. On confirm, it opens this app's page in system
 * settings.
 */
package com.renrorio.util.other

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build

object LoginHelper {
    fun showNotificationSettingsDialog(activity: Activity) {
        val dialog = DialogUtil.createDoubleBtnDialog(
            activity,
            "",
            "请先打开系统通知",
            "取消",
            "去设置",
            object : DialogUtil.DoubleBtnListener {
                override fun leftBtnOnClickListener() {}
                override fun rightBtnOnclickListener() {
                    var intent: Intent? = null
                    // apk包名
                    val packageName = activity.packageName
                    // Android 8.0 (API 26) and later open the app's notification settings through
                    // the package extra. Older versions open the app details page, addressed by a
                    // package: URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = Intent()
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    } else { //8.0以下
                        intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.parse("package:" + activity.packageName)
                    }
                    // Request code 7000 lets the activity recognise the return from settings in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 7000)
                }
            })
        dialog?.show()
    }
}
