/*
 * Builds a settings-menu row in code on a ConstraintLayout: a title on the left, an arrow on the
 * right, a subtitle left of the arrow, and a badge group (red dot, "New" tag, count) left of the
 * subtitle. initView reads the first item data from XML attributes into mDataBean, adds the
 * children, installs the click handler and renders through setViewData. A later updateView(json)
 * swaps in a new bean and re-renders only when the bean differs. Each click parses the bean's
 * skipurl into an action type, which picks the app store, a share dialog, a contact dialog, an
 * invite page, login, or a generic protocol launch.
 */
package com.renrorio.util.view.esuncustomview.menugroup

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrorio.router.UrlRouter
import common.util.android.ext.setTextColorRes
import com.alibaba.fastjson.JSON
import com.renrorio.basic.BaseActivity
import com.renrorio.config.URLConfigInstance
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.model.response.UrlCommonConfigBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import com.renrorio.mesportstore.R
import com.renrorio.ui.R.styleable
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2.openMarket
import com.renrorio.util.share.bean.ShareChannelInfo
import com.renrorio.util.share.bean.ShareMessageInfo
import com.renrorio.util.view.esuncustomview.menugroup.model.MenuGroupItemBean
import com.renrorio.d.contact.ContactDialog
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.d.share.ShareDialogFragment
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.tendcloud.tenddata.TCAgent
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import java.util.HashMap

