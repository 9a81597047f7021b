/*
 * Invoked as a suspend block with a FutureScope. It takes the download url from AppInfoBean and
 * saves the file to a cache path derived from that url. When the download completes, it compares
 * apk_md5 with the saved file's md5.
 */
package com.renrorio.util.other

import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.future.FutureScope
import com.renrorio.mainact.download.FileDownloader
import com.renrorio.mainact.home.model.response.AppInfoBean
import com.renrorio.util.log.LogUtil

/**
 * Wi-Fi下静默下载新版本安装包；md5 校验通过后记下下载地址和安装包路径，
 * 之后 checkUpgrade 据此弹出“安装包已下载”的升级弹窗
 */
class UpgradeCheckRoutine(private val result: AppInfoBean) : suspend (FutureScope, Unit) -> Unit {
    override suspend fun invoke(scope: FutureScope, unit: Unit) {
        // With no download url, nothing is fetched.
        val url = result.newVersionDownloadUrl ?: return
        val savedPath = FileUtil.getCacheFilePath(url)
        FileDownloader.download(url, savedPath) {
            complete {
                // On a mismatch nothing is stored, and the downloaded file is left where it is.
                if (result.apk_md5 == FileUtil.getFileMd5(savedPath)) {
                    // Both keys are written together, so the stored url and path always describe
                    // the same verified download.
                    SharePreferencesUtil.putString("upgrade_app_url", url, "client_preferences")
                    SharePreferencesUtil.putString("upgrade_apk_path", savedPath, "client_preferences")
                }
            }
            failure { message -> LogUtil.d(UpgradeCheckRoutine::class.java.simpleName, "download failed: $message") }
        }
    }
}
