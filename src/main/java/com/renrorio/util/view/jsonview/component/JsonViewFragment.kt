/*
 * Shows a view built asynchronously from a JSON string kept in the fragment arguments, with a
 * full-size notice panel behind it for the loading and failure states. onCreateView stacks that
 * panel and a container whose child add and remove hooks switch between them: adding any child
 * shows the container and hides the panel, and removing the last one reverses it. Filling the
 * container waits until the fragment is user-visible, either in onCreateView or in
 * setUserVisibleHint, and mInflated allows it once per created view. initContainer passes viewData
 * to ViewInflateFactory.inflateViewAsync, whose callback routes to the success or failure handler.
 */
package com.renrorio.util.view.jsonview.component

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.TextView
import com.renrorio.basic.BaseFragment
import com.renrorio.d.contact.esunLogoView
import com.renrorio.d.contact.overScrollView
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.util.view.EsunLogoView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.reflect.full.createInstance

open class JsonViewFragment : BaseFragment() {

    companion object {
        const val VIEW = "view"
        /**
         * Creates T by reflection, so T needs a constructor without parameters, and stores view
         * under VIEW even when it is null, in which case viewData later reads null.
         */
        inline fun <reified T : JsonViewFragment> getInstance(view: String? = null): T {
            return T::class.createInstance().also { it.arguments = Bundle().also { it.putString(VIEW, view) } }
        }
    }

    /**
     * Forwards the ViewGroup child hooks to lambdas set through same-named DSL functions; each
     * hook holds one listener, so a later call replaces the earlier one.
     */
    private class ChildAmountChangedCoordinateFrameLayout(context: Context) : _FrameLayout(context) {
        fun onViewAdded(childAdded: (View) -> Unit) {
            mChildAddedDslListener = childAdded
        }

        fun onViewRemoved(childRemoved: (View) -> Unit) {
            mChildRemovedDslListener = childRemoved
        }

        override fun onViewAdded(child: View) {
            super.onViewAdded(child)
            mChildAddedDslListener?.invoke(child)
        }

        override fun onViewRemoved(child: View) {
            super.onViewRemoved(child)
            mChildRemovedDslListener?.invoke(child)
        }

        private var mChildAddedDslListener: ((View) -> Unit)? = null
        private var mChildRemovedDslListener: ((View) -> Unit)? = null
    }

    protected lateinit var mContainer: _FrameLayout

    private lateinit var mEsunLogoView: EsunLogoView
    internal lateinit var mErrorView: View

    /**
     * Set by a tap on the notice view and cleared by either result handler, so further taps do
     * nothing while a reload is pending.
     */
    internal var mJsonViewRequesting: Boolean = false

    private var mInflated: Boolean = false

    protected val inflated: Boolean
        get() = mInflated

    private var mSavedInstanceState: Bundle? = null

    /**
     * The setter creates arguments when there are none and removes the key for null or empty
     * values rather than storing them.
     */
    protected var viewData: String?
        get() = arguments?.getString(VIEW)
        set(value) { arguments = (arguments ?: Bundle()).also { if (value.isNullOrEmpty()) it.remove(VIEW) else it.putString(VIEW, value) } }

    // Builds the layout, runs [init] on it and attaches it to this parent.
    private fun ViewManager.childAmountChangedCoordinateFrameLayout(init: ChildAmountChangedCoordinateFrameLayout.() -> Unit): ChildAmountChangedCoordinateFrameLayout {
        // A theme of 0 means the parent context is used without an extra theme wrapper.
        val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
        val layout = ChildAmountChangedCoordinateFrameLayout(context)
        layout.init()
        when (this) {
            is ViewGroup -> addView(layout)
            is AnkoContext<*> -> addView(layout, null)
            else -> throw AnkoException("$this is the wrong parent")
        }
        return layout
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each call builds a new container, so the inflated flag must restart as false.
        mSavedInstanceState = savedInstanceState
        mInflated = false

        return inflater.context.let {
            _FrameLayout(it).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                mErrorView = overScrollView {
                    mEsunLogoView = esunLogoView {
                        noticeView.setOnClickListener {
                            if (!mJsonViewRequesting) {
                                mJsonViewRequesting = true
                                onViewReloadRequest()
                            }
                        }
                        (noticeView as? TextView)?.text = "正在加载..."
                    }
                }.apply { layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).also { it.gravity = Gravity.CENTER } }
                // Added after the notice panel, so inside the FrameLayout it draws on top of it.
                mContainer = childAmountChangedCoordinateFrameLayout {
                    onViewAdded {
                        mErrorView.visibility = View.GONE
                        visibility = View.VISIBLE
                    }
                    onViewRemoved {
                        if (childCount <= 0) {
                            mErrorView.visibility = View.VISIBLE
                            visibility = View.GONE
                        }
                    }
                }.apply { layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) }
                // If the fragment is already visible, the saved state reaches the first inflation;
                // otherwise setUserVisibleHint inflates later with null state.
                if (userVisibleHint) {
                    inflateContainerIfNeed(inflater.context, savedInstanceState)
                }
            }
        }
    }

    /**
     * Does nothing before the first inflation; afterwards it clears the container and builds it
     * again without saved state, leaving mInflated true.
     */
    protected fun reInflateViewIfInitialize() {
        if (mInflated) {
            with(mContainer) {
                removeAllViews()
                initContainer(context, null)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Returns early when the fragment has no context, for example while detached.
            inflateContainerIfNeed(context ?: return, null)
        }
    }

    /**
     * Called with mJsonViewRequesting already true; taps stay ignored until a result handler
     * clears it.
     */
    protected open fun onViewReloadRequest() {}

    private fun inflateContainerIfNeed(context: Context, savedInstanceState: Bundle?) {
        // Inflation happens at most once per fragment view, and only after onCreateView has built
        // mContainer; a visibility hint that arrives earlier is ignored here and handled by the
        // userVisibleHint check inside onCreateView.
        if (!mInflated && this::mContainer.isInitialized) {
            mInflated = true
            mContainer.initContainer(context, savedInstanceState)
        }
    }

    /**
     * Hides the panel whatever the container holds.
     */
    private fun jsonViewLoadedSuccess() {
        with(mErrorView) {
            visibility = View.GONE
        }
        mJsonViewRequesting = false
    }

    private fun jsonViewLoadedFail() {
        // The failure text and panel appear only when the container is empty, so content from an
        // earlier success stays visible after a failed reload.
        if (mContainer.childCount <= 0) {
            mEsunLogoView.text = "加载失败，点击重试"
            with(mErrorView) {
                visibility = View.VISIBLE
            }
        }
        mJsonViewRequesting = false
    }

    /**
     * The receiver is the container; a null result from the async inflation counts as failure.
     */
    open fun _FrameLayout.initContainer(context: Context, savedInstanceState: Bundle?) {
        removeAllViews()
        ViewInflateFactory.inflateViewAsync(context, this, viewData) {
            if (it != null) jsonViewLoadedSuccess()
            else jsonViewLoadedFail()
        }
    }
}
