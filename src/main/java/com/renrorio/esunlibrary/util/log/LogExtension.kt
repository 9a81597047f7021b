/*
 * Null-tolerant String extensions that forward to the matching LogUtil level under the default
 * "Esun" tag. A null receiver logs nothing.
 */
package com.renrorio.esunlibrary.util.log

import com.renrorio.util.log.LogUtil

/**
 * Sends non-null strings to LogUtil.d; each call can pass its own tag.
 */
fun String?.debug(tag: String = "Esun") {
    this?.let {
        LogUtil.d(tag, this)
    }
}

fun String?.error(tag: String = "Esun") {
    this?.let {
        LogUtil.e(tag, this)
    }
}

fun String?.info(tag: String = "Esun") {
    this?.let {
        LogUtil.i(tag, this)
    }
}

fun String?.verbose(tag: String = "Esun") {
    this?.let {
        LogUtil.v(tag, this)
    }
}

fun String?.warn(tag: String = "Esun") {
    this?.let {
        LogUtil.w(tag, this)
    }
}

fun String?.wtf(tag: String = "Esun") {
    this?.let {
        LogUtil.wtf(tag, this)
    }
}
