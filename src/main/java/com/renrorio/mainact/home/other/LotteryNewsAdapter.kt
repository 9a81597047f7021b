/*
 * Binds lottery news items to a RecyclerView, one row per LotteryNewsResponseBean, and every row
 * uses the headline_news_normal layout. Items of type "0" get their own view type but the same
 * holder class. Binding fills the title, image, paid badge, release time and comment count, and
 * empty items get placeholder styling instead. Times and counts pass through setReplacedText,
 * which swaps ASCII punctuation for full-width forms in the order of replacements. Clicking a row
 * reports an analytics event through TCAgent and opens the item's url with RabbitLauncher.
 */
package com.renrorio.mainact.home.other

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.image.ImageLoadListener
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.model.response.LotteryNewsResponseBean
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppInitializer
import com.facebook.drawee.view.DraweeView
import com.facebook.drawee.view.SimpleDraweeView
import com.tendcloud.tenddata.TCAgent
import java.text.SimpleDateFormat
import java.util.Locale

class LotteryNewsAdapter(context: Context, fragment: Fragment?, list: List<LotteryNewsResponseBean>?) : BaseRecyclerAdapter<LotteryNewsAdapter.NewsItemType, LotteryNewsResponseBean>(context, list) {
    /**
     * Maps regex keys to full-width punctuation and applies them in insertion order; the three-dot
     * key comes before the single-dot key, so "..." becomes one "…" and not three "。".
     */
    private val replacements = LinkedHashMap<String, String>()
    /**
     * View type returned for items whose type is "0"; every other item gets 0.
     */
    private val adViewType = 1
    private var resources: Resources
    /**
     * A single listener shared by all rows; it only steps in when an image fails to load.
     */
    private val imageCallback: DefaultImageListener
    /**
     * Server times are parsed with the default locale as yyyy-MM-dd HH:mm:ss and shown as MM-dd
     * only.
     */
    private val parseFormat: SimpleDateFormat
    private val displayFormat: SimpleDateFormat

    init {
        resources = context.resources
        replacements["\\:"] = "："
        replacements["\\,"] = "，"
        replacements["\\.\\.\\."] = "…"
        replacements["\\("] = "（"
        replacements["\\)"] = "）"
        replacements["\\."] = "。"
        replacements["\\;"] = "；"
        replacements["\\["] = "【"
        replacements["\\]"] = "】"
        replacements["[?]"] = "？"
        replacements["\\!"] = "！"
        imageCallback = DefaultImageListener()
        parseFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        displayFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    }

    override fun getItemViewType(position: Int) = if ("0" == getItem(position).type) adViewType else 0

