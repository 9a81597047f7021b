/*
 * Builds a home-feed section: a grey separator strip, a header row with an accent bar, a bold
 * title and a tappable "more" link, then a horizontally scrolling row of expert cards. Data comes
 * in through the applyWith callbacks. The "spacing" string sets the gap between cards, and the
 * "content" map sets the link text and URL and turns each item into an Expert bean. Assigning
 * mData rebuilds the card row and hides the whole layout when there are no items. mMargin is only
 * read while mData is being set, so "spacing" must arrive before "content" for it to affect the
 * gaps.
 */
package com.renrorio.util.view.jsonview.home.headline

import org.jetbrains.anko.windowManager
import org.jetbrains.anko.textColorResource
import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.jsonview.json.util.parseWidthHeightWithUnit
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.model.response.HeadlineBusinessResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.util.view.jsonview.EsunJsonMappingUtil
import com.renrorio.d.contact.avatarCircleImageView
import com.renrorio.router.UrlRouter

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class JsonSwipeIconLayout(context: Context) : _LinearLayout(context), IJsonViewGroup {

    //得到左右两边有多少空格
    private var mMargin = 0

    /**
     * Both values are shared by every instance. DEFAULT_LEFT_RIGHT_MARGIN (15dp) is the outer edge
     * margin, and it also sets the card width in generateExpertView.
     */
    private companion object {
        /**
         * The title's rightOf rule looks up this id, so the title sits just right of the accent
         * bar.
         */
        val indicatorId = ViewCompat.generateViewId()
        val DEFAULT_LEFT_RIGHT_MARGIN = getDp2Px(15)
    }

    /**
     * This is the row inside the scroll view, which the mData setter clears and refills. It is
     * assigned in init, so it exists before any callback can set mData.
     */
    private lateinit var mContainer: _LinearLayout
    private var mExpertHorizontalScrollView: HorizontalScrollView? = null
    private lateinit var mSubTitle: TextView
    /**
     * This stays null until a "content" map arrives. A tap on the link before then passes null to
     * UrlRouter.openUrl.
     */
    private var mMoreUrl: String? = null

    /**
     * The vertical orientation stacks the children in the order they are added: separator, header,
     * then scroll view.
     */
    init {
        orientation = LinearLayout.VERTICAL
        view {
            backgroundResource = R.color.color_e8e8e8_B10
        }.lparams(width = matchParent, height = getDp2Px(10))

        relativeLayout {
            view {
                id = JsonSwipeIconLayout.indicatorId
                backgroundResource = R.drawable.coner_a8
            }.lparams(width = getDp2Px(3), height = getDp2Px(12)) {
                leftMargin = getDp2Px(15)
                topMargin = getDp2Px(3)
            }

            textView {
                text = "专家资讯"
                textColorResource = R.color.color_333333_A2
                textSize = 14f
                typeface = Typeface.DEFAULT_BOLD
            }.lparams {
                rightOf(id = indicatorId)
                leftMargin = getDp2Px(5)
            }
            // A reference is kept so that "content" can replace the default "more" text with the
            // server subtitle.
            mSubTitle = textView {
                setText(R.string.more)
                textColorResource = R.drawable.recommend_next_text_color
                textSize = 12f
                setOnClickListener {
                    UrlRouter.openUrl(mMoreUrl, context, context::startActivity)
                }
            }.lparams {
                alignParentRight()
                rightMargin = getDp2Px(15)
            }
        }.lparams(width = matchParent, height = wrapContent) {
            topMargin = getDp2Px(10)
        }

        // The height is fixed at 95dp, and each card uses MATCH_PARENT height, so every card fills
        // this height.
        mExpertHorizontalScrollView = horizontalScrollView {
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER

            // The inner row's lparams result is cast back to _LinearLayout so that cards can later
            // be added with the Anko DSL on mContainer.
            mContainer = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) as _LinearLayout
        }.lparams(width = matchParent, height = getDp2Px(95)) {
            topMargin = getDp2Px(5)
            bottomMargin = getDp2Px(5)
        }


    }

    /**
     * Appends one clickable card (avatar, title, subtitle) to mContainer and sizes it from the
     * screen width. The width is (screen width − 2 × 15dp) / 5, so about five cards show at once.
     * For example, at 1080px wide and 3x density, 15dp is 45px, and (1080 − 90) / 5 gives 198px.
     * The first card gets a 15dp left margin and later cards get `margin`. The last card gets a
     * 15dp right margin. A single card is both first and last, so it gets both edges.
     */
    private fun generateExpertView(
        data: HeadlineBusinessResponseBean.RecommendArticle.Expert,
        first: Boolean,
        last: Boolean,
        margin: Int
    ) {

        mContainer.linearLayout {
            backgroundResource = R.drawable.standard_item_ripple_selector
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // Each card opens its own skipurl through UrlRouter.
            setOnClickListener {
                UrlRouter.openUrl(data.skipurl, context, context::startActivity)

            }
            avatarCircleImageView {
                // A null icon keeps the placeholder avatar, and the rest of the row is still built.
                data.icon?.let { showImage(it) }
            }.lparams(getDp2Px(45), getDp2Px(45)) {
                topMargin = getDp2Px(5)
            }

            textView {
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                textColorResource = R.color.color_333333_A2
                textSize = 12f
                text = data.title
            }.lparams(matchParent, wrapContent) {
                topMargin = getDp2Px(4)
            }

            textView {
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                textColorResource = R.color.color_999999_A4
                textSize = 10f
                // The subtitle is parsed as HTML markup. A null subtitle leaves the text empty
                // instead of failing.
                text =
                    if (data.subtitle != null) Html.fromHtml(data.subtitle!!) else null
            }.lparams(matchParent, wrapContent) {
                topMargin = getDp2Px(2)
                bottomMargin = getDp2Px(4)
            }
            // 单独处理
        }.apply {
            // Screen metrics are read again for every card and are not cached.
            val dm = DisplayMetrics()
            mContainer.context.windowManager.defaultDisplay.getMetrics(
                dm
            )
            lparams(
                (dm.widthPixels - (DEFAULT_LEFT_RIGHT_MARGIN shl 1)) / 5,
                LinearLayout.LayoutParams.MATCH_PARENT
            ) {
                // The gap to the previous card is only applied after the first card, so the row
                // starts exactly at the 15dp edge.
                leftMargin = if (first) DEFAULT_LEFT_RIGHT_MARGIN else margin
                rightMargin = if (last) DEFAULT_LEFT_RIGHT_MARGIN else 0
            }
        }

    }


    /**
     * This override and the similar ones below only forward to the IJsonViewGroup default
     * implementations.
     */
    override fun applyFinish(view: View, params: ViewGroup.LayoutParams?, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyFinish(view, params, bringBack)
    }

    override fun applyFinish(target: Any?, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyFinish(target, bringBack)
    }

    override fun applyLayoutParametersWith(
        key: String,
        list: List<*>,
        params: ViewGroup.LayoutParams,
        bringBack: MutableMap<String, Any?>
    ): Boolean {
        return super<IJsonViewGroup>.applyLayoutParametersWith(key, list, params, bringBack)
    }

    override fun applyLayoutParametersWith(
        key: String,
        value: String,
        params: ViewGroup.LayoutParams,
        bringBack: MutableMap<String, Any?>
    ): Boolean {
        return super<IJsonViewGroup>.applyLayoutParametersWith(key, value, params, bringBack)
    }

    override fun applyLayoutParametersWith(
        key: String,
        map: Map<*, *>,
        params: ViewGroup.LayoutParams,
        bringBack: MutableMap<String, Any?>
    ): Boolean {
        return super<IJsonViewGroup>.applyLayoutParametersWith(key, map, params, bringBack)
    }

    override fun applyStart(view: View, params: ViewGroup.LayoutParams?, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyStart(view, params, bringBack)
    }

    override fun applyStart(target: Any?, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyStart(target, bringBack)
    }

    override fun applyWith(key: String, list: List<*>, bringBack: MutableMap<String, Any?>) {
        super<IJsonViewGroup>.applyWith(key, list, bringBack)
    }

    /**
     * Only "spacing" is handled here, and any other string key is ignored without calling the
     * interface default. The parsed value is stored and then used as the left margin of every
     * non-first card on the next rebuild.
     */
    override fun applyWith(key: String, value: String, bringBack: MutableMap<String, Any?>) {
        when (key) {

            "spacing" -> {
                mMargin = value.parseWidthHeightWithUnit()
            }

        }
    }

    /**
     * Only the "content" map key is handled. It updates the header link, then converts the map's
     * items into Expert beans and assigns them to mData.
     */
    override fun applyWith(key: String, map: Map<*, *>, bringBack: MutableMap<String, Any?>) {
        when (key) {
            "content" -> {
                // A missing subtitle falls back to the fixed text "更多资讯".
                mSubTitle.text = map["subtitle"]?.toString() ?: "更多资讯"
                mMoreUrl = map["subtitle_skipurl"].toString()


                val itemVersity = ArrayList<HeadlineBusinessResponseBean.RecommendArticle.Expert>()
                // Each item is round-tripped through fastjson. Items that do not convert to a JSON
                // object, or that map to a null bean, are skipped without error, so the card count
                // can be lower than the item count.
                EsunJsonMappingUtil.getItemsFromContent(map)?.forEach {
                    (JSON.toJSON(it) as? JSON)?.let { itIn ->
                        JSON.toJavaObject(itIn,HeadlineBusinessResponseBean
                            .RecommendArticle.Expert::class.java)
                    }?.let { item ->
                        itemVersity.add(item)
                    }
                }
                // This assignment triggers the mData setter, which rebuilds the visible cards.
                mData = itemVersity


            }

        }
    }

    override fun inflateChildView(
        context: Context,
        viewName: String,
        map: Map<*, *>,
        payload: IJsonViewGroup.PayLoad?
    ): View? {
        return super<IJsonViewGroup>.inflateChildView(context, viewName, map, payload)
    }

    override fun inflateChildViewFinish(
        childViews: List<*>,
        payload: IJsonViewGroup.PayLoad
    ) {
        super<IJsonViewGroup>.inflateChildViewFinish(childViews, payload)
    }

    override fun inflateChildViewStart(
        childViews: MutableList<Any?>,
        payload: IJsonViewGroup.PayLoad
    ) {
        super<IJsonViewGroup>.inflateChildViewStart(childViews, payload)
    }

    override fun reInjectCheckView(id: Int): View? {
        return super<IJsonViewGroup>.reInjectCheckView(id)

    }

    /**
     * The _LinearLayout version is named explicitly, so child views get LinearLayout params.
     */
    override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams {
        return super<_LinearLayout>.generateDefaultLayoutParams()
    }

    /**
     * Setting this replaces all existing cards, so assigning the same list twice still rebuilds
     * them and never adds duplicates.
     */
    private var mData: List<HeadlineBusinessResponseBean.RecommendArticle.Expert>? = null
        set(value) {
            field = value
            mContainer.removeAllViews()
            // Null and empty lists both hide the entire section, header included, and do not just
            // empty the row.
            if (value.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            // The first and last flags come from the index, so a list with one item marks that
            // card as both.
            value?.forEachIndexed { i, t ->
                generateExpertView(t, i == 0, i == value.size - 1, mMargin)
            }
        }

}
