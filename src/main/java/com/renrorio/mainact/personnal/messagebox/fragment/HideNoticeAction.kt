/*
 * Click callback that hides the given notification banner by setting it GONE, so it stops taking
 * layout space.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.view.View
import com.renrorio.mainact.personnal.messagebox.banner.OpenNotificationView

internal class HideNoticeAction(private val view: OpenNotificationView): () -> Unit {

    override fun invoke() {
        view.visibility = View.GONE
    }
}
