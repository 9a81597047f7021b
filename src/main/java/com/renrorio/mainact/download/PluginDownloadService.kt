/*
 * Verifies a downloaded plugin file in the app's plugin directory against the MD5 stored under
 * "pluginmd5". On a match it records the file name under "plugin" in client_preferences; otherwise
 * it deletes the file. getDownloadDir returns that same plugin directory as the download location.
 */
package com.renrorio.mainact.download

import android.text.TextUtils
import com.renrorio.config.AppConfig
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.FileUtil
import java.io.File

/**
 * @desc 下载插件资源
 *
 */
class PluginDownloadService : DownloadBaseIntentService(PluginDownloadService::class.java.simpleName) {

    override fun onDownloadComplete() {
        val url = this.url!!
        LogUtil.d("PluginDownloadService download  finished:$url")
        //解析文件名
        val fileName = FileUtil.getFileNameFromUrl(url)
        //文件保存路径
        val filePath = FileUtil.getDataDirPath(AppConfig.getAppPluginDir()) + File.separatorChar + fileName
        val serviceFileMD5 = SharePreferencesUtil.getString("pluginmd5", "client_preferences")
        val file = File(filePath)
        val fileMD5 = AppUtil2.getFileMd5(file)
        if (!TextUtils.isEmpty(serviceFileMD5)) {
            // A 31-character stored hash is compared with FileUtil.getFileMd5 after leading '0'
            // characters are stripped. A digest that starts with one zero and was stored without
            // it therefore still matches.
            if(serviceFileMD5!!.length == 31 && serviceFileMD5.equals(FileUtil.getFileMd5(file.path).trimStart('0'),true)){
                SharePreferencesUtil.putString("plugin", fileName, "client_preferences")
                LogUtil.d("PluginDownloadService download  finished complete")
                return
            }
            if (fileMD5.equals(serviceFileMD5, true)) {
                SharePreferencesUtil.putString("plugin", fileName, "client_preferences")
                LogUtil.d("PluginDownloadService download  finished complete")
                return
            }
        }
        // Reached when no MD5 is stored or neither comparison matches.
        if (file.exists()) {
            file.delete()
        }
        LogUtil.d("PluginDownloadService download  finished but infometion error delete file")
    }

    /**
     * 获取下载目录.
     */
    override fun getDownloadDir(): String {
        return FileUtil.getDataDirPath(AppConfig.getAppPluginDir())
    }
}
