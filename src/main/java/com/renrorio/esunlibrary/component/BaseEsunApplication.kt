/*
 * Application base that keeps a static reference to itself, set in attachBaseContext so it can be
 * reached before onCreate, plus a debug flag that can only be written through setIsDebug.
 */
package com.renrorio.esunlibrary.component

import android.content.Context

import app.core.CoreApplication

/**
 * @desc: App Application基类
 */
open class BaseEsunApplication : CoreApplication() {

    companion object {
        internal var DEBUG = false
            private set
        internal lateinit var context: BaseEsunApplication

        @JvmStatic
        fun setIsDebug(debug: Boolean) {
            DEBUG = debug
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs after super so the base context is attached before the instance is published.
        context = this
    }
}
