/*
 * Builds a white menu card from JSON: a small description label above a three-column grid that
 * does not scroll. update(baseBean) stores the description first and then passes the content JSON
 * to update(json), which clears the view, parses a MenuGroupContentBean and builds the card. So
 * the description has to be set before the JSON update, because the label reads mStrDes while it
 * is being built. MenuGridAdapter turns each item string into a cell. It shows the icon, title,
 * red dot and message count, and on a click it routes by the action type parsed from the item's
 * skip URL.
 */
package com.renrorio.util.view.esuncustomview.menugrid

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.renrorio.config.URLConfigInstance
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.model.response.UrlCommonConfigBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.GridViewNoScroll
import com.renrorio.util.view.esuncustomview.CustomViewUpdate
import com.renrorio.util.view.esuncustomview.menugroup.MenuGroupView
import com.renrorio.util.view.esuncustomview.menugroup.model.MenuGroupContentBean
import com.renrorio.util.view.esuncustomview.menugroup.model.MenuGroupItemBean
import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean
import com.facebook.drawee.view.SimpleDraweeView
import com.tendcloud.tenddata.TCAgent
import com.renrorio.d.contact.ContactDialog
import com.renrorio.router.UrlRouter
import org.jetbrains.anko._LinearLayout

import java.util.Locale

/**
 * Vertical container. Only the String and CustomViewBaseBean overloads of update have a body.
 */
class MenuGridGroupView(context: Context) : _LinearLayout(context), CustomViewUpdate {
    private lateinit var mDesTv: TextView
    /**
     * Description carried into the next build. It is null when the bean's desc is blank.
     */
    private var mStrDes: String? = null
    /**
     * The grid and its adapter are recreated on every build, and only the latest pair is kept.
     */
    private lateinit var menuGrideView: GridViewNoScroll
    private var menuGridAdapter: MenuGridAdapter? = null

    init {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * removeAllViews runs first so repeated updates do not stack cards. An empty string or a parse
     * exception then returns, which leaves the view empty.
     */
    override fun update(json: String) {
        removeAllViews()
        val menuGridGroupContentBean = if (json.isEmpty()) {
            null
        } else {
            try {
                JSON.parseObject(json, MenuGroupContentBean::class.java)
            } catch (ex: Exception) {
                null
            }
        }
                ?: return
        // Card holding the description label and the menu grid
        val contentLayout = _LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.shape_white)
            mDesTv = TextView(context).apply {
                minWidth = getDp2Px(62)
                minHeight = getDp2Px(22)
                setTextColor(Color.WHITE)
                textSize = 12f
                gravity = Gravity.CENTER
                paint.isFakeBoldText = true
            }
            addView(mDesTv)
            // Params are set after addView. WRAP_CONTENT with LEFT gravity keeps the label as a
            // tag at the card's left edge instead of stretching it.
            mDesTv.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.LEFT
            }

            // The label is hidden when no description was passed in, but it still takes part in
            // the layout code below.
            if (mStrDes.isNullOrEmpty()) {
                mDesTv.visibility = View.GONE
            } else {
                mDesTv.text = mStrDes
                mDesTv.visibility = View.VISIBLE
            }
            mDesTv.setBackgroundResource(R.drawable.menu_top_logined_des_bg)

