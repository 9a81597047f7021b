/*
 * Dismiss callback for ZanMessageFragment's banner; invoking it sets that banner to GONE, which
 * frees its layout space.
 */
package com.renrorio.mainact.personnal.messagebox.fragment

import android.view.View
import com.renrorio.mainact.personnal.messagebox.banner.OpenNotificationView

internal class HideNoticeViewAction(private val view: OpenNotificationView): () -> Unit {

    override fun invoke() {
        view.visibility = View.GONE
    }
}
