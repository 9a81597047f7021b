/*
 * Keeps one shared AppMainUrlConfig, reached through mainConfig and replaceable via setInstance.
 * With none set, getConfig returns a new empty config on each call, so changes made to it are
 * lost.
 */
package com.renrorio.mainact.home.model

class MainConfigHolder private constructor() {
    private var config: AppMainUrlConfig? = null
    fun getConfig(): AppMainUrlConfig {
        return config ?: AppMainUrlConfig()
    }

    fun setConfig(config: AppMainUrlConfig?) {
        this.config = config
    }

    companion object {
        private var instance = MainConfigHolder()
        @JvmStatic
        val mainConfig: MainConfigHolder
            get() = instance

        @JvmStatic
        fun setInstance(instance: MainConfigHolder) {
            Companion.instance = instance
        }
    }
}
