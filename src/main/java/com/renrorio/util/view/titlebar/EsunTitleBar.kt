/*
 * A reusable title bar that inflates the layout named by contentViewResource into itself and looks
 * up its back, title, right-side and close views by id. Its tag is fixed to TAG so getTitleBar can
 * find it in any view tree, and outside setTag calls are ignored. setLayoutParams forces the
 * height to R.dimen.title_height, and setBackground is redirected to the inflated content.
 */
package com.renrorio.util.view.titlebar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppUtil2

/**
 * 复用标题栏样式
 *
 */
open class EsunTitleBar : EsunShadowFrameLayout {
    companion object {
        /**
         * 标记
         */
        val TAG = Int.MAX_VALUE
        public val TITLE_BAR_HEIGHT = AppUtil2.dpToPx(44f)

    }

    /**
     * 内容区域
     */
    var mContentView: View? = null
    /**
     * 分享按钮
     */
    var mShare: ImageView? = null
    /**
     * 关闭按钮
     */
    var mClose: ImageView? = null
    /**
     * 菜单按钮
     */
    var mMenu: ImageView? = null
    /**
     * 右边按钮容器
     */
    var mRight: LinearLayout? = null
    /**
     * 返回按钮
     */
    var mBack: ImageView? = null
    /**
     * 标题布局
     */
    var mTitleArea: RelativeLayout? = null
    /**
     * 标题箭头
     */
    var mTitleArrows: ImageView? = null
    /**
     * 标题内容
     */
    var mTitleText: TextView? = null
    /**
     * 标题右上角内容
     */
    var mRightText: TextView? = null
    /**
     * 标题左上角内容
     */
    var mLeftText: TextView? = null

    /**
     * Goes to super.setTag because this class's own setTag override does nothing.
     */
    private fun setTagInternal(tag: Any) {
        super.setTag(tag)
    }

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * Runs from the superclass constructor: sets the tag, inflates the content full size and looks
     * up child views; a lookup gives null when the layout lacks that id.
     */
    override protected fun init(context: Context, attrs: AttributeSet?) {
        super.init(context, attrs)
        setTagInternal(TAG)
        mContentView = View.inflate(getContext(), contentViewResource, null)
        addView(mContentView, FrameLayout.LayoutParams(-1, -1))
        mTitleArea = mContentView?.getView(R.id.head_title_area_rl)
        mTitleText = mContentView?.getView(R.id.head_title_tv)
        mTitleArrows = mContentView?.getView(R.id.head_arrows_iv)
        mBack = mContentView?.getView(R.id.head_back_iv)
        mLeftText = mContentView?.getView(R.id.head_left_text)
        mRight = mContentView?.getView(R.id.head_right_ll)
        mShare = mContentView?.getView(R.id.head_share_iv)
        mMenu = mContentView?.getView(R.id.head_menu_iv)
        mRightText = mContentView?.getView(R.id.head_righttext_tv)
        mClose = mContentView?.getView(R.id.head_close_iv)
        // A clickable bar consumes touches, so they do not reach views beneath it.
        setClickable(true)
        setFocusable(true)
    }

    /**
     * Read during construction, so an override must not depend on fields of the subclass.
     */
    open val contentViewResource: Int
        get() = R.layout.head_title_bar_view_white

    /**
     * Calls made before the content is inflated are dropped.
     */
    override fun setBackground(background: Drawable?) {
        if (mContentView != null) {
            mContentView!!.setBackgroundDrawable(background)
        }
    }

    /**
     * Null params are ignored; any height the caller set is replaced.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (params != null) {
            params.height = getResources().getDimensionPixelSize(R.dimen.title_height)
            super.setLayoutParams(params)
        }
    }

    /**
     * 复用组件禁止外部设置Tag，调用无效
     */
    override fun setTag(tag: Any?) {}
    /**
     * Returns the inherited cap of 20.
     */
    override val sMaxElevation: Float
        get() = super
                .sMaxElevation

    /**
     * 根据Tag获取titlebar
     */
    fun getTitleBar(v: View): EsunTitleBar {
        // Searches v and its descendants; throws if no view there carries TAG.
        val titleView: View = v.findViewWithTag(TAG)
        return titleView as EsunTitleBar
    }

}

/**
 * T comes from the field being assigned, so an id naming a view of another type fails with a cast
 * error at that assignment.
 */
private fun <T : View?> View.getView(id: Int): T? {
    return findViewById(id)
}
