/*
 * Extends DefaultLoadMoreRecyclerView with two footers. The first is a load-more footer whose
 * spinner and text follow the inherited state and the mCanLoadMore flag. The second is a no-result
 * footer that shows an empty-list or error message with a reload button. The init block adds the
 * loading footer first, then NoResultViewHolder builds and adds the second, and only after both
 * does each constructor run init. init reads divider attributes, changes fling velocities by
 * reflection and shows the loading footer. The overridden onLoadMore and onLoadMoreCompleted
 * refresh both footers, and lambda callbacks pass through one lazily registered listener.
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

import com.renrorio.esunlibrary.util.other.ViewUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.renrorio.ui.R.styleable
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 加载更多的 ListView
 */
open class LoadMoreListView : DefaultLoadMoreRecyclerView {

    /**
     * The footer's text and spinner; changeFooterViewByState and setLoadTextByStatus set their
     * content.
     */
    private var mFooterLoadingText: TextView
    private var mFooterLoading: ImageView
    private val mFooterView: View

    init {
        // Inflating with this as root but not attached gives the footer layout params that
        // showLoadMoreView(height) can edit; it starts GONE until showLoadMoreView runs from init.
        val footerView = LayoutInflater.from(this.context).inflate(R.layout.listview_footer_view, this, false)!!
        footerView.visibility = View.GONE
        mFooterLoading = footerView.findViewById<ImageView>(R.id.footer_loading_iv)!!
        mFooterLoading.setImageDrawable(ContextCompat.getDrawable(mFooterLoading.context, R.drawable.bottom_loading))
        mFooterLoadingText = footerView.findViewById<TextView>(R.id.footer_loadmore_tv)!!
        // A tap starts a load only while mCanLoadMore is true; otherwise it does nothing.
        footerView.setOnClickListener {
            if (mCanLoadMore) {
                performLoadMore()
            }
        }
        // This footer is added before mNoResultView is created, and that holder then adds its own
        // footer.
        this.addFooterView(footerView)
        mFooterView = footerView
    }

    /**
     * Changed only through setCanLoadMore; while false, footer taps are ignored and
     * setLoadTextByStatus reports loading as completed.
     */
    private var mCanLoadMore = false
    /**
     * When non-null, replaces the end text that setLoadTextByStatus picks once loading can no
     * longer continue.
     */
    private var mLoadTipsStr: String? = null
    private var mItemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * RecyclerView Item 分割线的颜色
     */
    private var mDividerColor = 0
    /**
     * RecyclerView Item 分割线的高度
     */
    private var mDividerHeight = 0
    /**
     * RecyclerView Item 分割线的左边距
     */
    private var mDividerMarginLeft = 0
    /**
     * RecyclerView Item 分割线的右边距
     */
    private var mDividerMarginRight = 0

    private var showNoResultViewAutomatic = true
        set(value) {
            field = value
            determineShowViewOrNot()
        }

    /**
     * True only when an adapter reports more than two items; a null adapter or 0 to 2 items counts
     * as empty for no-result visibility and the end text.
     */
    val hasDataOrigin: Boolean
        get() = adapter != null && adapter!!.itemCount > 2

    /**
     * 由 [mDslListener] 在加载更多时调用
     */
    private var mOnLoadMoreDsl: (() -> Unit)? = null
    /**
     * 由 [mDslListener] 在加载更多完成时调用
     */
    private var mOnLoadMoreCompletedDsl: (() -> Unit)? = null

    /**
     * 首次使用时创建并注册 DSL 回调监听
     */
    private val mDslListener by lazy {
        // Forwards both events to whichever lambdas are stored at call time, so replacing a lambda
        // needs no new registration.
        object : OnLoadMoreListener {
            override fun onLoadMore() {
                mOnLoadMoreDsl?.invoke()
            }

            override fun onLoadMoreCompleted() {
                mOnLoadMoreCompletedDsl?.invoke()
            }
        }.also {
            // Registration sits inside the lazy initializer, so it happens once, when the value is
            // first computed.
            addOnLoadMoreListener(it)
        }
    }

    /**
     * Created after the loading footer's init block, so the hideLoadMoreView call from the
     * holder's init finds mFooterView already set.
     */
    private val mNoResultView = NoResultViewHolder()

