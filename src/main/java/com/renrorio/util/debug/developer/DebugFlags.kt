/*
 * Holds shared, mutable flags for the whole process; every flag except testModeEnabled starts from
 * AppConfig.isDebug() when the object first loads.
 */
package com.renrorio.util.debug.developer

import com.renrorio.config.AppConfig

object DebugFlags {
    @JvmField
    var testModeEnabled: Boolean = false
    @JvmField
    var debugModeEnabled: Boolean = AppConfig.isDebug()
    /**
     * Because this is JvmStatic rather than JvmField, Java callers reach it through static getter
     * and setter methods instead of a field.
     */
    @JvmStatic
    var strictModeEnabled: Boolean = AppConfig.isDebug()
    @JvmField
    var logEnabled: Boolean = AppConfig.isDebug()
    @JvmField
    var traceEnabled: Boolean = AppConfig.isDebug()
}
