/*
 * Shows a two-button confirmation dialog about clearing followed matches on each throttled click,
 * and hands the button handling to a ClearConcernDialogCallback bound to the same fragment.
 */
package com.renrorio.mainact.home.basketball

import android.view.View
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.util.other.DialogUtil

class ClearConcernClickListener (private val textView: TextView, private val scoreFragment: ScoreBasketFragment): ViewClickHelper.OnThrottleClickListener{
    override fun onClick(view: View) {
        val dialog =
            DialogUtil.createDoubleBtnDialog(
                textView.context,
                "",
                "清空已关注比赛？",
                "否",
                "是",
                ClearConcernDialogCallback(scoreFragment)
            )
        // If createDoubleBtnDialog returns null, nothing is shown.
        dialog?.show()
    }
}
