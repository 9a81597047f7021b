/*
 * Base screen that builds its layout in code: a white frame holding an over-scroll error page with
 * a tappable stub view, and above it a container frame that subclasses fill through initContainer.
 * The container reports child additions and removals, so adding any child hides the error page and
 * removing the last child shows it again. Tapping the stub while no request is in flight sets the
 * requesting flag, shows a dialog and asks the subclass to reload through onViewReloadRequest.
 * Subclasses then call jsonViewLoadedSuccess or jsonViewLoadedFail, which both clear the flag;
 * failure also shows the error page and picks the stub state from network connectivity.
 */
package com.renrorio.util.view.jsonview.component

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout

import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.overScrollView
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.main.HomeMainActivityPresenter
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.`$$Anko$Factories$Sdk25ViewGroup`
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.internals.AnkoInternals

abstract class JsonViewActivity : BaseActivity() {
    /**
     * Guards the stub's click handler so repeated taps start only one reload; both load callbacks
     * clear it.
     */
    var mJsonViewRequesting = false

    /**
     * Set by either load callback; nothing here resets it.
     */
    private var mFirstLoadingFinished = false

    fun isFirstLoadingFinished(): Boolean {
        return mFirstLoadingFinished
    }

    fun jsonViewLoadedFail() {
        mJsonViewRequesting = false
        mFirstLoadingFinished = true

        mErrorView.visibility = View.VISIBLE
        // No network gives the socket-error state; otherwise the generic load-failure state.
        if (!DeviceInfoUtil.isNetworkConnected()) {
            mLogoView.applyState(ChannelErrorStubView.ErrorType.SoketError)
        } else {
            mLogoView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
        }
    }

    protected fun hasJsonView(): Boolean {
        return mContainer.childCount>0
    }

    protected fun jsonViewLoadedSuccess() {
        mJsonViewRequesting = false
        mFirstLoadingFinished = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclass code that touches mContainer must run after this call, since the container is
        // created and passed to initContainer inside it.
        setContentView()

    }
    /**
     * A frame layout that forwards each child add and remove to one optional lambda per event;
     * setting a lambda again replaces the previous one.
     */
    private class ChildAmountChangedCoordinateFrameLayout(context: Context) : _FrameLayout(context) {

        private var mChildAddedDslListener: ((View?) -> Unit)? = null
        private var mChildRemovedDslListener: ((View?) -> Unit)? = null

        fun onViewAdded(childAdded: (View?) -> Unit) {
            mChildAddedDslListener = childAdded
        }

        fun onViewRemoved(childRemoved: (View?) -> Unit) {
            mChildRemovedDslListener = childRemoved
        }

        override fun onViewAdded(child: View?) {
            super.onViewAdded(child)
            mChildAddedDslListener?.invoke(child)
        }

        override fun onViewRemoved(child: View?) {
            super.onViewRemoved(child)
            mChildRemovedDslListener?.invoke(child)
        }
    }
    private lateinit var mLogoView: ChannelErrorStubView
    private lateinit var mErrorView: View
    protected abstract fun onViewReloadRequest()
    /**
     * Anko-style builder: creates the layout with the parent's context, runs the initializer
     * before attaching, then attaches it to the parent.
     */
    private fun ViewManager.childAmountChangedCoordinateFrameLayout(initialize: (ChildAmountChangedCoordinateFrameLayout).() -> Unit): ChildAmountChangedCoordinateFrameLayout {
        val layout = ChildAmountChangedCoordinateFrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
        layout.initialize()
        // attach to the parent, which is either a view group or a DSL context
        when (this) {
            is ViewGroup -> addView(layout)
            is AnkoContext<*> -> addView(layout, null)
            else -> throw AnkoException("$this is the wrong parent")
        }
        return layout
    }

    protected lateinit var mContainer: _FrameLayout
    protected abstract fun initContainer(container: _FrameLayout)
    private fun setContentView() {
        val frame = `$$Anko$Factories$Sdk25ViewGroup`.FRAME_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(this, 0))
        frame.backgroundColorResource = R.color.white
        frame.overScrollView {
            backgroundColorResource = R.color.color_f4f4f4
            ChannelErrorStubView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                setOnClickListener {
                    if (!mJsonViewRequesting) {
                        mJsonViewRequesting = true
                        showDialog()
                        LogUtil.w(HomeMainActivityPresenter::class.java.simpleName, "setOnClickListener() enter onStateChanged")
                        onViewReloadRequest()
                    }
                }
            }.also { it ->
                addView(it)
                mLogoView = it
            }
        }.also { it ->
            val stubViewLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Top margin is the stored status bar height plus 35dp.
            stubViewLayoutParams.topMargin = AppUtil2.getStoredStatusBarHeight() + 35.dp2Px
            stubViewLayoutParams.bottomMargin = 49.dp2Px
            it.layoutParams = stubViewLayoutParams

        }.also { it ->
            mErrorView = it
        }

        // Added after the error page, so it draws above it.
        frame.childAmountChangedCoordinateFrameLayout {
            layoutParams = FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

            onViewAdded {
                mErrorView.visibility = View.GONE
                visibility = View.VISIBLE
            }

            onViewRemoved {
                // Only when the last child leaves does the error page come back and the container
                // hide.
                if (childCount > 0) {
                } else {
                    mErrorView.visibility = View.VISIBLE
                    visibility = View.GONE
                }
            }
        }.also { it ->
            mContainer = it
            // The listeners are already set, so any child the subclass adds here hides the error
            // page at once.
            initContainer(mContainer)
        }
        // Makes the frame the activity's content view.
        AnkoInternals.addView(this, frame)
    }
}
