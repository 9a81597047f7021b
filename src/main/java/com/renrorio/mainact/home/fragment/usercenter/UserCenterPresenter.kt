/*
 * Drives the user-center screen from three requests made through a caller-supplied RequestClient,
 * and pushes the results to the UserCenterView. The tab response shows custom content and picks
 * the header background. The user-info response is stored in UserSession before the name, level
 * tag and avatar are refreshed, while business info is only cached in "client_preferences". Header
 * backgrounds use "picture_preferences", which maps each image URL to a local file URL and records
 * the last background in "usercenter_last_bg", an entry shared with ImageSaveCallback.
 */
package com.renrorio.mainact.home.fragment.usercenter

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.fragment.homeusercenter.model.UserCenterTabRespBean
import com.renrorio.mainact.home.fragment.homeusercenter.view.UserCenterView
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.netclient.NetCallback
import com.renrorio.netclient.RequestClient
import com.renrorio.net.basic.CkReqBean
import com.renrorio.net.basic.RequestBean
import com.renrorio.util.log.LogUtil
import java.io.File

class UserCenterPresenter(val iUserCenterView: UserCenterView) {
    /**
     * Holds the last avatar URL passed to showUserAvatar, so an unchanged avatar is not shown
     * again.
     */
    private var currentBgUrl = ""

    /**
     * Picks a header background in up to three steps: reuse a cached local copy, download the
     * image when storage write permission is granted, or show the remote URL as is. An empty or
     * null headbg does nothing.
     */
    private fun applyHeadBg(headbg: String?) {
        if (headbg.isNullOrEmpty()) {
            return
        }
        val headbgPath: String? = SharePreferencesUtil.getString(headbg, "picture_preferences")
        val lastBg = SharePreferencesUtil.getString(
            "usercenter_last_bg",
            "picture_preferences"
        )
        if (!headbgPath.isNullOrEmpty()) {
            // A cached local file is only reused while it still exists
            var cacheUsable = true
            // Only file URLs are checked on disk, and any other cached value counts as usable. If
            // exists() throws, the file counts as missing and the image is fetched again.
            if (headbgPath.startsWith("file://")) {
                val localPath = headbgPath.replace("file://", "")
                val file = File(localPath)
                var fileExists = false
                try {
                    fileExists = file.exists()
                } catch (e: Exception) {
                }
                cacheUsable = fileExists
            }
            if (cacheUsable) {
                // When the cached path is already the last background, the view is not redrawn.
                if (headbgPath != lastBg) {
                    iUserCenterView.showTopBg(headbgPath)
                    SharePreferencesUtil.putString(
                        "usercenter_last_bg",
                        headbgPath,
                        "picture_preferences"
                    )
                }
                return
            }
        }
        val activity = EsunApplication.getInstance().currentActivity
        if (activity != null) {
            // With permission, the download runs on a new thread, and ImageSaveCallback shows the
            // image and writes both preference entries once it is saved.
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val imageSaveCallback = ImageSaveCallback(headbg, this)
                val saveThread = Thread(
                    Runnable { ImageLoader.saveImage(headbg, imageSaveCallback) })
                saveThread.start()
                return
            }
        }
        // Without a current activity or without permission, the remote URL is shown directly.
        iUserCenterView.showTopBg(headbg)
        SharePreferencesUtil.putString(
            "usercenter_last_bg",
            headbgPath,
            "picture_preferences"
        )
    }

    private fun updateUserInfo() {
        val userSession = UserSession.getInstance()
        if (userSession.isLoggedIn) {
            val nickname = userSession.nickname
            iUserCenterView.showUserInfo(nickname ?: "")
            val detailOrEmpty = userSession.userDetailInfoOrEmpty
            iUserCenterView.showTag(detailOrEmpty.level)
        } else {
            // When logged out, a fixed prompt replaces the name and the tag is cleared.
            iUserCenterView.showUserInfo("您好，请先登录")
            iUserCenterView.showTag(null)
        }
        if (currentBgUrl != UserSession.getInstance().avatarUrl) {
            val avatarUrl = UserSession.getInstance().avatarUrl
            // A null avatar URL is stored and shown as an empty string.
            currentBgUrl = avatarUrl ?: ""
            iUserCenterView.showUserAvatar(currentBgUrl)
        }
    }

    fun requestBusinessInfo(netClient: RequestClient) {
        val reqBean = RequestBean()
        reqBean.url = "https://api.appserver.example/meappinfo/headline/get_business_info"
        netClient.request(reqBean, null, BannerDataCallback(), String::class.java)
    }

    fun requestUserCenterTabs(netClient: RequestClient) {
        val reqBean = CkReqBean(UserSession.getInstance().ck)
        reqBean.url = "https://api.appserver.example/meappinfo/mergemy/my_page"
        val callback = object : NetCallback<UserCenterTabRespBean?>() {
            override fun onSuccess(data: UserCenterTabRespBean?) {
                iUserCenterView.showCustomView(data)
                // data?.headbg gives null for a null response, which applyHeadBg ignores, while
                // showCustomView still receives the null.
                applyHeadBg(data?.headbg)
            }
        }
        netClient.request(reqBean, null, callback, UserCenterTabRespBean::class.java)
    }

    fun requestUserInfo(netClient: RequestClient) {
        val isLoggedIn = UserSession.getInstance().isLoggedIn
        // A logged-out user gets no request, and the view switches to its logged-out state right
        // away.
        if (!isLoggedIn) {
            updateUserInfo()
            return
        }
        val reqBean = CkReqBean(UserSession.getInstance().ck)
        reqBean.url = "https://api.appserver.example/meappuser/user/user_info"
        val callback = object : NetCallback<UserDetailInfo?>() {
            override fun onSuccess(data: UserDetailInfo?) {
                // A null body changes neither the session nor the view.
                if (data != null) {
                    UserSession.getInstance().setUserDetailInfo(data)
                    updateUserInfo()
                }
            }
        }
        netClient.request(reqBean, null, callback, UserDetailInfo::class.java)
    }

    class BannerDataCallback : NetCallback<String?>() {
        override fun onSuccess(data: String?) {
            LogUtil.d(UserCenterPresenter::class.java.getSimpleName(), "data = " + data)
            // The raw response is stored unparsed, and a null body keeps the previous value.
            if (data != null) {
                SharePreferencesUtil.putString("bussiness_banner_data", data, "client_preferences")
            }
        }
    }
}
