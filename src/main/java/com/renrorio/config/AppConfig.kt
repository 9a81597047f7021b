/*
 * Holds app-wide settings that are fixed when the object is first accessed: whether logging is
 * off, derived from LogUtil.LOG_ON, and four directory names, each built as a leading path
 * separator plus a folder name.
 */
package com.renrorio.config

import com.renrorio.util.log.LogUtil
import java.io.File

/**
 * app全局配置中心
 */
object AppConfig {
    //日志输出开关 正式版关闭
    private val logOn = LogUtil.LOG_ON
    /**
     * True only when LOG_ON equals LOG_OFF; isDebug, isLogOffFlag and isLogOffAlias all derive
     * from this one value.
     */
    private val logOffFlag = logOn == LogUtil.LOG_OFF
    private  val logOffAlias = logOffFlag
    private val SEPARATOR = File.separatorChar.toString()
    private val mesportDir = SEPARATOR + "mesport"
    private val imageDir = SEPARATOR + "image"
    private val appHtmlDir = SEPARATOR + "app_html"
    private val appPluginDir = SEPARATOR + "app_plugin"

    @JvmStatic
    val isLogOffAlias: Boolean
        get() = logOffAlias

    @JvmStatic
    val isLogOffFlag: Boolean
        get() = logOffFlag


    /** A debug build is one whose log is on. */
    @JvmStatic
    fun isDebug(): Boolean {
        return !logOffFlag
    }

    @JvmStatic
    fun getMesportDir(): String {
        return mesportDir
    }

    @JvmStatic
    fun getAppHtmlDir(): String {
        return appHtmlDir
    }

    @JvmStatic
    fun getImageDir(): String {
        return imageDir
    }

    @JvmStatic
    fun getAppPluginDir(): String {
        return appPluginDir
    }

}
