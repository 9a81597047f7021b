/*
 * Mutable logging configuration with defaults: writing to file starts off, and only ERROR and WTF
 * are listed as file levels.
 */
package com.renrorio.esunlibrary.util.log

import java.nio.charset.Charset

class Settings {
    var isWriteToFile = false
        private set
    var packageLevel = 0
    var isDebug = true
    var charset: Charset = Charset.defaultCharset()
    var timeFormat = "yyyy-MM-dd HH:mm:ss"
    var logDirectory = "500"
    var logPrefix = ""
    val logLevelsForFile = arrayListOf(LogLevel.ERROR, LogLevel.WTF)
}
