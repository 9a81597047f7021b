/*
 * Shows a paged list of headline news that a JSON-driven view builder fills and configures through
 * the IJsonViewGroup callbacks. A "content" map passed to applyWith replaces the adapter's rows,
 * and each load-more gesture requests the next page of ten from the network and appends it. mPn
 * counts the pages fetched by load-more; applyStart resets it to 0, and only a successful response
 * advances it. applyFinish leaves the instance in the bring-back map, so getSelf can later find it
 * in a Result.
 */
package com.renrorio.util.view.jsonview.home.headline

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.renrorio.d.contact.ApiRequest
import com.renrorio.esunlibrary.jsonview.json.Result
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup
import com.renrorio.mainact.home.jsonbean.HeadlineNewsResponseBean
import com.renrorio.mainact.home.model.request.HeadlineHotInfoRequestBean
import com.renrorio.mainact.home.model.response.LotteryNewsResponseBean
import com.renrorio.mainact.home.other.LotteryNewsAdapter
import com.renrorio.mesportstore.R
import com.renrorio.netclient.RequestClient
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.helper.refreshCompleted
import com.renrorio.util.view.jsonview.EsunJsonMappingUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

class JsonInfoList(context: Context) : LoadMoreListView(context), IJsonViewGroup {

    private val mAdapter = LotteryNewsAdapter(context, null, null)

    /**
     * Rows are split by a divider 1 unit high, inset 15dp from both edges.
     */
    init {
        setAdapter(mAdapter)
        setDividerHeight(1)
        setDividerColor(ContextCompat.getColor(context, R.color.color_e8e8e8_B10))
        setDividerMarginLeft(AppUtil2.dpToPx(15f))
        setDividerMarginRight(AppUtil2.dpToPx(15f))
        // The requested page is mPn + 1, while mPn is bumped only on success. After applyStart,
        // the first load asks for "1" and a success moves mPn to 1, so the next load asks for "2";
        // a failure keeps mPn, so the same page is asked for again.
        onLoadMore {
            val netClient = esunNetClient
            ApiRequest<HeadlineNewsResponseBean>().apply { request = HeadlineHotInfoRequestBean().apply {
                url = "https://api.sportsapp.example/meappinfo/headline/get_hot_information"
                pn = (mPn + 1).toString()
                rn = "10"
            } }.apply { setOnSuccess {
                mPn++
                it.information?.let {
                    // When information is null, nothing is added and loading more ends.
                    add(it)
                } ?: add(emptyList())
            } }.apply { setOnError {
                // An error only ends the loading state; nothing is appended and the page count
                // stays put.
                performLoadMoreCompleted()
            } }.execute(netClient, HeadlineNewsResponseBean::class.java)
        }
    }

    /**
     * Appends a page and passes whether it filled the ten rows asked for by rn, so 10 rows give
     * true and 7 give false.
     */
    internal fun add(data:List<LotteryNewsResponseBean>){
        mAdapter.appendItems(data)
        refreshCompleted(data.size>= 10)
    }

    /**
     * Unlike add, replaces every row with data, then applies the same ten-row test.
     */
    private fun notifyDataSetChanged(data:List<LotteryNewsResponseBean>){
        mAdapter.setItems(data)
        refreshCompleted(data.size>= 10)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return super.generateDefaultLayoutParams()
    }

    /**
     * Only no_result_text is acted on; any other string key is ignored.
     */
    override fun applyWith(key: String, value: String, bringBack: MutableMap<String, Any?>) {
        when (key) {
            "no_result_text" -> setNoResultText(value)
        }
    }

    override fun applyWith(key: String, map: Map<*, *>, bringBack: MutableMap<String, Any?>) {
        when (key) {
            "content" -> {
                // Each item is turned into a fastjson tree and mapped to LotteryNewsResponseBean.
                // Items that do not become a JSON value are dropped by mapNotNull, and when no
                // items are found the list is emptied.
                notifyDataSetChanged(EsunJsonMappingUtil.getItemsFromContent(map)?.mapNotNull {
                    JSON.toJSON(it)
                            ?.run { this as? JSON }
                            ?.run { JSON.toJavaObject(this, LotteryNewsResponseBean::class.java) }
                } ?: emptyList())
            }
        }
    }

    override fun applyWith(key: String, list: List<*>, bringBack: MutableMap<String, Any?>) {

    }

    override fun applyStart(view: View, params: ViewGroup.LayoutParams?, bringBack: MutableMap<String, Any?>) {
    }

    override fun applyFinish(view: View, params: ViewGroup.LayoutParams?, bringBack: MutableMap<String, Any?>) {
    }

    override fun applyLayoutParametersWith(key: String, value: String, params: ViewGroup.LayoutParams, bringBack: MutableMap<String, Any?>): Boolean {
        return false
    }

    override fun applyLayoutParametersWith(key: String, list: List<*>, params: ViewGroup.LayoutParams, bringBack: MutableMap<String, Any?>): Boolean {
        return false
    }

    override fun applyLayoutParametersWith(key: String, map: Map<*, *>, params: ViewGroup.LayoutParams, bringBack: MutableMap<String, Any?>): Boolean {
        return false
    }

    override fun inflateChildViewStart(list: MutableList<Any?>, payLoad: IJsonViewGroup.PayLoad) {
    }

    override fun inflateChildViewFinish(list: List<*>, payLoad: IJsonViewGroup.PayLoad) {
    }

    private var mPn = 0

    /**
     * Resets the load-more page count at the start of each build, so reapplied content starts
     * paging from 1 again.
     */
    override fun applyStart(outerPayLoad: Any?, bringBack: MutableMap<String, Any?>) {
        mPn = 0
    }


    /**
     * Stores this view under INFO_LIST_SELF in the bring-back map that getSelf reads.
     */
    override fun applyFinish(outerPayLoad: Any?, bringBack: MutableMap<String, Any?>) {
        bringBack[INFO_LIST_SELF] = this
    }

    override fun reInjectCheckView(index: Int): View? {
        return null
    }

    companion object {

        private const val INFO_LIST_SELF = "#info_list#"

        /**
         * Held in the companion, so every JsonInfoList sends its load-more requests through this
         * one client.
         */
        internal val esunNetClient = RequestClient()
        /**
         * Returns null when result or its bring-back map is null, when the key is absent, or when
         * the stored value is not a JsonInfoList.
         */
        fun getSelf(result: Result?): JsonInfoList? {
            return result?.dataBringBackFromView?.get(INFO_LIST_SELF) as? JsonInfoList
        }
    }
}
