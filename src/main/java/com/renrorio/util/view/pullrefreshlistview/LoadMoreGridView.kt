/*
 * A RecyclerView-based grid that adds two footers: a load-more row with a spinning icon and status
 * text, and a placeholder shown when the list has no data or a load fails. The inherited load
 * cycle drives it: onLoadMore and onLoadMoreCompleted call the superclass, then redraw the footer
 * from the inherited state and decide whether the placeholder shows. isCanLoadMore chooses the
 * footer's end text and mirrors its value into autoLoadMore. The inner holder owns the placeholder
 * and hides the load-more footer whenever it redraws. Divider attributes come from XML or setters
 * and rebuild a single item decoration.
 */
package com.renrorio.util.view.pullrefreshlistview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.esunlibrary.util.other.ViewUtil
import com.renrorio.mesportstore.R
import com.renrorio.ui.R.styleable
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

open class LoadMoreGridView : GridLoadMoreRecyclerView {
    private var mDividerHeight: Int = 0
    private var mDividerColor: Int = 0
    private var mDividerMarginLeft: Int = 0
    private var mDividerMarginRight: Int = 0
    /**
     * The one decoration this view adds itself; kept so refreshItemDecoration can remove it before
     * adding a new one, so repeated setter calls never stack dividers.
     */
    private var mItemDecoration: RecyclerView.ItemDecoration? = null

    private val mFooterLoading: ImageView
    private val mFooterLoadingText: TextView
    private val mFooterView: View
    /**
     * Backing value for isCanLoadMore; footer clicks start a load only while it is true.
     */
    private var mCanLoadMore: Boolean = false
    /**
     * When non-null, replaces the end-of-list text chosen in setLoadTextByStatus once loading more
     * is off.
     */
    private var mLoadTipsStr: String? = null
    private val mNoResultView: NoResultViewHolder

    private var mOnLoadMoreDsl: (() -> Unit)? = null
    private var mOnLoadMoreCompletedDsl: (() -> Unit)? = null

    /**
     * Built on first access and registered with addOnLoadMoreListener at that moment, so the two
     * block setters share one listener however often they are called; blocks are read at event
     * time, so a later call replaces the earlier block.
     */
    private val mDslListener: OnLoadMoreListener by lazy {
        object : OnLoadMoreListener {
            override fun onLoadMore() {
                mOnLoadMoreDsl?.invoke()
            }

            override fun onLoadMoreCompleted() {
                mOnLoadMoreCompletedDsl?.invoke()
            }


        }.also {
            addOnLoadMoreListener(it)
        }
    }
    fun onLoadMore(block: () -> Unit) {
        // Touching the lazy listener registers it before the block is stored.
        mDslListener
        mOnLoadMoreDsl = block
    }
    fun onLoadMoreCompleted(block: () -> Unit) {
        mDslListener
        mOnLoadMoreCompletedDsl = block
    }

    constructor(context: Context) : super(context) {
        // Inflated with this view as parent but not attached, so it gets layout params; it stays
        // hidden until showLoadMoreView.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.listview_footer_view,
                this, false)
        mFooterView.visibility = View.GONE
        mFooterLoading = mFooterView.findViewById(R.id.footer_loading_iv)
        mFooterLoading.setImageDrawable(ContextCompat.getDrawable(mFooterLoading.context, R.drawable.bottom_loading))
        mFooterLoadingText = mFooterView.findViewById(R.id.footer_loadmore_tv)
        mFooterView.setOnClickListener {
            if (mCanLoadMore) {
                performLoadMore()
            }
        }
        addFooterView(mFooterView)

        // Created after the footer fields are set because the holder's init redraws, which hides
        // mFooterView, and it adds its footer after the load-more one; init comes later still
        // because showLoadMoreView uses the holder.
        mNoResultView = NoResultViewHolder()
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mFooterView = LayoutInflater.from(context).inflate(R.layout.listview_footer_view,
                this, false)
        mFooterView.visibility = View.GONE
        mFooterLoading = mFooterView.findViewById(R.id.footer_loading_iv)
        mFooterLoading.setImageDrawable(ContextCompat.getDrawable(mFooterLoading.context, R.drawable.bottom_loading))
        mFooterLoadingText = mFooterView.findViewById(R.id.footer_loadmore_tv)
        mFooterView.setOnClickListener {
            if (mCanLoadMore) {
                performLoadMore()
            }
        }
        addFooterView(mFooterView)

