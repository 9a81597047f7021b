/*
 * Image-load listener for one splash flash: when the image loads, the flash is appended to the
 * JSON list stored under splash_data in client_preferences. If reading or parsing the stored list
 * fails, a fresh list is started, and nothing is removed or deduplicated here. On failure it
 * defers to the base listener, logs the stack trace and stores nothing.
 */
package com.renrorio.mainact.home.other

import android.graphics.Bitmap
import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.image.ImageLoadListener
import com.renrorio.mainact.home.model.response.Flash
import com.renrorio.util.log.LogUtil
import com.facebook.drawee.view.DraweeView

class SplashImageCallback(private val flash: Flash) : ImageLoadListener() {

    override fun onSuccess(view: DraweeView<*>?, bitmap: Bitmap?) {
        LogUtil.d(SplashImageUtil::class.java.simpleName, "downloadImage() successed()")
        val json = SharePreferencesUtil.getString("splash_data", "client_preferences")
        var list: MutableList<Flash>
        try {
            list = JSON.parseArray(json, Flash::class.java).toMutableList()
        } catch (e: Exception) {
            list = ArrayList()
        }

        list.add(flash)
        SharePreferencesUtil.putString("splash_data", JSON.toJSONString(list), "client_preferences")
    }

    override fun onFail(view: DraweeView<*>?, id: String?, throwable: Throwable?) {
        super.onFail(view, id, throwable)
        LogUtil.d(SplashImageUtil::class.java.simpleName, throwable?.stackTraceToString())
    }
}
