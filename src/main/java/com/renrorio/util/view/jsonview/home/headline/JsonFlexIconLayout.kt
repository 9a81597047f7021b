/*
 * Builds a horizontal row of equal-width, tappable entries from JSON content, each an icon beside
 * a title and a subtitle, with thin vertical dividers between them. applyWith converts the
 * "content" items into BusinessInfo beans and assigns them to data. The data setter discards the
 * existing children and rebuilds them in order through generateMetro and generateDivider. The
 * row's height is pinned to 60dp whenever layout params are set.
 */
package com.renrorio.util.view.jsonview.home.headline

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.renrorio.router.UrlRouter
import com.alibaba.fastjson.JSON
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.model.response.HeadlineBusinessResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.util.view.jsonview.EsunJsonMappingUtil
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class JsonFlexIconLayout(context: Context) : _LinearLayout(context), IJsonViewGroup{

    init {
        orientation = HORIZONTAL
    }

    private fun generateDivider() {
        view {
            backgroundColorResource = R.color.color_dadad6_B6
        }.lparams(width = 1, height = getDp2Px(40)) { gravity = Gravity.CENTER_VERTICAL }//用px
    }

    /**
     * Adds one entry with width 0 and weight 1, so n entries share equally the width that is left
     * after the dividers.
     */
    private fun generateMetro(data: HeadlineBusinessResponseBean.BusinessInfo) {
        // A fresh id is needed so the text column can be placed RIGHT_OF the image inside the
        // RelativeLayout.
        val imgViewGenerateId = ViewCompat.generateViewId()
        relativeLayout {
            backgroundResource = R.drawable.standard_item_ripple_selector
            // Tapping opens the entry's skipurl through UrlRouter, using this view's context to
            // start any activity.
            setOnClickListener {
                UrlRouter.openUrl(data.skipurl, context, context::startActivity)
            }
            simpleDraweeView {
                id = imgViewGenerateId
                ImageLoader.loadUrl(this, data.imgurl)
            }.lparams(width = getDp2Px(36), height = getDp2Px(36)) {
                addRule(RelativeLayout.CENTER_VERTICAL)
                leftMargin = getDp2Px(14)
            }

            linearLayout {
                orientation = LinearLayout.VERTICAL
                textView {
                    textColorResource = R.color.color_333333_A2
                    textSize = 16f
                    text = data.title
                }.lparams(width = wrapContent, height = wrapContent)
                textView {
                    textColorResource = R.color.color_999999_A4
                    textSize = 11f
                    text = data.subtitle
                }.lparams(width = wrapContent, height = wrapContent){ topMargin = getDp2Px(4) }
            }.lparams(width = wrapContent, height = wrapContent){
                addRule(RelativeLayout.CENTER_VERTICAL)
                leftMargin = getDp2Px(10)
                addRule(RelativeLayout.RIGHT_OF, imgViewGenerateId)
            }
        }.lparams(width = 0, height = matchParent) { weight = 1f }
    }

    var data: MutableList<HeadlineBusinessResponseBean.BusinessInfo>? = null
        set(value) {
            // Replaces all children. Three items give entry, divider, entry, divider, entry, which
            // is five views. A null or empty list leaves the row empty.
            field = value
            removeAllViews()
            value?.forEachIndexed { index, businessInfo ->
                if (index > 0) {
                    generateDivider()
                }
                generateMetro(businessInfo)
            }
        }

    /**
     * Made public so callers outside the view can build LinearLayout params; the result is the
     * parent's.
     */
    public override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams {
        return super.generateDefaultLayoutParams()
    }

    /**
     * Forces the height to 60dp whatever the caller asks, by changing the passed params in place.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params.apply {
            height = getDp2Px(60)
        })
    }


    override fun applyWith(key: String, value: Map<*, *>, bringBack: MutableMap<String, Any?>) {
        when (key) {
            "content" -> {
                // Items go through fastjson into BusinessInfo beans. Items that don't become a
                // JSON object are skipped, and missing content gives an empty row.
                data = EsunJsonMappingUtil.getItemsFromContent(value)?.mapNotNullTo(ArrayList<HeadlineBusinessResponseBean.BusinessInfo>()) {
                    (JSON.toJSON(it) as? JSON)?.let { json ->
                        JSON.toJavaObject(json, HeadlineBusinessResponseBean.BusinessInfo::class.java)
                    }
                } ?: ArrayList()
            }
        }
    }
}
