/*
 * Shows a horizontal headline bar: a notice icon followed by a ViewFlipper that cycles single-line
 * bulletin texts upward. Bulletins arrive by assigning data or through applyWith with key
 * "content", which also accepts an optional "interval" entry as the flip period in milliseconds.
 * Each assignment of data rebuilds the flipper's children and starts or stops flipping depending
 * on how many bulletins there are. Tapping a line routes to that bulletin's skipurl through
 * UrlRouter.
 */
package com.renrorio.util.view.jsonview.home.headline

import org.jetbrains.anko.textColorResource
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.model.response.HeadlineBusinessResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.util.view.jsonview.EsunJsonMappingUtil

import com.renrorio.router.UrlRouter
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.viewFlipper
import org.jetbrains.anko.wrapContent

class JsonHomeCarouselView(context: Context) : _LinearLayout(context), IJsonViewGroup {

    private val mNotice: ImageView
    private val mCarousel: ViewFlipper


    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(0, 6.getDp2Px(), 0, 6.getDp2Px())
        mNotice = imageView {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_notice)
        }.lparams(width = wrapContent, height = wrapContent)

        mCarousel = viewFlipper {
            // Default of 4000 ms between flips; applyWith replaces it when the map has an
            // "interval" entry.
            flipInterval = 4000
            foregroundGravity = Gravity.CENTER
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.viewflipper_push_up_in)
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.viewfliper_push_up_out)
            isAutoStart = true
        }.lparams(width = 0, height = matchParent) {
            weight = 1f
            leftMargin = 10.getDp2Px()
        }
    }

    // One text line per bulletin; the carousel only flips when there is more than one.
    var data: List<HeadlineBusinessResponseBean.Bulletins>? = null
        set(value) {
            field = value
            // Clearing first makes each assignment replace the bulletins rather than append to
            // them.
            mCarousel.removeAllViews()
            value?.forEach {
                mCarousel.addView(with((context)) {
                    TextView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        textColorResource = R.color.color_999999_A4
                        textSize = 12f
                        setSingleLine(true)
                        ellipsize = TextUtils.TruncateAt.END
                        gravity = Gravity.CENTER_VERTICAL
                        // The value is parsed as HTML, so markup in a bulletin renders as styled
                        // text.
                        text = Html.fromHtml(it.value)
                        // The listener's own parameter is ignored, so it refers to the bulletin,
                        // and each line keeps its own skipurl.
                        setOnClickListener { _ ->
                            UrlRouter.openUrl(it.skipurl, context, context::startActivity)
                        }
                    }
                }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            with(mCarousel){
                // For example, one bulletin is shown still, while null or an empty list leaves the
                // flipper blank and stopped.
                if (value != null && value.size > 1) {
                    isAutoStart = true
                    startFlipping()
                } else {
                    isAutoStart = false
                    stopFlipping()
                }
            }
        }

    /**
     * Widens visibility to public while keeping the LinearLayout default.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams = super.generateDefaultLayoutParams()

    override fun applyWith(key: String, map: Map<*, *>, bringBack: MutableMap<String, Any?>) {
        when (key) {
            "content" -> {
                // Items that do not convert to a JSON value are dropped, and a null item list
                // becomes an empty list, which clears the carousel.
                data = EsunJsonMappingUtil.getItemsFromContent(map)?.mapNotNull { (JSON.toJSON(it) as? JSON)?.run { JSON.toJavaObject(this, HeadlineBusinessResponseBean.Bulletins::class.java) } }.orEmpty()
                // The interval is parsed with toInt, so it must be an integer string.
                map["interval"]?.toString()?.let { mCarousel.flipInterval = it.toInt() }
            }
            else -> {
            }
        }
    }
}