    override fun onBindViewHolder(holder: NewsItemType, position: Int) {
        val newsHolder = holder as NewsItemType
        val data = getItem(position)
        // The listener is set before the empty check, so placeholder rows also respond to clicks;
        // data and position are captured for the analytics event.
        newsHolder.itemView.setOnClickListener { view -> openNewsItem(data, position, newsHolder, this, view) }
        newsHolder as NormalNewsViewHolder
        // Placeholder items get space-padded blank text on comments and time, and a grey
        // background on the title, comments and time.
        if (data.isEmpty) {
            newsHolder.commentsView.text = "                             "
            newsHolder.timeView.text = "                             "
            newsHolder.titleView.setBackgroundResource(R.color.color_f4f4f4_B11)
            newsHolder.commentsView.setBackgroundResource(R.color.color_f4f4f4_B11)
            newsHolder.timeView.setBackgroundResource(R.color.color_f4f4f4_B11)
        } else {
            // Holders are recycled, so backgrounds left grey by a placeholder row have to be reset
            // here.
            newsHolder.titleView.setBackgroundResource(R.color.transparent)
            newsHolder.commentsView.setBackgroundResource(R.color.transparent)
            newsHolder.timeView.setBackgroundResource(R.color.transparent)
            val imageUrl = data.photos_2
            // Only the first URL in photos_2 is loaded; when there is none, the image is cleared
            // so a recycled row shows no leftover picture.
            if (imageUrl != null && imageUrl!!.isNotEmpty()) {
                ImageLoader.loadUrl(newsHolder.imageView, imageUrl[0], imageCallback)
            } else {
                newsHolder.imageView.setImageURI(null as String?)
            }
            if (!TextUtils.isEmpty(data.title)) {
                newsHolder.titleView.text = data.title
            }
            // The paid badge shows only when ispay is exactly "1".
            if ("1" == data.ispay) {
                newsHolder.typeView.visibility = View.VISIBLE
            } else {
                newsHolder.typeView.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data.type)) {
                val type = data.type
                if (type != null) {
                    when (type) {
                        "100", "101", "102", "103", "104", "105", "106", "107", "108" -> {
                            var validate: String
                            try {
                                validate = displayFormat.format(parseFormat.parse(data.time!!))
                            } catch (throwable: Throwable) {
                                validate = data.time ?: ""
                            }

                            setReplacedText(validate, newsHolder.timeView)
                            newsHolder.commentsView.visibility = View.GONE
                            return
                        }
                    }
                }
                var validate: String
                try {
                    validate = displayFormat.format(parseFormat.parse(data.time!!))
                } catch (throwable: Throwable) {
                    validate = data.time ?: ""
                }

                setReplacedText(validate, newsHolder.timeView)
                // A count of "5" is shown as "5" followed by the comments string; an empty count
                // or "0" hides the view.
                if (!TextUtils.isEmpty(data.num) && "0" != data.num) {
                    setReplacedText(data.num + resources.getString(R.string.comments), newsHolder.commentsView)
                } else {
                    newsHolder.commentsView.visibility = View.GONE
                }
                return
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemType {
        // Both view types share one layout and one holder class; any other type is rejected.
        if (viewType != 0 && viewType != adViewType) {
            throw IllegalArgumentException("Unknown View Type")
        }
        return NormalNewsViewHolder(inflater.inflate(R.layout.headline_news_normal, parent, false))
    }

    private class DefaultImageListener : ImageLoadListener() {

        /**
         * When loading fails, the row falls back to the default news background drawable.
         */
        override fun onFail(view: DraweeView<*>?, id: String?, throwable: Throwable?) {
            (view as SimpleDraweeView).setActualImageResource(R.drawable.default_new_bg)
        }
    }

    class NormalNewsViewHolder(v: View) : NewsItemType(v) {
        val imageView: SimpleDraweeView

        init {
            this.imageView = v.findViewById<View>(R.id.iv_news_img) as SimpleDraweeView
        }
    }

    /**
     * Holds the four text views that every news row needs; NormalNewsViewHolder adds the image
     * view.
     */
    abstract class NewsItemType(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView
        val commentsView: TextView
        val timeView: TextView
        val typeView: TextView

        init {
            this.titleView = v.findViewById<View>(R.id.tv_news_title) as TextView
            this.commentsView = v.findViewById<View>(R.id.tv_news_comments_count) as TextView
            this.timeView = v.findViewById<View>(R.id.tv_news_release_time) as TextView
            this.typeView = v.findViewById<View>(R.id.tv_news_type) as TextView
        }
    }

    companion object {

        /**
         * Builds the event id from the row position and from whether the item is an ad (type "0")
         * or news, e.g. an ad at position 3 gives "第3条广告"; id, type_name and type must be
         * non-null, or the !! checks throw before any event is sent or link opened.
         */
        private fun openNewsItem(data: LotteryNewsResponseBean, position: Int, holder: NewsItemType, adapter: LotteryNewsAdapter, view: View) {
            val eventId: String
            eventId = if ("0" == data.type) {
                "第" + position + "条广告"
            } else {
                "第" + position + "条资讯"
            }
            val params = HashMap<String, Any>()
            params["id"] = data.id!!
            params["typeName"] = data.type_name!!
            params["type"] = data.type!!
            // The event is sent only once TCAgent is initialized, but opening the url does not
            // depend on it.
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onEvent(EsunApplication.getContext(), "", eventId, params)
            }
            if (!TextUtils.isEmpty(data.url)) {
                RabbitLauncher.openProtocol(view.context, UrlParseUtil.parseRabbitPTInfo(data.url))
            }
        }
    }

    /**
     * Empty text hides the view; otherwise the view is made visible again, because other branches
     * may have hidden it on a recycled holder, and then each replacements pattern is applied in
     * turn.
     */
    private fun setReplacedText(s: String, view: TextView) {
        var s = s
        if (TextUtils.isEmpty(s)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            for ((key, value) in replacements) {
                s = s.replace(key.toRegex(), value)
            }
            view.text = s
        }
    }
}
