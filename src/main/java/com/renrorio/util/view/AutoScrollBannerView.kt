/*
 * Shows a paged, auto-scrolling banner of BussinessBannerInfoBean images, with a dot indicator
 * laid over its bottom edge. Each constructor calls initAttr, which builds an AutoScrollViewPager
 * and a CircleIndicatorView as children. setData then installs a LoopPagerAdapter whose view
 * factory makes SimpleDraweeView pages through genearalImageView. bannerList holds the data now
 * shown and is compared with each new list, so the adapter is rebuilt only on a change. setIsRound
 * must be called before setData to affect the pages built from then on.
 */
package com.renrorio.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.renrorio.ui.widget.LoopPagerAdapter
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.fragment.homeusercenter.model.BussinessBannerInfoBean
import com.renrorio.router.UrlRouter
import com.renrorio.util.other.AppUtil2
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Collections

/**
 * @Description  首页用户中心广告滚动栏，用ViewPager实现
 */
open class AutoScrollBannerView : RelativeLayout {
    private var bannerIndicator: CircleIndicatorView? = null
    /**
     * Readable from outside but set only here; it stays null when the view is built in edit mode.
     */
    var viewPager: AutoScrollViewPager? = null
        private set
    /**
     * Replaced only by setData, and only when isDiffBanners reports a change.
     */
    private val bannerList = ArrayList<BussinessBannerInfoBean>()
    private val bannerViewList = ArrayList<View>()
    //banner之间的间隔时间，默认是5000毫秒，设置<=0的值将被忽略
    private var interval = 5000L
    //图片是否是圆角，默认不是
    private var isRound = false
    private var staticticType = ""  //统计类型
    /**
     * mHeight above zero forces an exact height in onMeasure; both fields stay 0 unless the
     * three-argument constructor is used.
     */
    private var mWidth = 0 //banner固定宽度
    private var mHeight = 0 //banner固定高度
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        mContext = context
        initAttr(context)
    }

    /**
     * Non-null attrs place the indicator at the bottom right and give the pages no margin.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initAttr(context, attrs)
    }

    /**
     * Passes no attrs to initAttr, so the indicator is centred and the pages get a 20-pixel
     * margin.
     */
    constructor(context: Context, width: Int, height: Int) : super(context) {
        mContext = context
        mWidth = width
        mHeight = height
        initAttr(context)
    }

    /**
     * 初始化banner的image
     */
    private fun genearalImageView(banner: BussinessBannerInfoBean): View {
        val view = com.facebook.drawee.view.SimpleDraweeView(mContext)
        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        view.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
        // A tap opens the banner's skipurl through UrlRouter, starting activities from mContext.
        view.setOnClickListener { UrlRouter.openUrl(banner.skipurl, mContext!!, mContext!!::startActivity) }

        /**
         * 布局完成后通过tag判断是否需要加载图片，处理完成后移除监听
         */
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The tag holds the last url loaded into this view, so a repeated layout with the
                // same url does not load the image again.
                if (view.tag != banner.imgurl) {
                    view.tag = banner.imgurl
                    ImageLoader.displayImage(view, banner.imgurl, false)
                }
                val observer = view.viewTreeObserver
                if (observer != null) {
                    // Removing the listener after its first pass means the load is tried once for
                    // each view.
                    observer.removeOnGlobalLayoutListener(this)
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Rounding is fixed when the view is created, so only pages built after setIsRound(true)
        // are rounded.
        if (isRound) {
            view.hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(AppUtil2.dpToPx(5f).toFloat()))
        }
        return view
    }

    /**
     * 初始化ViewPager和指示器，attrs为空时指示器水平居中，否则靠右
     */
    private fun initAttr(context: Context, attrs: AttributeSet? = null) {
        // In the layout editor no children are made, so viewPager and bannerIndicator stay null.
        if(isInEditMode){
            return
        }
        gravity = Gravity.BOTTOM or Gravity.END
        //初始化布局
        viewPager = AutoScrollViewPager(context)
        bannerIndicator = CircleIndicatorView(context)
        val viewParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val indicatorParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        indicatorParam.bottomMargin = AppUtil2.dpToPx(7f)
        indicatorParam.rightMargin = AppUtil2.dpToPx(10f)
        if (attrs == null) {
            indicatorParam.addRule(CENTER_HORIZONTAL)
            indicatorParam.addRule(ALIGN_PARENT_BOTTOM)
            viewPager!!.pageMargin = 20
        } else {
            indicatorParam.addRule(ALIGN_PARENT_RIGHT)
            indicatorParam.addRule(ALIGN_PARENT_BOTTOM)
            viewPager!!.pageMargin = 0
        }
        addView(viewPager, viewParam)
        addView(bannerIndicator, indicatorParam)
        viewPager!!.offscreenPageLimit = 1
        // The pager starts with the default 5000 ms interval until setInterval replaces it.
        viewPager!!.interval = interval
    }

    /**
     * 判断新数据是否和当前的数据不一致
     */
    private fun isDiffBanners(bannerList: List<BussinessBannerInfoBean>?): Boolean {
        // A null list, or a list of a different size, counts as changed.
        if (bannerList == null || bannerList.size != this.bannerList.size) {
            return true
        } else {
            // retainAll on a copy returns true only if some current banner is not in the new list
            // by equals. Order is ignored, so [A, B] against [B, A] gives false and nothing is
            // rebuilt.
            val bannerDatas = ArrayList<BussinessBannerInfoBean>()
            bannerDatas.addAll(this.bannerList)
            return bannerDatas.retainAll(bannerList)
        }
    }

    fun setData(bannerList: List<BussinessBannerInfoBean>?) {
        // Null or empty input keeps the banners already shown.
        if(bannerList == null || bannerList.isEmpty()){
            return
        }
        val datas = ArrayList<BussinessBannerInfoBean>(bannerList)
        if (datas.isEmpty()) {
            return
        }
        //当且仅当拉取的banner跟原来的不一样的时候初始化数据
        if (isDiffBanners(datas)) {
            this.bannerList.clear()
            this.bannerList.addAll(datas)

            this.bannerViewList.clear()
            // One banner gets a LoopPagerAdapter size of 1; two or more get 10000.
            val size = if (this.bannerList.size <= 1) 1 else 10000
            viewPager?.adapter = LoopPagerAdapter(datas, size, object : LoopPagerAdapter.ViewFactory<BussinessBannerInfoBean> {
                // Holds the views made for each bean, keyed by the bean in a HashMap.
                private val mCacheView = HashMap<BussinessBannerInfoBean, MutableList<View>>()
                override fun getView(bean: BussinessBannerInfoBean): View {
                    var viewList = mCacheView[bean]?.toMutableList()
                    var view: View? = null
                    if (viewList == null) {
                        view = genearalImageView(bean)
                        viewList = ArrayList()
                        viewList.add(view)
                        mCacheView[bean] = viewList
                    } else {
                        for (c in viewList) {
                            // A cached view that is not attached to a window is reused; if every
                            // cached view is attached, a new one is created.
                            if (!ViewCompat.isAttachedToWindow(c)){
                                return c
                            }
                        }
                        view = genearalImageView(bean)
                        viewList.add(view)
                    }
                    return view
                }
            })
            if (this.bannerList.size > 1) {
                bannerIndicator!!.visibility = View.VISIBLE
                //如果需要修改indicator的view在这里将小圆点抽出来进行修改；
                bannerIndicator!!.setAdapterCount(this.bannerList.size)
                bannerIndicator!!.setViewPager(viewPager!!)
                // For three banners, startIndex = 3 * (10000 shr 1) = 15000, a multiple of the
                // banner count and far from position 0.
                val startIndex = this.bannerList.size * (size shr 1)
                viewPager?.setCurrentItem(startIndex, false)
                viewPager?.startAutoScroll()
            } else {
                // With a single banner the indicator is hidden and auto-scroll is not started
                // here.
                bannerIndicator!!.visibility = View.GONE
            }
        }
    }

    fun getData(): List<BussinessBannerInfoBean>{
        // The copy is wrapped as unmodifiable, so callers can neither change bannerList nor see
        // later updates.
        return Collections.unmodifiableList(this.bannerList.toMutableList())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec=heightMeasureSpec
        // Only the height is forced; the width keeps the parent's spec.
        if (mHeight > 0) {
            heightMeasureSpec=  View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 设置选中状态的指示器图片
     */
    fun setIndicatorSelectImageRes(resId: Int) {
        // Writes straight to the indicator, so it needs the indicator that initAttr creates.
        bannerIndicator!!.selectImgId = resId
    }

    /**
     * 设置未选中状态的指示器图片
     */
    fun setIndicatorUnSelectImageRes(resId: Int) {
        bannerIndicator!!.unselectImgId = resId
    }

    /**
     * 显示或影藏显示器
     */
    fun setIndicatorVisible(canVisible: Boolean) {
        bannerIndicator!!.visibility = if (canVisible) View.VISIBLE else View.GONE
    }

    fun setInterval(interval: Long) {
        // Values of 0 or below leave the current interval unchanged.
        if (interval > 0) {
            this.interval = interval
            viewPager!!.interval = interval
        }
    }

    fun setIsAutoScroll(isAutoScroll: Boolean) {
        if (isAutoScroll) {
            // Unlike setData, this does not check how many banners there are.
            viewPager?.startAutoScroll()
        } else {
            viewPager?.stopAutoScroll()
        }
    }

    fun setIsRound(round: Boolean) {
        isRound = round
    }

    fun setStaticticType(staticticType: String) {
        this.staticticType = staticticType
    }
}
