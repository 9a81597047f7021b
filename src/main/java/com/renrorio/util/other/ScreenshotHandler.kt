/*
 * handle writes the bitmap as a full-quality PNG over any earlier file of the same name, so only
 * the latest screenshot is kept.
 */
package com.renrorio.util.other

import android.graphics.Bitmap
import android.os.Environment
import com.renrorio.EsunApplication
import com.renrorio.config.AppConfig
import com.renrorio.util.log.LogUtil
import java.io.File
import java.io.FileOutputStream

/**
 * 保存分享截图：SD卡可用时存到图片目录，否则存到应用内部目录，文件名mesportshare.png（QQ纯图分享读取此文件）
 */
class ScreenshotHandler {

    fun handle(bitmap: Bitmap) {
        val file = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // getImageDir() is joined straight onto the storage root path, so it needs its own
            // leading separator.
            File(Environment.getExternalStorageDirectory().path + AppConfig.getImageDir() + File.separatorChar + "mesportshare.png")
        } else {
            File(EsunApplication.getContext().filesDir.absolutePath, "mesportshare.png")
        }
        try {
            // The result of mkdirs is ignored. If the directory is still missing, FileOutputStream
            // throws, the error is logged and the screenshot is not saved.
            file.parentFile?.mkdirs()
            // use closes the stream even when compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }
}
