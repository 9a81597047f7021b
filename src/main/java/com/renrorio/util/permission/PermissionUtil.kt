/*
 * Checks permissions that are already granted, without showing a system dialog. It splits them
 * into granted and denied lists and hands both to the callback.
 */
package com.renrorio.util.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.renrorio.EsunApplication
import com.renrorio.util.permission.result.PermissionResult

/**
 * 查询权限并回调结果（无界面的调用方，如下载服务，只能查询已授予的权限）
 */
object PermissionUtil {
    @JvmStatic
    fun request(callback: PermissionCallback, vararg permissions: String) {
        val context = EsunApplication.getContext()
        // partition keeps the input order in each list. Empty input gives two empty lists.
        val (granted, denied) = permissions.partition {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        // The callback runs synchronously on the calling thread, before request returns.
        callback.onResult(PermissionResult(granted, denied))
    }
}
