/*
 * Builds a white card inside a shadow layout that shows a bold title with a small vertical bar,
 * above a non-scrolling grid of icon-and-text cells. Construction runs initView, which sets up
 * titleTv, contentGridView and adapter before any update call can use them. update parses JSON
 * into a CustomViewContentBean, sets the title, picks three or four columns and hands the items
 * and a login flag to the inner adapter. On a cell tap, an analytics event is recorded if the
 * agent is initialized, and then either the login route or the item's skipurl protocol is opened.
 */
package com.renrorio.util.view.esuncustomview.gridgroup

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.view.ShadowLayout
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mesportstore.R
import com.renrorio.router.UrlRouter
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.GridViewNoScroll
import com.renrorio.util.view.esuncustomview.CustomViewUpdate
import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean
import com.renrorio.util.view.esuncustomview.model.CustomViewContentBean
import com.renrorio.util.view.esuncustomview.model.CustomViewItemBean
import com.facebook.drawee.view.SimpleDraweeView
import com.tendcloud.tenddata.TCAgent

/**
 * Only the JSON and base-bean update paths change the content; the groupType overload leaves the
 * view as it is.
 */
class GridGroupView @JvmOverloads constructor(private val mContext : Context, attrs: AttributeSet? = null) : FrameLayout(mContext, attrs), CustomViewUpdate {
    private lateinit var adapter: GridGroupAdapter
    /**
     * Starts as an empty bean created in addGridView and is replaced on every call to update, even
     * when parsing yields null.
     */
    private var contentBean: CustomViewContentBean? = null
    private lateinit var contentLayout: LinearLayout
    private lateinit var contentGridView: GridView
    private lateinit var titleTv: TextView

    init {
        initView()
    }