class MenuGroupItemView @JvmOverloads constructor(
        context: Context, attrs:
            AttributeSet?=null, defStyleAttr: Int=0
) :ConstraintLayout(context, attrs,defStyleAttr) {
    /**
     * Holds the current item data. updateView replaces it, and the click handler reads it at click
     * time, so clicks always follow the latest bean.
     */
    private var mDataBean: MenuGroupItemBean? = null
    /**
     * These lateinit views are assigned inside the add* builders during initView, before
     * setViewData first reads them.
     */
    private lateinit var mMainTitle: TextView
    private lateinit var mSubTitle:TextView
    private lateinit var mArrowIcon: SimpleDraweeView
    private lateinit var mRedPoint: View
    private lateinit var mNewView: View
    private lateinit var mNumber: TextView

    /**
     * The property initializers declared above run before this block, so mDataBean's null default
     * cannot overwrite the bean that initView sets.
     */
    init {
        initView(context,attrs)
    }
    /**
     * Adds a 15dp square arrow centred vertically, 15dp from the right edge. Its id is the
     * constraint anchor for the subtitle.
     */
    private fun addArrowImage() {
        mArrowIcon = simpleDraweeView {
            id = R.id.menugroup_arrow
            setImageResource(R.drawable.menu_arrow)
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
        }.lparams(getDp2Px(15),getDp2Px(15)){
            topToTop = 0
            bottomToBottom = 0
            rightToRight = 0
            rightMargin = getDp2Px(15)
        }
    }
    private fun addMainTitleTextView() {
        // The title is one line with an end ellipsis, pinned to the left edge and centred
        // vertically.
        textView {
            id = R.id.menugroup_main_title
            setTextColorRes(R.color.color_333333_A2)
            textSize = 15f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            lparams(0,wrapContent){
                leftMargin = getDp2Px(15)
                topToTop = 0
                bottomToBottom = 0
                leftToLeft = 0
            }
            mMainTitle = this
        }
    }
    private fun addSubtitleTextView() {
        textView {
            id = R.id.menugroup_subtitle
            setTextColorRes(R.color.color_999999_A4)
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            lparams(wrapContent,wrapContent){
                topToTop = 0
                bottomToBottom = 0
                // Chains the subtitle to the left of the arrow by the arrow's id.
                rightToLeft = R.id.menugroup_arrow
                leftMargin = getDp2Px(10)
                rightMargin = getDp2Px(10)
            }
            mSubTitle = this
        }
    }
    /**
     * Adds the badge group to the left of the subtitle. All three badges start GONE, and
     * setViewData toggles each one from bean.otherinfo.
     */
    private fun addRedPoint() {
        linearLayout {
            imageView {
                visibility = View.GONE
                setImageResource(R.drawable.red_point)
                lparams(wrapContent,wrapContent){
                }
                mRedPoint = this
            }
            textView {
                setBackgroundResource(R.drawable.red_background_round_corner)
                gravity = Gravity.CENTER
                setTextColorRes(R.color.color_ffffff_A7)
                textSize = 11f
                visibility = View.GONE
                text = "New"
                lparams(getDp2Px(38),getDp2Px(18)){
                }
                mNewView = this
            }
            textView {
                setBackgroundResource(R.drawable.red_background_round_corner)
                gravity = Gravity.CENTER
                setTextColorRes(R.color.color_ffffff_A7)
                textSize = 11f
                visibility = View.GONE
                // Horizontal padding gives longer counts room inside the rounded background. The
                // existing vertical padding is kept.
                val horizontalPadding = getDp2Px(8)
                setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
                lparams(wrapContent,getDp2Px(18)){
                }
                mNumber = this
            }
        }.lparams(wrapContent,wrapContent){
            topToTop = 0
            bottomToBottom = 0
            rightToLeft = R.id.menugroup_subtitle
            rightMargin = getDp2Px(5)
        }
    }
    private fun initView(context: Context,attrs:AttributeSet?) {

        //处理数据
        val dataBean = MenuGroupItemBean()
        // Attributes missing from XML (or a null attrs) give null strings and a 0 iconResId.
        val typedArray = context.obtainStyledAttributes(attrs, styleable.MenuGroupItemView)
        try {
            dataBean.skipurl = typedArray.getString(styleable.MenuGroupItemView_skipurl)
            dataBean.icon = typedArray.getString(styleable.MenuGroupItemView_icon)
            dataBean.subtitle = typedArray.getString(styleable.MenuGroupItemView_subtitle)
            dataBean.title = typedArray.getString(styleable.MenuGroupItemView_title)
            dataBean.iconResId = typedArray.getResourceId(styleable.MenuGroupItemView_iconResId,0)
        } finally {
            typedArray.recycle()
        }
        mDataBean = dataBean

        //初始化view
        minHeight = getDp2Px(54)
        // Sets a 54dp minimum row height with a ripple background. Children are then added title,
        // arrow, subtitle, badges.
        setBackgroundResource(R.drawable.standard_item_ripple_selector)
        addMainTitleTextView()
        addArrowImage()
        addSubtitleTextView()
        addRedPoint()

        //监听事件
        setOnClickListener {
            // The red dot hides on every click, before any action is chosen. It shows again only
            // when setViewData runs with redpoint "1".
            mRedPoint.visibility = View.GONE

            val bean = mDataBean ?: return@setOnClickListener
            val rabbitPTInfo = UrlParseUtil.parseRabbitPTInfo(bean.skipurl)
            // The analytics event is sent only once that SDK reports it has been initialized.
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onEvent(this@MenuGroupItemView.context, "设置",bean.title)
            }

            LogUtil.d(MenuGroupItemView::class.java.simpleName, "rabbitPTInfo = $rabbitPTInfo")

            // The action type is lowercased, so "Share" and "share" match. A null action type ends
            // the click with no login check and no launch.
            when(rabbitPTInfo.actionType?.lowercase() ?: return@setOnClickListener){
                "scoreforapp" -> {
                    openMarket()
                    return@setOnClickListener
                }
                "share" ->{
                    LogUtil.d(MenuGroupItemView::class.java.simpleName,"share")
                    // With no share parameters, the dialog opens with an empty message.
                    if(rabbitPTInfo.paramMap.isEmpty()){
                        showShareDialog(null)
                    }else{
                        showShareDialog(rabbitPTInfo.paramMap)
                    }
                    return@setOnClickListener
                }
                "helpcenter" ->{
                    RabbitLauncher.openProtocol(context,rabbitPTInfo)
                    return@setOnClickListener
                }
                "setup" ->{
                    RabbitLauncher.openProtocol(context,rabbitPTInfo)
                    return@setOnClickListener
                }
                "permissionmanager" ->{
                    RabbitLauncher.openProtocol(context,rabbitPTInfo)
                    return@setOnClickListener
                }
                "customerservice"->{
                    val subtitle = bean.subtitle
                    val itemsFromSubtitle = subtitle?.split(',')
                    val title = itemsFromSubtitle?.getOrNull(0)
                    val phone = itemsFromSubtitle?.getOrNull(1)
                    val url = itemsFromSubtitle?.getOrNull(2)
                    ContactDialog.createDialog(context,phone,title,url).show()
                    return@setOnClickListener
                }
                "invitefriends" -> {
                    val configInstance = URLConfigInstance.getInstance()
                    val url = configInstance.getUrlCommonConfigBean().invitefriends
                    // The invite page opens only when the configured URL passes isHttpUrl;
                    // otherwise the click does nothing.
                    if(UrlCommonConfigBean.isHttpUrl(url)){
                        EsunWebViewActivity.launch(context,url!!,null)
                    }
                    return@setOnClickListener
                }
                else ->{
                    // 判断是否需要登录
                    if (bean.needlogin != "0") {
                        if (!UserSession.getInstance().isLoggedIn) {
                            UrlRouter.openUrl("mesport://login",context){
                                context.startActivity(it)
                            }
                            return@setOnClickListener
                        }
                    }
                    // 执行跳转的方法
                    RabbitLauncher.openProtocol(context, rabbitPTInfo)
                }
            }
        }


        //设置view的数据
        setViewData()
    }

    /**
     * Local helper that builds ConstraintLayout params, applies the block to them, assigns them
     * and returns the view for chaining.
     */
    private inline fun <T: View> T.lparams(width: Int, height: Int,init: ConstraintLayout.LayoutParams.()->Unit) : T {
        val lp = ConstraintLayout.LayoutParams(width, height)
        lp.init()
        this.layoutParams = lp
        return this
    }
    /**
     * Renders mDataBean. A null bean clears both texts and hides all badges.
     */
    private fun setViewData() {
        val bean = mDataBean
        // Uses the bean's arrowicon when set, and falls back to a fixed resource URI otherwise.
        ImageLoader.loadUrl(mArrowIcon, bean?.arrowicon?:"res:///2131231073")
        mMainTitle.text = bean?.title
        mSubTitle.text =
            if(UrlParseUtil.parseRabbitPTInfo(bean?.skipurl).actionType=="customerservice" || bean == null)
                null
            else
                bean.subtitle
        val recPointInfo = bean?.otherinfo
        // A flag shows its badge only when its value is exactly "1". Any other or missing value
        // hides it.
        if(recPointInfo?.get(OTHER_RED_POINT) == "1"){
            mRedPoint.visibility = View.VISIBLE
        }else{
            mRedPoint.visibility = View.GONE
        }
        if(recPointInfo?.get(OTHER_NEW_VERSION) == "1"){
            mNewView.visibility = View.VISIBLE
        }else{
            mNewView.visibility = View.GONE
        }
        val msgNum = recPointInfo?.get(OTHER_NUM)
        if(msgNum.isNullOrEmpty() ){
            mNumber.visibility = View.GONE
        }else{
            mNumber.visibility = View.VISIBLE
            // Counts up to 99 are shown as given, larger ones as "...", and non-numeric text is
            // shown raw. For example, "7" gives "7", "150" gives "...", and "abc" gives "abc".
            mNumber.text = try {
                if(Integer.parseInt(msgNum) <= 99){
                    msgNum
                }else{
                    "..."
                }
            }catch (e :Exception){
                msgNum
            }
        }
    }
    /**
     * With a map, copies content, title, img and url into the share message. Without one, the
     * message stays empty. Refresh is off in both cases. The dialog is shown through the hosting
     * activity's fragment manager, so the context must be a BaseActivity.
     */
    private fun showShareDialog( hashMap: HashMap<String, String>?) {
        val dialog = ShareDialogFragment()
        val bundle = Bundle()
        if (hashMap != null) {
            val builder = ShareChannelInfo()
            val messageInfo = ShareMessageInfo()
            messageInfo.content = hashMap["content"]
            messageInfo.title = hashMap["title"]
            messageInfo.img = hashMap["img"]
            messageInfo.url = hashMap["url"]
            builder.showRefresh = false
            builder.common = messageInfo
            dialog.setChannelInfo(builder)
        } else {
            val builder = ShareChannelInfo()
            val messageInfo = ShareMessageInfo()
            builder.showRefresh = false
            builder.common = messageInfo
            dialog.setChannelInfo(builder)
        }
        dialog.arguments = bundle
        dialog.show((context as? BaseActivity)!!.supportFragmentManager,"shareDialogFragment")
    }

    /**
     * Changes only the text view, not mDataBean, so the next re-render from updateView replaces
     * this title.
     */
    fun setTitle(title: String) {
        mMainTitle.text = title
    }

    /**
     * Null or empty JSON is ignored. Parse failures are caught, turn into null, and are ignored
     * too.
     */
    fun updateView(json: String?) {
        if(TextUtils.isEmpty(json)) return
        LogUtil.d(MenuGroupItemView::class.java.simpleName,"json =$json")
        val bean = try {
            JSON.parseObject(json,MenuGroupItemBean::class.java)
        }catch (e:Exception){
            null
        }
        updateView(bean)
    }

    private fun updateView(bean: MenuGroupItemBean?) {
        // The == here calls equals, so a bean equal to the current one skips re-rendering.
        if(bean == null || bean == mDataBean) return
        mDataBean = bean
        setViewData()
    }

    /**
     * Keys read from the bean's otherinfo map to drive the badge group.
     */
    companion object {
        private const val OTHER_NEW_VERSION = "isnewversion"
        private const val OTHER_NUM = "msgnum"
        private const val OTHER_RED_POINT = "redpoint"
    }
}
