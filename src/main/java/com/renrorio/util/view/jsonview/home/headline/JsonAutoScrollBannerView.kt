/*
 * Configures an auto-scrolling banner from JSON. applyWith turns the "content" items into banner
 * beans, then sets the slide interval and whether the indicators show. The banner's height is held
 * at 100dp, both as its minimum and through setLayoutParams.
 */
package com.renrorio.util.view.jsonview.home.headline

import android.content.Context
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.jsonview.json.util.isTrue
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.fragment.homeusercenter.model.BussinessBannerInfoBean
import com.renrorio.util.view.AutoScrollBannerView
import com.renrorio.util.view.jsonview.EsunJsonMappingUtil

class JsonAutoScrollBannerView(context: Context) : AutoScrollBannerView(context), IJsonViewGroup{
    init {
        minimumHeight = getDp2Px(100)
    }


    /**
     * Widened to public so code outside the view can get default params; the result is the
     * parent's.
     */
    public override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return super.generateDefaultLayoutParams()
    }

    /**
     * Overrides any requested height with 100dp by changing the caller's params object in place
     * before passing it on.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params.apply {
            height = getDp2Px(100)
        })
    }

    /**
     * Only the "content" key is handled and other keys are ignored. A missing interval gives
     * 5000ms, and "1000" is raised to 3000ms.
     */
    override fun applyWith(key: String, value: Map<*, *>, bringBack: MutableMap<String, Any?>) {
        when (key) {
            "content" -> {
                // Each item goes through fastjson into a BussinessBannerInfoBean. Items that don't
                // become a JSON object are dropped, and a null item list gives an empty banner.
                setData(
                    EsunJsonMappingUtil.getItemsFromContent(value)?.mapNotNullTo(ArrayList<BussinessBannerInfoBean>()) {
                        (JSON.toJSON(it) as? JSON)?.let { json ->
                            JSON.toJavaObject(json, BussinessBannerInfoBean::class.java)
                        }
                    } ?: ArrayList()
                )
                // 轮播间隔最小 3000ms
                setInterval(Math.max(value["interval"]?.toString()?.toLong()
                    ?: 5000L, 3000L))
                setIndicatorVisible(!value["hide_indicators"]?.toString().isTrue())
            }
        }
    }
}
