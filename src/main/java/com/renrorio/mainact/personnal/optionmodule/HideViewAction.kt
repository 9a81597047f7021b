/*
 * A zero-argument function object that sets the given notification view's visibility to GONE when
 * invoked.
 */
package com.renrorio.mainact.personnal.optionmodule

import android.view.View
import com.renrorio.mainact.personnal.messagebox.banner.OpenNotificationView

/**
 * 隐藏视图的动作
 */
class HideViewAction(private val view: OpenNotificationView) : () -> Unit {
    override fun invoke() {
        view.visibility = View.GONE
    }
}
