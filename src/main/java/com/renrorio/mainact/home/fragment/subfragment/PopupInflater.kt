/*
 * Builds the score fragment's root view: a full-size frame with a refresh layout, set up by
 * ScoreRefreshLayoutConfigurer, and a hidden popup stacked above it. The inflated popup is stored
 * in the fragment's mPopView, where the fragment's animations act on it. Its touch listener takes
 * in every touch, and on a finger lift it plays the exit animations when the id check passes.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renrorio.d.contact.esunRefreshLayout
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.util.log.LogUtil

import com.renrorio.mesportstore.R

import org.jetbrains.anko.frameLayout

internal class PopupInflater(private val stub: AnkoViewStub, private val fragment: ScoreLabFragment): (Context) -> FrameLayout {

    override fun invoke(context: Context): FrameLayout {

            with(fragment) {
                return context.frameLayout {
                    esunRefreshLayout(ScoreRefreshLayoutConfigurer(fragment))
                        .lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
                    // Inflating with mParentScore as parent but attachToRoot false takes layout
                    // params from that parent without adding the view there; the frame adds it
                    // below. The safe cast gives null if the layout root is not a ViewGroup.
                    mPopView =
                        LayoutInflater.from(this.context).inflate(R.layout.score_jia_dialog, mParentScore, false).apply {
                            // Starts GONE, so it takes no space and gets no touches until made
                            // visible.
                            visibility = View.GONE
                            setOnTouchListener { _, event ->
                                LogUtil.d(TAG, "view?.id = ${fragment.view?.id},popId =${ScoreLabFragment.popId}")
                                // Lifts are acted on only while the fragment's root view id
                                // differs from popId; the check is on fragment.view, not on the
                                // touched view.
                                if (fragment.view?.id != ScoreLabFragment.popId){
                                    when(event?.action){
                                        MotionEvent.ACTION_UP->{
                                            LogUtil.d(TAG, "点击Top")
                                            val popContent = mPopView?.findViewById<View>(ScoreLabFragment.popId)
                                            // The content animation runs only when both the popId
                                            // child and mGoneAnimation exist. The popup's own
                                            // animation is cleared and mGonePopAnimation started
                                            // in every case.
                                            if (popContent != null && mGoneAnimation != null)
                                                popContent.startAnimation(mGoneAnimation)
                                            mPopView?.clearAnimation()
                                            mPopView?.startAnimation(mGonePopAnimation)
                                        }
                                    }
                                }
                                // Returning true takes in every touch, so taps on a visible popup
                                // never reach the refresh layout beneath it.
                                true
                            }
                        } as? ViewGroup
                    this.addView(mPopView)
                }.apply {
                    // The params are set on the finished frame so that it fills whatever container
                    // receives it.
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
    }

}