    /**
     * 无数据或加载失败时展示的尾部视图
     */
    private inner class NoResultViewHolder {

        // Both are assigned inside the init block's layout before invalidateNoResultView first
        // reads them.
        private lateinit var mNoResultTextView: TextView
        private lateinit var mReloadButton: TextView
        private val mNoResultFooterView: LinearLayout

        //no result src
        var loadErrorImg = R.drawable.load_error

        /**
         * 设置 NoResultText
         */
        var noResultText: CharSequence = "暂无数据"
            set(noResultText) {
                field = noResultText
                invalidateNoResultView()
            }

        /**
         * 设置 空数据提示图片
         */
        fun setNoResultImageResource(@DrawableRes resId: Int) {
            // 分别创建Drawable
            val drawable = ContextCompat.getDrawable(context, resId)?.apply {
                // 必须设置图片大小，否则不显示
                setBounds(0, 0, 140.dp2Px, 115.dp2Px)
            }
            mNoResultTextView.setCompoundDrawables(null, drawable, null, null)
        }

        /**
         * 设置 错误码
         */
        var errorCode = -1

        // The initializer sets the field without the setter; afterwards the view is refreshed only
        // on a real change of type.
        var noResultType: NoResultType = NoResultType.EMPTY
            set(value) {
                if (field != value) {
                    field = value
                    invalidateNoResultView()
                }
            }

        /**
         * 重置Holder
         */
        fun resetState() {
            // Switching back from NETWORK runs invalidateNoResultView, which also hides the
            // loading footer.
            noResultType = NoResultType.EMPTY
        }

        fun showErrorView() {
            noResultType = NoResultType.NETWORK
            showView()
        }

        fun showNoResultView() {
            noResultType = NoResultType.EMPTY
            showView()
        }

        fun showView() {
            // Even when asked to show, the footer stays GONE while hasDataOrigin is true; the text
            // is refreshed either way.
            mNoResultFooterView.visibility = if (hasDataOrigin) View.GONE else View.VISIBLE
            invalidateNoResultView()
        }

        fun hideView() {
            mNoResultFooterView.visibility = View.GONE
        }

        init {

            // A full-size vertical layout, hidden until showView, holding the message with its top
            // image and the reload button.
            mNoResultFooterView = AnkoContext.create(context).verticalLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                mNoResultTextView = textView {
                    gravity = Gravity.CENTER
                    compoundDrawablePadding = 10.dp2Px
                    textSize = 13f
                    textColorResource = R.color.color_b3b3b3_A5
                }.lparams(wrapContent, wrapContent)
                mReloadButton = textView {
                    text = "重新加载"
                    backgroundResource = R.drawable.standard_item_ripple_selector
                    isClickable = true
                    textColorResource = R.color.black
                    gravity = Gravity.CENTER
                    topPadding = 5.dp2Px
                    bottomPadding = 5.dp2Px
                    leftPadding = 10.dp2Px
                    rightPadding = 10.dp2Px
                    setOnClickListener {
                        //触发一个下拉动作
                        var parent = ViewUtil.getParent(this@LoadMoreListView)
                        while (parent !is EsunRefreshLayout) {
                            if (parent == null) {
                                break
                            }
                            parent = ViewUtil.getParent(parent)
                        }
                        (parent as? EsunRefreshLayout)?.doRefresh(true)
                    }
                }.lparams(wrapContent, wrapContent) {
                    topMargin = 15.dp2Px
                }
                // Fills the text and button from the initial EMPTY type before this layout is
                // added as a footer.
                invalidateNoResultView()
                this@LoadMoreListView.addFooterView(this)
            }
        }

        private fun invalidateNoResultView() {
            // Every refresh of this view hides the loading footer, including one caused by a plain
            // noResultText change.
            hideLoadMoreView()
            // For NETWORK with errorCode 500 the text is 加载失败，请稍后再试, a line break, then (500错误);
            // with the default -1 it ends in (-1错误).
            val noResultStr = if (noResultType == NoResultType.NETWORK) {
                StringBuilder("加载失败，请稍后再试\n(")
                    .append(errorCode)
                    .append("错误)")
                    .toString()
            } else {
                noResultText
            }
            mNoResultTextView.text = noResultStr
            // The reload button exists only for the NETWORK case.
            mReloadButton.visibility =
                if (noResultType === NoResultType.NETWORK) View.VISIBLE else View.GONE
        }

