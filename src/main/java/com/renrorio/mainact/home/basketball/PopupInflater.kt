/*
 * Builds the score screen's root view each time it is invoked with a Context: a full-size frame
 * holding a refresh layout from ScoreLayoutBuilder and, above it, a popup inflated from
 * score_jia_dialog and stored in fragment.mPopView. After the views exist it runs the fragment's
 * initView and subUi, resets locatioPostion to -1, and shows a dialog and requests data only when
 * the network is connected.
 */
package com.renrorio.mainact.home.basketball

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.esunRefreshLayout
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DeviceInfoUtil
import org.jetbrains.anko.frameLayout

internal class PopupInflater(
    private val stub : AnkoViewStub,
    private val fragment : ScoreBasketFragment
) : (Context) -> View {
    override fun invoke(ctx: Context): View = ctx.frameLayout {
        esunRefreshLayout(ScoreLayoutBuilder(fragment)).layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        fragment.mPopView = LayoutInflater.from(this@frameLayout.context).inflate(R.layout.score_jia_dialog, fragment.mParentScore, false).apply {
            // The popup starts hidden, so only the refresh layout shows at first.
            visibility = View.GONE
            setOnTouchListener { v, event ->
                if (fragment.view?.id != ScoreBasketFragment.popId) {
                    // On finger lift, the inner view with popId plays mGoneAnimation when both
                    // exist, and the whole popup plays mGonePopAnimation after clearAnimation
                    // cancels anything still running on it.
                    if (event?.action == MotionEvent.ACTION_UP) {
                        val hideView = fragment.mPopView?.findViewById<View>(ScoreBasketFragment.popId)
                        if (hideView != null && fragment.mGoneAnimation != null) {
                            hideView.startAnimation(fragment.mGoneAnimation)
                        }
                        fragment.mPopView?.clearAnimation()
                        fragment.mPopView?.startAnimation(fragment.mGonePopAnimation)
                    }
                }
                // Returning true for every event consumes all touches on the popup, so none reach
                // the refresh layout beneath it.
                true
            }
        } as? ViewGroup
        // Added after the refresh layout, so it is drawn above it.
        this.addView(fragment.mPopView)
        fragment.initView()
        fragment.subUi()
        LogUtil.d(fragment.TAG, "load first")
        fragment.locatioPostion = -1
        // When offline, no dialog is shown and no request is made, but the views are still set up.
        if (DeviceInfoUtil.isNetworkConnected()) {
            (fragment.activity as? BaseActivity)?.showDialog(false)
            fragment.requestData()
        }
    }.apply {
        this.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