            // If items is null the grid is skipped and the card holds only the label.
            menuGridGroupContentBean.items?.let { addView(addGridView(it)) }
        }
        addView(contentLayout)
        contentLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // There is a 15dp margin on the left, right and top, with no bottom margin.
            leftMargin = getDp2Px(15)
            rightMargin = getDp2Px(15)
            topMargin = getDp2Px(15)
        }
    }


    private fun addGridView(activityList: List<String>): View {
        // This sets the visibility of the whole MenuGridGroupView, not of the grid. An empty list
        // hides everything, and a later non-empty list makes it visible again.
        visibility = if (activityList.isEmpty()) View.GONE else View.VISIBLE
        menuGrideView = GridViewNoScroll(context)
        // Three columns match the adapter's fixed count, so all cells fit in one row.
        menuGrideView.numColumns = 3
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        menuGridAdapter = MenuGridAdapter(context, activityList)
        menuGrideView.adapter = menuGridAdapter
        menuGrideView.layoutParams = params
        // A transparent selector removes the default press highlight on cells.
        menuGrideView.selector = ColorDrawable(Color.TRANSPARENT)
        return menuGrideView
    }

    override fun update(baseBean: CustomViewBaseBean) {
        mStrDes = if (baseBean.desc.isNullOrEmpty()) {
            null
        } else {
            baseBean.desc
        }
        // content must be non-null here, because the !! throws a NullPointerException otherwise.
        update(baseBean.content!!)
    }

    /**
     * This overload and the one below do nothing for this view.
     */
    override fun update(json: String, needLogin: Boolean) {
    }

    override fun update(json: String, groupType: Int) {
    }

    companion object {
        /**
         * These are the keys read from each item's otherinfo map.
         */
        private const val OTHER_RED_POINT = "redpoint"
        private const val OTHER_NUM = "msgnum"
    }

    class MenuGridAdapter(private val mContext: Context, private val menuInfoList: List<String>) : BaseAdapter() {
        // The grid always shows three cells
        override fun getCount() = 3

        // Returns the list size rather than the item at the position
        override fun getItem(position: Int): Any {
            return if (menuInfoList.isNotEmpty()) menuInfoList.size else 0
        }

        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A fresh view is inflated on every call, and convertView is never reused.
            val view = LayoutInflater.from(mContext).inflate(R.layout.menu_group_item,parent,false)
            val iconSDV = view.findViewById<SimpleDraweeView>(R.id.icon)
            val msgnum = view.findViewById<TextView>(R.id.msg_num)
            val redPoint = view.findViewById<ImageView>(R.id.red_point)
            val menuName = view.findViewById<TextView>(R.id.menu_name)
            try {
                var mGridMenuBean: MenuGroupItemBean? = null
                // Each entry is item JSON. An empty entry or a parse failure gives a null bean.
                mGridMenuBean = if (menuInfoList[position].isEmpty()) {
                    null
                } else {
                    try {
                        JSON.parseObject(menuInfoList[position], MenuGroupItemBean::class.java)
                    } catch (ex: Exception) {
                        null
                    }
                }

                // The listener is attached even for a null bean. A click then only hides the red
                // dot and returns.
                view.setOnClickListener {
                    redPoint.visibility = View.GONE
                    val mGridMenuBean: MenuGroupItemBean = mGridMenuBean?:return@setOnClickListener
                    val rabbitPTInfo = UrlParseUtil.parseRabbitPTInfo(mGridMenuBean.skipurl)
                    if (AppInitializer.isTcAgentInitialized()) {
                        // The analytics event is sent only once the agent is initialized, and it
                        // carries the item title.
                        TCAgent.onEvent(mContext, "我的", mGridMenuBean.title)
                    }
                    LogUtil.d(MenuGroupView::class.java.simpleName,"rabbitPTInfo = $rabbitPTInfo")
                    // Lowercasing with Locale.ROOT makes the match case-insensitive, so
                    // "CustomerService" takes the first branch. A null action type ends the click.
                    val actionType = rabbitPTInfo.actionType?.lowercase(Locale.ROOT) ?: return@setOnClickListener
                    when (actionType) {
                        "customerservice" -> {
                            val subTitle = mGridMenuBean.subtitle
                            // Subtitle fields are ordered QQ, phone, WeChat. For example "123,456"
                            // gives qq 123, tel 456 and wechat null, because getOrNull returns
                            // null instead of throwing.
                            val strings: List<String>? = subTitle?.split(',')
                            val qq = strings?.getOrNull(0)
                            val tel = strings?.getOrNull(1)
                            val wechat = strings?.getOrNull(2)
                            ContactDialog.createDialog(mContext, tel, qq, wechat).show()
                        }
                        "setup", "helpcenter" -> {
                            RabbitLauncher.openProtocol(mContext, rabbitPTInfo)
                        }
                        "invitefriends" -> {
                            val invitefriends = URLConfigInstance.getInstance().getUrlCommonConfigBean().invitefriends
                            // The configured invite URL opens only when isHttpUrl accepts it and
                            // it is non-null. Otherwise the click does nothing.
                            if (UrlCommonConfigBean.isHttpUrl(invitefriends) && invitefriends != null) {
                                UrlRouter.openUrl(invitefriends, mContext) { mContext.startActivity(it) }
                            }
                        }
                        "scoreforapp" -> {
                            AppUtil2.openMarket()
                        }
                        else -> {
                            // needlogin of anything but "0", null included, sends a logged-out
                            // user to the login route instead of the target.
                            if (mGridMenuBean.needlogin !="0" &&
                                !UserSession.getInstance().isLoggedIn
                            ) {
                                UrlRouter.openUrl(
                                    "mesport://login",
                                    mContext
                                ) { mContext.startActivity(it) }
                            } else {
                                RabbitLauncher.openProtocol(mContext, rabbitPTInfo)
                            }
                        }
                    }
                }

                val icon = mGridMenuBean?.icon
                if (!icon.isNullOrEmpty()) {
                    ImageLoader.loadUrl(iconSDV, icon)}

                // Items of this typename show a count after the title. A subtitle starting with
                // '0' shows the title alone. A null subtitle throws at !!, and the outer catch
                // handles it.
                if ("cxhconpon" == mGridMenuBean?.typename) {
                    menuName.text = if (mGridMenuBean?.subtitle!!.startsWith('0'))
                        mGridMenuBean?.title
                    else buildSpan(
                        mGridMenuBean?.title,
                        " x" + mGridMenuBean?.subtitle
                    )
                } else {
                    menuName.text = mGridMenuBean?.title
                }

                // The red dot appears only when the value is exactly "1".
                if (mGridMenuBean?.otherinfo?.get(MenuGridGroupView.OTHER_RED_POINT) == "1")
                    redPoint.visibility = View.VISIBLE
                else redPoint.visibility = View.GONE
                mGridMenuBean?.otherinfo?.get(MenuGridGroupView.OTHER_NUM).let {
                    if (it.isNullOrEmpty()) {
                        msgnum.visibility = View.GONE
                    } else {
                        msgnum.visibility = View.VISIBLE
                        // Counts above 99 show as "...", so "120" becomes "..." while "5" stays
                        // "5". A non-numeric value throws NumberFormatException, which the outer
                        // catch handles.
                        msgnum.text = if (it.toInt() > 99) "..." else it
                    }
                }
            } catch (ex: Exception) {
                // Any exception in the block only hides the icon. The view is still returned with
                // whatever fields were already set.
                iconSDV.visibility = View.GONE
            }
            return view
        }

        /**
         * Appends both texts and styles only the second one. l1 marks where the second part
         * starts, and it stays 0 when strC is null.
         */
        private fun buildSpan(strC: CharSequence?, strCStr: CharSequence?): SpannableStringBuilder {
            val builder = SpannableStringBuilder()
            var l1 = 0
            strC?.let {
                builder.append(strC)
                l1 = strC.length
            }

            strCStr?.let {
                builder.append(strCStr)
                // For "Coupon" plus " x3", both spans cover indices 6 to 9: a size of 12dp (dip is
                // true) and the fixed ARGB colour. INCLUSIVE_EXCLUSIVE extends the spans to text
                // inserted at their start but not at their end.
                builder.setSpan(
                    AbsoluteSizeSpan(12, true),
                    l1, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    ForegroundColorSpan(0xffa0a8ac.toInt()),
                    l1, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return builder
        }
    }
}
