package com.renrorio.config

/**
 * 配置项在SharedPreferences中的key
 */
object ConfigKeys {
    // 本次启动是否提示了新版本下载
    const val START_DOWNLOAD_APK = "start_download_apk"
}
