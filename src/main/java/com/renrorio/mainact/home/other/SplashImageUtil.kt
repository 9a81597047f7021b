package com.renrorio.mainact.home.other

import android.app.Activity
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.model.response.AppInfoBean
import com.renrorio.util.log.LogUtil

object SplashImageUtil {

    internal fun clearSplashData() {
        SharePreferencesUtil.deleteSPKeyValue("splash_data", "client_preferences")
    }

    /**
     * A missing or empty list clears stored splash data, and so does any flash with no image.
     * Other flashes are saved only after their image finishes loading, each beside the ones
     * loaded before it in this run.
     */
    fun preloadFlashes(activity: Activity, appInfoBean: AppInfoBean) {
        val preloadFlashes = appInfoBean.flashList
        if (preloadFlashes != null && preloadFlashes.isNotEmpty()) {
            clearSplashData()
            for (flash in preloadFlashes) {
                if (flash.img.isNullOrEmpty()) {
                    clearSplashData()
                } else {
                    LogUtil.d(SplashImageUtil::class.java.simpleName, "downloadImage() enter")
                    ImageLoader.loadBlurredImage(activity, flash.img, SplashImageCallback(flash), -1)
                }
            }
        } else {
            clearSplashData()
        }
    }
}