        mNoResultView = NoResultViewHolder()
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        mFooterView = LayoutInflater.from(context).inflate(R.layout.listview_footer_view,
                this, false)
        mFooterView.visibility = View.GONE
        mFooterLoading = mFooterView.findViewById(R.id.footer_loading_iv)
        mFooterLoading.setImageDrawable(ContextCompat.getDrawable(mFooterLoading.context, R.drawable.bottom_loading))
        mFooterLoadingText = mFooterView.findViewById(R.id.footer_loadmore_tv)
        mFooterView.setOnClickListener {
            if (mCanLoadMore) {
                performLoadMore()
            }
        }
        addFooterView(mFooterView)

        mNoResultView = NoResultViewHolder()
        init(context, attrs)
    }

    /**
     * Redraws the footer from the inherited state: for 1 the spinner is stopped and hidden and
     * setLoadTextByStatus picks the text; for 2 the loading text shows with the icon spinning; any
     * other state leaves the footer unchanged.
     */
    private fun changeFooterViewByState() {
        val loadingView = mFooterView
        val loadingTV = mFooterLoadingText
        val loadingIV = mFooterLoading
        when (state) {
            1 -> {
                loadingIV.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                setLoadTextByStatus()
                loadingIV.clearAnimation()
            }
            2 -> {
                loadingTV.text = "正在加载中..."
                // One full turn about the icon's centre every 500 ms, repeated at constant speed
                // until clearAnimation runs in the other branch.
                val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.interpolator = LinearInterpolator()//不停顿
                rotateAnimation.repeatCount = Animation.INFINITE
                rotateAnimation.duration = 500
                loadingIV.startAnimation(rotateAnimation)
                loadingTV.visibility = View.VISIBLE
                loadingIV.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads divider colour, height and left and right margins from indexes 0 to 3 of the
     * LoadMoreListView styleable; without attrs all stay 0, so no divider is drawn.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = attrs?.let { context.obtainStyledAttributes(it, styleable.LoadMoreListView) }
        if (ta != null) {
            mDividerColor = ta.getColor(0, 0)
            mDividerHeight = ta.getDimensionPixelSize(1, 0)
            mDividerMarginLeft = ta.getDimensionPixelSize(2, 0)
            mDividerMarginRight = ta.getDimensionPixelSize(3, 0)
            refreshItemDecoration()
            ta.recycle()
        }

        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Both limits are written into RecyclerView's private fields by reflection; if a field is
        // missing or cannot be set, the error is printed and the default limit stays.
        modifyMaxFlingVelocity(8000)
        modifyMinFlingVelocity(300)

        showLoadMoreView()
    }

    private fun modifyMaxFlingVelocity(maxFlingVelocity: Int) {
        try {
            val field = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            field.set(this, maxFlingVelocity)
            field.isAccessible = false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun modifyMinFlingVelocity(minFlingVelocity: Int) {
        try {
            val field = RecyclerView::class.java.getDeclaredField("mMinFlingVelocity")
            field.isAccessible = true
            field.set(this, minFlingVelocity)
            field.isAccessible = false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onLoadMoreCompleted() {
        onLoadMoreCompleted(null)
    }

    private fun onLoadMoreCompleted(errorCode: Int?) {
        super.onLoadMoreCompleted()
        changeFooterViewByState()
        determineShowViewOrNot()
    }

    /**
     * Removes the previous decoration first, then adds a new GridItemDecoration only when the
     * height is positive, so setDividerHeight(0) just removes the current divider.
     */
    private fun refreshItemDecoration() {
        mItemDecoration?.let {
            removeItemDecoration(it)
        }

        if (mDividerHeight > 0) {
            mItemDecoration = GridItemDecoration(mDividerColor, mDividerHeight,
                    mDividerMarginLeft, mDividerMarginRight)

            mItemDecoration?.let {
                addItemDecoration(it)
            }
        }
    }

    /**
     * After the superclass starts loading, shows the loading footer and resets the placeholder to
     * EMPTY; coming from NETWORK, that reset redraws the placeholder, which also hides the
     * load-more footer.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        changeFooterViewByState()
        mNoResultView.resetState()
    }

    /**
     * 根据是否可加载更多及其他情况设置底部加载视图的提示文字
     */
    private fun setLoadTextByStatus() {
        // When loading more is off, this also calls performLoadMoreCompleted and hides the
        // spinner; the text is then mLoadTipsStr if set, otherwise chosen by hasDataOrigin.
        mFooterLoadingText.text = when {
            isCanLoadMore -> context.getString(R.string.end_click_load_more)
            else -> {
                performLoadMoreCompleted()
                mFooterLoading.visibility = View.GONE
                mLoadTipsStr ?: if (hasDataOrigin) {
                    context.getString(R.string.end_click_load_more_completed)
                } else {
                    context.getString(R.string.end_nomore)
                }
            }
        }
    }

    fun setDividerColor(color: Int) {
        mDividerColor = color
        refreshItemDecoration()
    }

    fun setDividerHeight(height: Int) {
        mDividerHeight = height
        refreshItemDecoration()
    }

    fun setDividerMarginLeft(dividerMarginLeft: Int) {
        mDividerMarginLeft = dividerMarginLeft
        refreshItemDecoration()
    }

    fun setDividerMarginRight(dividerMarginRight: Int) {
        mDividerMarginRight = dividerMarginRight
        refreshItemDecoration()
    }

    /**
     * Writes the text once; the next footer redraw or isCanLoadMore change replaces it, and
     * mLoadTipsStr is left as it was.
     */
    fun setLoadTips(msg: String) {
        mFooterLoadingText.text = msg
    }

    fun getLoadTipsStr(): String? {
        return mLoadTipsStr
    }

    fun setLoadTipsStr(str: String?) {
        this.mLoadTipsStr = str
    }

    fun setNoResultImageResource(resId: Int) {
        mNoResultView.setNoResultImageResource(resId)
    }

    var noResultText: CharSequence
        get() = mNoResultView.noResultText
        set(value) {
            mNoResultView.noResultText = value
        }

    /**
     * Stores NETWORK and the code, then shows the placeholder with its reload button, but only
     * when the grid has no data.
     */
    fun showErrorView(errorCode: Int) {
        loadMoreWithException(errorCode)
        mNoResultView.showErrorView()
    }

    /**
     * Hides the load-more footer first; the EMPTY placeholder then appears only when hasDataOrigin
     * is false.
     */
    fun showNoResultView() {
        hideLoadMoreView()
        mNoResultView.showNoResultView()
    }

    fun hideNoResultView() {
        mNoResultView.hideView()
    }

    var noResultViewHeight: Int
        get() = mNoResultView.height
        set(height) {
            mNoResultView.height = height
        }


    /**
     * Setting it re-runs determineShowViewOrNot at once, so turning it off hides the placeholder
     * immediately.
     */
    var showNoResultViewAutomatic: Boolean = true
        set(value) {
            field = value
            determineShowViewOrNot()
        }

    /**
     * With automatic display on, the placeholder follows hasDataOrigin and keeps its current type;
     * with it off, the placeholder is hidden.
     */
    fun determineShowViewOrNot() {
        if (showNoResultViewAutomatic) {
            if (hasDataOrigin) {
                hideNoResultView()
            } else {
                mNoResultView.showView()
            }
        } else {
            hideNoResultView()
        }
    }

    /**
     * True only when the adapter reports more than two items: no adapter or a count of 2 gives
     * false, while 3 gives true.
     */
    val hasDataOrigin: Boolean
        get() = adapter?.itemCount?.let { it > 2 } ?: false

    fun showLoadMoreView() {
        mFooterView.visibility = View.VISIBLE
        hideNoResultView()
        changeFooterViewByState()
    }

    fun hideLoadMoreView() {
        mFooterView.visibility = View.GONE
    }


    /**
     * Mirrors the value into the inherited autoLoadMore and rewrites the footer text; false also
     * calls performLoadMoreCompleted through setLoadTextByStatus.
     */
    var isCanLoadMore: Boolean
        get() = mCanLoadMore
        set(canLoadMore) {
            this.mCanLoadMore = canLoadMore
            autoLoadMore = canLoadMore
            setLoadTextByStatus()
        }

    /**
     * Only the type change redraws; errorCode is stored without a redraw, so the new code appears
     * on the next redraw, such as the one in showView.
     */
    fun loadMoreWithException(errorCode: Int) {
        mNoResultView.noResultType = NoResultType.NETWORK
        mNoResultView.errorCode = errorCode
    }


    /**
     * Owns the placeholder footer built in code: centred text with an optional top image, plus a
     * reload button that only NETWORK shows.
     */
    private inner class NoResultViewHolder {
        /**
         * Redraws only on a real change, so setting the same type twice does nothing.
         */
        var noResultType: NoResultType = NoResultType.EMPTY
            set(value) {
                if (field != value) {
                    field = value
                    invalidateNoResultView()
                }
            }
        var errorCode: Int = -1
        var noResultText: CharSequence = "暂无数据"
            set(value) {
                field = value
                invalidateNoResultView()
            }
        private val mNoResultFooterView: LinearLayout //no result 视图
        private lateinit var mNoResultTextView: TextView //no result 显示的文字
        private lateinit var mReloadButton: TextView //no result 里“重新加载”按钮
        @DrawableRes
        var loadErrorImg = R.drawable.load_error

        init {

            // The lateinit views are assigned inside this block before invalidateNoResultView
            // runs, and at the end the layout adds itself as a footer of the grid.
            mNoResultFooterView = AnkoContext.create(context).linearLayout { //no result 视图
                gravity = Gravity.CENTER
                visibility = View.GONE
                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)

                //no result 显示的文字
                mNoResultTextView = textView {
                    gravity = Gravity.CENTER
                    compoundDrawablePadding = getDp2Px(10)
                    textSize = 13f
                    textColor = ContextCompat.getColor(context, R.color.color_b3b3b3_A5)

                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }

                mReloadButton = textView {
                    text = "重新加载"
                    setBackgroundResource(R.drawable.standard_item_ripple_selector)
                    isClickable = true
                    textColor = ContextCompat.getColor(context, R.color.black)
                    gravity = Gravity.CENTER
                    topPadding = getDp2Px(5)
                    bottomPadding = getDp2Px(5)
                    leftPadding = getDp2Px(10)
                    rightPadding = getDp2Px(10)

                    // Walks up the parent chain until it finds an EsunRefreshLayout or runs out of
                    // parents; if none is found, the click does nothing.
                    setOnClickListener {
                        // 向上查找最近的 EsunRefreshLayout 并触发刷新
                        var parent = ViewUtil.getParent(this@LoadMoreGridView)
                        while (parent !is EsunRefreshLayout) {
                            if (parent == null) break
                            parent = ViewUtil.getParent(parent)
                        }
                        (parent as? EsunRefreshLayout)?.doRefresh(true)
                    }
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    topMargin = getDp2Px(15)
                }

                invalidateNoResultView()
                this@LoadMoreGridView.addFooterView(this)
            }
        }

        var height: Int
            get() = mNoResultFooterView.layoutParams.height
            set(height) {
                mNoResultFooterView.layoutParams.height = height
                mNoResultFooterView.requestLayout()
            }

        var width: Int
            get() = mNoResultFooterView.layoutParams.width
            set(width) {
                mNoResultFooterView.layoutParams.width = width
                mNoResultFooterView.requestLayout()
            }

        /**
         * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
         * first; a null drawable removes the top image.
         */
        fun setNoResultImageResource(@DrawableRes resId: Int) {
            val drawable = ContextCompat.getDrawable(context, resId)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mNoResultTextView.setCompoundDrawables(null, drawable, null, null)
        }

        /**
         * Every redraw hides the load-more footer. NETWORK shows the failure text with the stored
         * errorCode (for example, code 404 puts (404错误) on the second line) and shows the button;
         * EMPTY shows noResultText and hides the button.
         */
        private fun invalidateNoResultView() {
            hideLoadMoreView()
            mNoResultTextView.text = if (noResultType == NoResultType.NETWORK) {
                "加载失败，请稍后再试\n(${errorCode}错误)"
            } else {
                noResultText
            }

            mReloadButton.visibility = if (noResultType == NoResultType.NETWORK) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        fun showNoResultView() {
            noResultType = NoResultType.EMPTY
            showView()
        }

        fun showErrorView() {
            noResultType = NoResultType.NETWORK
            showView()
        }

        /**
         * Visible only when hasDataOrigin is false; the text and button are redrawn in both cases.
         */
        fun showView() {
            val hasData = hasDataOrigin
            mNoResultFooterView.visibility = if (hasData) View.GONE else View.VISIBLE
            invalidateNoResultView()
        }

        fun hideView() {
            mNoResultFooterView.visibility = View.GONE
        }

        /**
         * Switching back from NETWORK redraws the placeholder; if the type is already EMPTY,
         * nothing happens.
         */
        fun resetState() {
            noResultType = NoResultType.EMPTY
        }
    }

    private enum class NoResultType {
        NETWORK, EMPTY
    }
}