    /**
     * The grid begins with four columns and is bound to the items of a fresh empty bean, so the
     * adapter exists before the first update; a 15dp bottom margin separates it from the card
     * edge.
     */
    private fun addGridView(){
        contentGridView = GridViewNoScroll(mContext)
        contentGridView.numColumns = 4
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, AppUtil2.dpToPx(15f))
        contentBean = CustomViewContentBean()
        // The adapter keeps this list reference only until notifyDataChanged swaps in the parsed
        // items.
        adapter = GridGroupAdapter(mContext, contentBean!!.items)
        contentGridView.adapter = adapter
        contentLayout.addView(contentGridView, layoutParams)
    }

    private fun addTitleView(){
        val titleLayout = LinearLayout(mContext)
        titleLayout.orientation = LinearLayout.HORIZONTAL
        titleLayout.gravity = Gravity.CENTER_VERTICAL
        //添加竖线
        val bluelineView = View(mContext)
        bluelineView.setBackgroundResource(R.drawable.shape_a8_3px)
        titleLayout.addView(bluelineView, LinearLayout.LayoutParams(AppUtil2.dpToPx(3f), AppUtil2.dpToPx(12f)))

        titleTv = TextView(mContext)
        titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000_A1))
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        titleTv.setTypeface(Typeface.DEFAULT_BOLD)
        titleTv.includeFontPadding = false

        val titleTvLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleTvLayout.setMargins(AppUtil2.dpToPx(5f), 0, 0, 0)
        titleLayout.addView(titleTv, titleTvLayout)

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(AppUtil2.dpToPx(10f), AppUtil2.dpToPx(15f), 0, AppUtil2.dpToPx(15f))
        contentLayout.addView(titleLayout, layoutParams)
    }


    /**
     * contentLayout must exist before addTitleView and addGridView, which both append to it, and
     * the title row is added first so it sits above the grid in the vertical layout.
     */
    private fun initView(){
        val mainLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mainLayoutParams.setMargins(AppUtil2.dpToPx(9f), 0, AppUtil2.dpToPx(9f), 0)//总体外边距
        //阴影布局
        val shadowLayout = ShadowLayout(mContext)
        shadowLayout.setIsShowShadow(true)

        contentLayout = LinearLayout(mContext)
        contentLayout.orientation = LinearLayout.VERTICAL
        contentLayout.setBackgroundResource(R.drawable.shape_white)

        shadowLayout.addView(contentLayout)

        addView(shadowLayout, mainLayoutParams)

        addTitleView()

        addGridView()
    }



    /**
     * Delegates with needLogin false, so each item then requires login only through its own
     * needlogin value.
     */
    override fun update(json: String) {
        update(json, false)
    }

    override fun update(json: String, needLogin: Boolean) {
        contentBean = JSON.parseObject(json, CustomViewContentBean::class.java)
        // On a null parse the previous title and grid contents stay on screen.
        if (contentBean == null) return
        titleTv.text = contentBean!!.title

        addTopView()

        // A null or empty item list leaves the grid, its column count and the adapter's login flag
        // as the last update set them.
        if (contentBean!!.items != null && contentBean!!.items!!.isNotEmpty()){
            // Exactly three items give three columns, one full row; any other count uses four, so
            // five items fill one row of four plus one cell of a second row.
            contentGridView.numColumns = if (contentBean!!.items!!.size == 3){3}else{4}
            // Items from update are marked as needing login according to needLogin; update(json)
            // passes false.
            adapter.notifyDataChanged(contentBean!!.items, needLogin)
        }
    }

    private fun addTopView(){
    }

    override fun update(baseBean: CustomViewBaseBean) {
        // content is force-unwrapped, so a base bean without content throws here; the call goes
        // through update(json), so needLogin is false.
        update(baseBean.content!!)
    }

    override fun update(json: String, groupType: Int) {
    }



    /**
     * needLogin applies to every item in the current list and is set again on each
     * notifyDataChanged call.
     */
    inner class GridGroupAdapter(private val mContext: Context, private var itemBeanList: MutableList<out CustomViewItemBean>?) : BaseAdapter() {
        private var needLogin = false
        override fun getCount(): Int {
            return itemBeanList?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            return itemBeanList?.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Binding happens on every call; a recycled view is reused through its tag, which holds
         * the view itself.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val mainView = run {
                // On first use convertView carries no tag, so the layout is inflated; later the
                // tag, set to the view itself below, returns that same view for rebinding.
                val mainView = convertView?.tag as View? ?: LayoutInflater.from(mContext).inflate(R.layout.gridgroup_item, parent ,false)
                val itemIcon = mainView.findViewById<SimpleDraweeView>(R.id.gridgroup_item_image)
                ImageLoader.loadUrl(itemIcon,itemBeanList!![position].icon)
                val itemTv = mainView.findViewById<TextView>(R.id.gridgroup_item_text)
                itemTv.text = itemBeanList!![position].title

                // The listener is set again on every bind and reads itemBeanList when tapped, so
                // it uses the list the adapter holds at tap time.
                mainView.setOnClickListener {
                    if (AppInitializer.isTcAgentInitialized()){
                        TCAgent.onEvent(this@GridGroupView.context, "gridgroup_click", itemBeanList!![position].title)
                    }
                    // With login required (by the group or by the item's needlogin) and no
                    // logged-in session, the tap opens the login route instead of the item's skipurl.
                    if ((needLogin || itemBeanList!![position].needlogin != "0") && !UserSession.getInstance().isLoggedIn){
                        UrlRouter.openUrl("mesport://login",mContext, mContext::startActivity)
                    }else{
                        RabbitLauncher.openProtocol(mContext, UrlParseUtil.parseRabbitPTInfo(itemBeanList!![position].skipurl))
                    }
                }

                mainView.tag = mainView
                mainView
            }
            return mainView
        }

        @JvmOverloads
        fun notifyDataChanged(itemBeanList: MutableList<out CustomViewItemBean>?, isNeedLogin: Boolean = false){
            this.itemBeanList = itemBeanList
            this.needLogin = isNeedLogin
            this.notifyDataSetChanged()
        }
    }
}
