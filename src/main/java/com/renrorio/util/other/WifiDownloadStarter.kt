/*
 * Runs after a wifi auto-download reports success. In an io block, it checks that the APK exists
 * and that its MD5 matches appInfo.apk_md5. Only then does it record the download URL and the APK
 * path in the client_preferences store.
 */
package com.renrorio.util.other

import com.renrorio.esunlibrary.util.future.future
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.model.response.AppInfoBean
import com.renrorio.util.log.LogUtil
import java.io.File

internal class WifiDownloadStarter(
    private val apkPath: String,
    private val appInfo: AppInfoBean,
) : () -> Unit {
    override fun invoke() {
        val tag = DialogUtil::class.java.simpleName
        LogUtil.d(tag, "wifi自动下载成功 Thread =" + Thread.currentThread().name)
        future {
            io {
                //判断返回的文件是否存在并且采用md5 算法进行校验
                val file = File(apkPath)
                if (file.exists()) {
                    // getFileMd5 yields 32 lowercase hex digits, or an empty string when reading
                    // fails. The comparison is case-sensitive, so apk_md5 must be in that same
                    // form to match.
                    val md5CheckResult = appInfo.apk_md5 == FileUtil.getFileMd5(apkPath)
                    val tag = DialogUtil::class.java.simpleName
                    LogUtil.d(tag, "判断文件MD5 Thread =" + Thread.currentThread().name +
                        ",apk_md5 = " +
                        appInfo.apk_md5 + " ,md5CheckResult = " + md5CheckResult)
                    if (md5CheckResult) {
                        // Both entries are written only after a successful check. On a mismatch
                        // nothing is stored, and only the debug log above records the result.
                        val names = SharePreferencesUtil.putString(
                            "upgrade_app_url",
                            appInfo.newVersionDownloadUrl,
                            "client_preferences"
                        )
                        val paths = SharePreferencesUtil.putString(
                            "upgrade_apk_path",
                            apkPath,
                            "client_preferences"
                        )
                        val tag = DialogUtil::class.java.simpleName
                        LogUtil.d(tag, "wifi自动下载成功$names$paths")
                    }
                } else {
                    val tag = DialogUtil::class.java.simpleName
                    LogUtil.e(tag, "wifi自动下载成功但是文件不存在 或者文件错误!")
                }
            }
        }

    }
}
