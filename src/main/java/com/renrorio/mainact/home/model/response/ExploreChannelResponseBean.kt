/*
 * Holds carousel items and categorised channels, and flattens the categories into one list of
 * header and channel rows. Call reviewOriginData after discovery is filled; it clears and rebuilds
 * the four reviewed lists each time, so repeated calls give the same result. Header rows are
 * Channel objects built on the spot and tagged ITEMTYPE_CATEGORY, and the index lists record where
 * they sit.
 */
package com.renrorio.mainact.home.model.response

import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean
import java.io.Serializable

class ExploreChannelResponseBean : BaseBean() {
    var carousel: List<CarouselBean>? = null
    var discovery: ArrayList<CategoryBean>? = null
    var reviewedChannelList: ArrayList<CategoryBean.Channel> = ArrayList()
    var reviewedCategoryList: ArrayList<ReviewedCategory> = ArrayList()
    var reviewedCategoryIndexList: ArrayList<Int> = ArrayList()
    var reviewedCategoryOriginIndexList: ArrayList<Int> = ArrayList()

    /**
     * Example: discovery [A: a1, a2; B: b1] records indices -1, 0 and 2, 3, origin indices 0 and
     * 3, and ends as [a1, a2, B, b1] once the first row is dropped.
     */
    fun reviewOriginData() {
        if (discovery == null)
            return

        reviewedChannelList.clear()
        reviewedCategoryList.clear()
        reviewedCategoryIndexList.clear()
        reviewedCategoryOriginIndexList.clear()
        discovery!!.forEach {
            // A category with null channels adds nothing, not even a header; one with an empty
            // name adds its channels without a header.
            it?.channels?.let {channels ->
                if (!TextUtils.isEmpty(it.category)) {
                    val reviewedCategory = ReviewedCategory(it.category, reviewedChannelList.size).apply{
                        reviewedCategoryList.add(this)
                    }

                    // Each named category adds two entries: the header's position minus one and
                    // its position, both counted before the final removal.
                    reviewedCategoryIndexList.add(reviewedChannelList.size - 1)
                    reviewedCategoryIndexList.add(reviewedChannelList.size)
                    reviewedCategoryOriginIndexList.add(reviewedChannelList.size)
                    reviewedChannelList.add(CategoryBean.Channel().apply {
                        channelname = it.category
                        this.itemType = ITEMTYPE_CATEGORY
                    })
                }
                channels.forEach {
                    if (it != null) {
                        // Tags the same objects held in discovery, since they are added by
                        // reference.
                        it.itemType = ITEMTYPE_CHANNEL
                        reviewedChannelList.add(it)
                    }
                }
            }
        }
        if (reviewedChannelList.isNotEmpty())
            reviewedChannelList.removeAt(0)
    }

    class CarouselBean : BaseBean(), Serializable {
        var channelidlist: String? = null
        var title: String? = null
        var img: String? = null
    }

    class CategoryBean : BaseBean() {
        var category: String? = null
        var num: Int = 0
        var channels: List<Channel>? = null

        class Channel : BaseBean() {
            var channelid: String? = null
            var channelname: String? = null
            var newsnum: String? = null
            var subnum: String? = null
            var image: String? = null
            var ctype: String? = null
            var subscribed: String? = null
            var addtime: String? = null
            var lasttime: String? = null
            var subtitle: String? = null
            /**  类型为分类还是专栏  */
            @JSONField(serialize = false)
            var itemType: String? = null
        }
    }

    class ReviewedCategory(val category2: String?, val index: Int)

    companion object {
        const val ITEMTYPE_CATEGORY = "category"
        const val ITEMTYPE_CHANNEL = "channel"
    }
}
