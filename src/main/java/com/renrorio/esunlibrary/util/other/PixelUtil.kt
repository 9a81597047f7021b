/*
 * Converts dp, px and sp using the app's display metrics. The first conversion fetches them from
 * BaseEsunApplication.context and caches them in file-level state. dp-to-px rounds to nearest by
 * adding 0.5 before truncating.
 */
package com.renrorio.esunlibrary.util.other

import android.util.DisplayMetrics

import com.renrorio.esunlibrary.component.BaseEsunApplication

private fun getDisplayMetrics(): DisplayMetrics {
    if (!sInit) {
        _displayMetrics = BaseEsunApplication.context.resources.displayMetrics
        sInit = true
    }
    return _displayMetrics
}

fun <T: Number> T.getDp2Px(): Int {
    // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28.
    return (this.toFloat() * getDisplayMetrics().density + 0.5F).toInt()
}

val Number.dp2Px: Int
    @JvmName("dp2Px") get() = getDp2Px()

@JvmName("dp2PxOf")
fun getDp2Px(dp: Number): Int = dp.getDp2Px()

fun <T: Number> T.getPx2Dp(): Float {
    // Rounds to nearest as getDp2Px does: 28 px at density 2.0 returns 14.
    return (this.toFloat() / getDisplayMetrics().density + 0.5F).toInt().toFloat()
}

fun <T: Number> T.getSp2Px(): Float {
    // Adds 0.5 like the others but never truncates: 10 sp at scale 2.0 gives 20.5.
    return this.toFloat() * getDisplayMetrics().scaledDensity + 0.5F
}

private var sInit = false
private lateinit var _displayMetrics: DisplayMetrics
