/*
 * Turns an AppCompat activity into one that can be closed by swiping. Before super.onCreate it
 * installs a swipe layout and gives it allowSwipeBack's answer, and afterwards it registers with
 * SwipeLayoutManager. finish() is routed through the layout, so the activity first slides out and
 * the layout's completion callback then performs the real finish. mFinished and mSupressAnimation
 * decide whether a later finish plays that slide or closes at once without a transition.
 */
package com.renrorio.esunlibrary.util.swipeback

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat

import com.renrorio.esunlibrary.component.BaseEsunApplication

/**
 *    describe 可以滑动返回的activity
 */
abstract class SwipeSupportActivity : AppCompatActivity(), Dumpable, DumpParent {

    var swipeLayout: AppCompatSwipeLayout? = null
        private set

    /**
     * Set once finish has started the slide-out. From then on isFinishing reports true, and a
     * repeated finish closes immediately.
     */
    private var mFinished: Boolean = false

    private var mSupressAnimation: Boolean = false


    /**
     * Without anim, overridePendingTransition(0, 0) removes the window transition.
     * SwipeLayoutManager is told only after super.finish has run.
     */
    private fun finishInternal(anim: Boolean = false) {
        if (!anim) {
            overridePendingTransition(0, 0)
        }
        super.finish()
        SwipeLayoutManager.startFinish(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mSwipeDirection = obtainSwipeDirection()
        val decorView = window.decorView
        initSwipeBack()
        swipeLayout?.setSwipable(allowSwipeBackInternal())
        super.onCreate(savedInstanceState)
        // -1 is MATCH_PARENT, so the window fills the screen in both dimensions.
        window.setLayout(-1, -1)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR)
        SwipeLayoutManager.onActivityAttach(this)
    }

    protected open fun obtainSwipeDirection(): Int {
        return DIRECTION_LEFT_TO_RIGHT
    }

    override fun onNewIntent(intent: Intent?) {

        SwipeLayoutManager.onActivityNewIntent(this)
        super.onNewIntent(intent)
    }

    override fun finishAfterTransition() {
        super.finishAfterTransition()
        // A later finish then skips the slide-out and closes without a transition.
        this.mSupressAnimation = true
    }

    override fun requestDumpActivityInfo() {
        swipeLayout?.let {
            it.mHelper?.updateDump()
        }
    }

    internal fun allowSwipeBackInternal(): Boolean {
        return allowSwipeBack()
    }

    /**
     * can swipe back
     *
     * @return is support slide back?
     */
    abstract fun allowSwipeBack(): Boolean

    override fun onResume() {
        super.onResume()
        requestDumpActivityInfo()
    }

    /**
     * 是否在finish的时候自动滑出
     */
    protected open fun finishWithAutoSwipeOut(): Boolean {
        return true
    }

    /**
     * On the default path with a laid-out, swipable layout, the first call starts dismiss and sets
     * mFinished. When the slide ends, onSwipeCompleted sees mFinished true and calls
     * finishInternal() with no transition. If the layout is null, disabled or not laid out, the
     * normal window animation is used instead.
     */
    override fun finish() {
        runOnUiThread {
            if (mFinished || mSupressAnimation) {
                finishInternal()
            } else {
                if (finishWithAutoSwipeOut()) {
                    val swipeLayout = swipeLayout
                    if (swipeLayout != null && swipeLayout.isSwipable() && ViewCompat.isLaidOut(
                            swipeLayout
                        )
                    ) {
                        swipeLayout.dismiss()
                    } else {
                        finishInternal(true)
                    }
                } else {
                    finishInternal(true)
                }
                mFinished = true
            }
        }
    }

    override fun isFinishing(): Boolean {
        return mFinished || super.isFinishing()
    }

    private fun initSwipeBack() {
        swipeLayout =
            SwipeLayoutHelper.installSwipeLayout(this@SwipeSupportActivity, obtainSwipeDirection())
        swipeLayout?.let {
            it.addSwipeListener(object : OnSwipeListener {
                override fun onSwipeStarted() {}

                override fun onSwiping(factor: Float, swipingDistance: Float) {}

                override fun onSwipeRelease(willBeDismiss: Boolean) {

                }

                override fun onSwipeCancelled() {}

                // A user swipe arrives here with mFinished false, so finish() runs and takes its
                // immediate branch. A dismiss started by finish arrives with mFinished already
                // true.
                override fun onSwipeCompleted() {
                    if (!mFinished) {
                        mFinished = true
                        finish()
                    } else {
                        finishInternal()
                    }
                }
            })
        }
    }

    fun setSwipable(swipable: Boolean) {
        swipeLayout?.setSwipable(swipable)
    }

    fun setNestedSwipable(enable: Boolean) {
        swipeLayout?.setNestedSwipable(enable)
    }

    fun setAllScreenSwipable(enable: Boolean) {
        swipeLayout?.setAllScreenSwipable(enable)
    }

    override fun dump(): String? {
        return null
    }

    companion object {

        const val DIRECTION_LEFT_TO_RIGHT = 0

        const val DIRECTION_TOP_TO_BOTTOM = 1

        @JvmStatic
        var dumpable = BaseEsunApplication.DEBUG
    }

    /**
     * Assigned from obtainSwipeDirection at the start of onCreate; 0 equals
     * DIRECTION_LEFT_TO_RIGHT.
     */
    internal var mSwipeDirection: Int = 0
}
