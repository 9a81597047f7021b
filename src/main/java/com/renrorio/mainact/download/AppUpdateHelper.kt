/*
 * Asks for write-storage permission and, once it is granted, starts AppDownloadService with the
 * update's download URL and a title built from the new version name. If permission is refused,
 * nothing here runs.
 */
package com.renrorio.mainact.download

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.optionmodule.model.response.CheckUpdateResponseBean
import com.renrorio.util.permission.PermissionCallback
import com.renrorio.util.permission.PermissionHelper
import com.renrorio.util.permission.model.PermissionResult

/**
 * 应用更新帮助类
 *
 */
object AppUpdateHelper {

    @JvmStatic
    fun showUpdateDialog(activity: Activity, responseBean: CheckUpdateResponseBean){
        PermissionHelper.requestPermission(object : PermissionCallback {
            override fun onGranted(result: PermissionResult) {
                val newVersionCode: String = responseBean.newVersionCode
                // Removes the "<newVersionCode>_last_show_time" entry from client_preferences
                // before the download starts.
                SharePreferencesUtil.deleteSPKeyValue(newVersionCode + "_last_show_time", "client_preferences")
                val appDownloadService = Intent(activity, AppDownloadService::class.java)
                appDownloadService.putExtra("url",responseBean.downloadUrl)
                // For newVersion "3.2" the title is "Me体育3.2版本更新".
                appDownloadService.putExtra("title", "Me体育" + responseBean.newVersion + "版本更新")
                activity.startService(appDownloadService)
            }

        },Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