        // These read and write the footer's layout params, which start as MATCH_PARENT (-1) in
        // both directions; each set asks for a new layout pass.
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

    }

    private enum class NoResultType {
        NETWORK,
        EMPTY
    }


    /**
     * Each constructor calls init only after the super call and all initializers and init blocks,
     * so both footers already exist.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * 初始化
     * @param context Context
     * @param attrs AttributeSet
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.also {
            // Reads positions 0 to 3 of the LoadMoreListView styleable; a missing attribute gives
            // 0, and a divider height of 0 adds no divider.
            context.obtainStyledAttributes(attrs, styleable.LoadMoreListView).apply {
                mDividerColor = getColor(0, 0)
                mDividerHeight = getDimensionPixelSize(1, 0)
                mDividerMarginLeft = getDimensionPixelSize(2, 0)
                mDividerMarginRight = getDimensionPixelSize(3, 0)
                refreshItemDecoration()
            }.recycle()
        }

        // The list takes focus only when none of its children want it.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        //滑动灵敏度
        modifyMaxFlingVelocity(8000)
        modifyMinFlingVelocity(300)
        //加载更多
        showLoadMoreView()
    }

    /**
     * Writes RecyclerView's private mMaxFlingVelocity by reflection; if the field cannot be found
     * or set, the error is printed and the default value remains.
     */
    private fun modifyMaxFlingVelocity(maxFlingVelocity:Int){
        try {
            val velocityField = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
            velocityField.isAccessible = true
            velocityField.set(this, maxFlingVelocity)
            velocityField.isAccessible = false
        }catch (t: Throwable){
            t.printStackTrace()
        }
    }

    /**
     * Same reflection as above for the minimum fling speed, with the same fallback on failure.
     */
    private fun modifyMinFlingVelocity(minFlingVelocity:Int){
        try {
            val velocityField = RecyclerView::class.java.getDeclaredField("mMinFlingVelocity")
            velocityField.isAccessible = true
            velocityField.set(this, minFlingVelocity)
            velocityField.isAccessible = false
        }catch (t: Throwable){
            t.printStackTrace()
        }
    }

    /**
     * 根据加载状态变换 FooterView 状态
     */
    private fun changeFooterViewByState() {
        val footerView = mFooterView
        val footerLoadingTxt = mFooterLoadingText
        val footerLoading = mFooterLoading
        // Only states 1 and 2 change the footer; any other value leaves it as it is. State 1 makes
        // the footer visible, while state 2 relies on showLoadMoreView for that.
        when (state) {
            // 加载结束
            1 -> {
                footerLoading.visibility = View.GONE
                footerView.visibility = View.VISIBLE
                setLoadTextByStatus()
                footerLoading.clearAnimation()
            }
            // 加载中
            2 -> {
                footerLoadingTxt.text = "正在加载中..."
                // Spins the icon about its center one full turn every 500 ms, repeating without
                // end (-1) until state 1 clears the animation.
                val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotate.interpolator = LinearInterpolator()
                rotate.repeatCount = -1
                rotate.duration = 500
                footerLoading.startAnimation(rotate)
                footerLoadingTxt.visibility = View.VISIBLE
                footerLoading.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the footer text directly; the next state change or setLoadTextByStatus call overwrites
     * it.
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

    /**
     * 设置列表为空时的提示文字
     */
    fun setNoResultText(value: CharSequence) {
        mNoResultView.noResultText = value
    }

    fun getNoResultText(): CharSequence {
        return mNoResultView.noResultText
    }

    fun setNoResultImageResource(resId: Int) {
        mNoResultView.setNoResultImageResource(resId)
    }

    fun getNoResultViewHeight(): Int {
        return mNoResultView.height
    }

    fun setNoResultViewHeight(value: Int) {
        mNoResultView.height = value
    }

    /**
     * 设置加载出错的和空noResult 页面的填充大小
     */
    fun setNoResultFooterView(width: Int, height: Int) {
        mNoResultView.width = width
        mNoResultView.height = height
    }

    /**
     * 开启 、关闭 加载更多开关
     */
    fun isCanLoadMore(): Boolean {
        return mCanLoadMore
    }

    fun setCanLoadMore(canLoadMore: Boolean) {
        // The flag is stored first because setLoadTextByStatus reads it through isCanLoadMore;
        // turning it off also marks loading completed there.
        this.mCanLoadMore = canLoadMore
        setAutoLoadMore(canLoadMore)
        setLoadTextByStatus()
    }


    fun showLoadMoreView(height: Int) {
        // Changes only the loading footer's height, then shows it as the no-argument overload
        // does.
        val layoutParams = mFooterView.layoutParams
        layoutParams.height = height
        mFooterView.layoutParams = layoutParams
        this.showLoadMoreView()
    }

    fun showLoadMoreView() {
        this.mFooterView.visibility = View.VISIBLE
        // Showing the loading footer always hides the no-result footer before the current state is
        // applied.
        hideNoResultView()
        changeFooterViewByState()
    }
    fun hideLoadMoreView() {
        this.mFooterView.visibility = View.GONE
    }

    fun hideNoResultView() {
        mNoResultView.hideView()
    }

    fun loadMoreWithException(errorCode: Int) {
        // Setting the type first refreshes the text while errorCode still holds its previous
        // value; the new code appears on the next refresh, such as the one showErrorView triggers
        // through showView.
        mNoResultView.noResultType = NoResultType.NETWORK
        mNoResultView.errorCode = errorCode
    }

    fun showNoResultView() {
        // Hides the loading footer first; the empty message still stays hidden while hasDataOrigin
        // is true.
        hideLoadMoreView()
        mNoResultView.showNoResultView()
    }

    fun showErrorView(errorCode:Int){
        this.loadMoreWithException(errorCode)
        mNoResultView.showErrorView()
    }
    fun determineShowViewOrNot() {
        // With automatic mode off the no-result footer is always hidden; with it on, it is shown
        // only while hasDataOrigin is false.
        if(showNoResultViewAutomatic){
            if (hasDataOrigin) {
                hideNoResultView()
            } else {
                mNoResultView.showView()
            }
        }else{
            hideNoResultView()
        }
    }

    override fun onLoadMore() {
        // After the inherited handling, the footer follows the current state and the no-result
        // type returns to EMPTY.
        super.onLoadMore()
        LogUtil.d(LoadMoreListView::class.java.simpleName, "onLoadMore() enter")
        changeFooterViewByState()
        mNoResultView.resetState()
    }

    override fun onLoadMoreCompleted() {
        this.onLoadMoreCompleted(null)
    }
    private fun onLoadMoreCompleted(errorCode: Int?) {
        // After the inherited handling, the footer follows the state and determineShowViewOrNot
        // decides on the no-result footer.
        super.onLoadMoreCompleted()
        LogUtil.d(LoadMoreListView::class.java.simpleName, "onLoadMoreCompleted() enter")
        changeFooterViewByState()
        determineShowViewOrNot()
    }

    /**
     * 更新Item分割线
     */
    private fun refreshItemDecoration() {
        // Removes the previous decoration before adding a new one so dividers never stack; a
        // height of 0 or less leaves no divider.
        mItemDecoration?.also { this.removeItemDecoration(it) }//清除
        if (mDividerHeight > 0) {
            DefaultItemDecoration(mDividerColor, mDividerHeight, mDividerMarginLeft, mDividerMarginRight)
                    .also {
                        mItemDecoration = it
                        addItemDecoration(it)
                    }
        }
    }

    private fun setLoadTextByStatus() {
        // With loading enabled the text invites another load. Otherwise it reports completion,
        // hides the spinner and prefers mLoadTipsStr. Without that, it shows the completed text
        // when hasDataOrigin is true and the no-more text when the list counts as empty.
        val str: String = if (isCanLoadMore()) {
            context.getString(R.string.end_click_load_more)
        } else {

            performLoadMoreCompleted()
            mFooterLoading.visibility = View.GONE
            mLoadTipsStr ?: if (hasDataOrigin) context.getString(R.string.end_click_load_more_completed) else context.getString(R.string.end_nomore)
        }
        mFooterLoadingText.text = str
    }

    /**
     * Each divider setter rebuilds the decoration, so setting all four values replaces it four
     * times.
     */
    fun setDividerColor(color: Int) {
        this.mDividerColor = color
        refreshItemDecoration()
    }

    fun setDividerHeight(height: Int) {
        this.mDividerHeight = height
        refreshItemDecoration()
    }

    fun setDividerMarginLeft(dividerMarginLeft: Int) {
        this.mDividerMarginLeft = dividerMarginLeft
        refreshItemDecoration()
    }

    fun setDividerMarginRight(dividerMarginRight: Int) {
        this.mDividerMarginRight = dividerMarginRight
        refreshItemDecoration()
    }

    public fun onLoadMore(onLoadMore:()-> Unit){
        // Reading mDslListener forces the lazy listener to be created and registered; only the
        // latest lambda is kept, so a second call replaces the first.
        mDslListener
        mOnLoadMoreDsl = onLoadMore
    }
    public fun onLoadMoreCompleted(onLoadMoreCompleted:()-> Unit) {
        // Same forced registration as above; a later call replaces the stored completion lambda.
        mDslListener
        mOnLoadMoreCompletedDsl = onLoadMoreCompleted
    }

}
