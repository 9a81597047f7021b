/*
 * Checks the camera permission for a fragment and, when it is missing, either asks the system for
 * it or sends the user to the app's settings. The returned flag is true only when the permission
 * is already granted, so callers should go on to camera work only in that case. A stored Boolean
 * preference chooses between the system request and the settings dialog, and when that preference
 * is unset the system request is made.
 */
package com.renrorio.util.photopicker.utils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil

object PermissionsUtils {

    fun checkCameraPermission(fragment: Fragment): Boolean {
        val result = ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA)
        val needShowUI = if (result == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
        LogUtil.d(PermissionsUtils::class.java.simpleName, "result = $result")
        if (!needShowUI) {
            // The preference defaults to true, so without a stored value the system dialog
            // appears, and its answer arrives in the fragment's onRequestPermissionsResult with
            // request code 1.
            val result = SharePreferencesUtil.getBoolean("camera_permission_req_ui_need", true, "client_preferences")
            LogUtil.d(PermissionsUtils::class.java.simpleName, "result = $result")
            if (result) {
                //可以申请权限弹窗
                fragment.requestPermissions(
                    PermissionGroups.getCameraPermissions(),
                    1
                )

            } else {
                //去开启
                DialogUtil.createDoubleBtnDialog(fragment.requireActivity(), "", "需要先开启相机权限", "取消", "去开启", object : DialogUtil.DoubleBtnListener {
                    override fun rightBtnOnclickListener() {

                        // Opens this app's details page in system settings, where the user can
                        // grant the permission by hand.
                        fragment.requireActivity().startActivity(Intent().apply {
                            action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.parse(
                                "package:${fragment.requireActivity().packageName}"
                            )
                        })
                    }

                    override fun leftBtnOnClickListener() {
                    }

                })?.show()
            }

        }
        return needShowUI
    }
}
