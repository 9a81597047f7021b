/*
 * Builds a pull-to-refresh layout from a list of JSON child descriptions and keeps exactly one
 * scrollable child as its content. inflateChildViewStart runs before the children are inflated. It
 * keeps only the first entry whose mapped class is a NestedScrollingChild and stores the entries
 * before it in the payload's obj. After inflation, inflateChildViewFinish reads that same payload
 * and inflates those entries into the header of the content RecyclerView. applyFinish stores the
 * layout in the bring-back map so that getSelf can later fetch it from a Result.
 */
package com.renrorio.util.view.jsonview

import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.esunlibrary.jsonview.ViewInflateFactory
import com.renrorio.esunlibrary.jsonview.json.Result
import com.renrorio.esunlibrary.jsonview.json.mapping.JsonViewClassMapping
import com.renrorio.esunlibrary.jsonview.json.util.JsonViewParseUtil
import com.renrorio.esunlibrary.jsonview.json.view.IJsonViewGroup
import com.renrorio.esunlibrary.util.extension.isSubClassOf
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.HeaderFooterRecyclerView

class JsonEsunRefreshLayout(context: Context) : EsunRefreshLayout(context), IJsonViewGroup {

    /**
     * 针对使用头尾布局的listview进行头尾布局设置操作
     *
     * 1，通过 headView 非空判定是否是头尾布局listview
     * 2，目前仅判断adapter是否是headerFooterAdapter,如果不是，则不进行数据填充。
     *
     * @param child 子布局
     * @param childData 需要填充的头布局数据
     */
    private fun setUpListView(child: View?, childData: HeaderAndFooterViewWrapper?) {
        // No header data means the list's header is left untouched.
        if (childData == null) {
            return
        }
        if (child is RecyclerView) {
            val adapter = child.adapter
            if (adapter is HeaderFooterRecyclerView.RecyclerHeaderFooterAdapter) {
                // The adapter's header is removed before inflating, so each call rebuilds the
                // header instead of adding to it.
                adapter.removeHeader()
                ViewInflateFactory.inflateView(context, adapter.headerViewContainer, childData.headView)
            }
        }
    }

    override fun applyFinish(outerPayLoad: Any?, bringBack: MutableMap<String, Any?>) {
        // The key is private, so getSelf is the way callers read this entry back from the Result.
        bringBack[REFRESH_LAYOUT_SELF] = this
    }

    override fun inflateChildViewFinish(childData: List<*>, viewGroupContextPayLoad: IJsonViewGroup.PayLoad) {
        // obj holds a wrapper only if inflateChildViewStart found a scrollable entry with this
        // same payload; otherwise nothing is set up.
        val headView = viewGroupContextPayLoad.obj
        if (headView is HeaderAndFooterViewWrapper) {
            setUpListView(getContentView(), headView)
        }
    }

    /**
     * 只保留第一个 NestedScrollingChild 类型的子布局，它之前的子布局数据作为头布局数据交给 setUpListView 处理
     */
    override fun inflateChildViewStart(childData: MutableList<Any?>, viewGroupContextPayLoad: IJsonViewGroup.PayLoad) {
        // Only the first child whose mapped view class extends NestedScrollingChild is kept; items before it become
        // header data, items after it are dropped.
        val dataIterator = childData.iterator()
        var noticeIndexItem: Any? = null
        var isIndexView: Boolean
        while (dataIterator.hasNext()) {
            val item = dataIterator.next()
            isIndexView = false
            if (item is Map<*, *>) {
                // Items that are not maps, or whose view key has no mapped class, never count as
                // the scrollable entry.
                val view = JsonViewClassMapping.findViewWithKey(JsonViewParseUtil.getView(item).toString())
                if (view?.java?.isSubClassOf(NestedScrollingChild::class.java) == true) {
                    isIndexView = true
                }
            }
            if (isIndexView) {
                noticeIndexItem = item
                break
            }
        }
        // Example: for [A, null, B, L, C] where L is the first scrollable entry, headView becomes
        // [A, B] and childData becomes [L], so C is dropped. The match uses identity, so an equal
        // but separate map before L does not stop the loop.
        if (noticeIndexItem != null) {
            val headAndFooterParams = HeaderAndFooterViewWrapper()
            for (item in childData) {
                if (item == null) {
                    continue
                }
                if (item === noticeIndexItem) {
                    break
                }
                headAndFooterParams.headView.add(item)
            }
            viewGroupContextPayLoad.obj = headAndFooterParams
        }
        // When no scrollable entry exists, every child is removed and obj is left unset.
        childData.clear()
        noticeIndexItem?.let {
            childData.add(it)
        }
    }

    override fun reInjectCheckView(childIndex: Int): View? {
        // Every child index maps to the single content view.
        return getContentView()
    }

    /**
     * Returns the same params as the superclass; the override only makes the method public.
     */
    public override fun generateDefaultLayoutParams(): CoordinatorLayout.LayoutParams {
        return super.generateDefaultLayoutParams()
    }


    /**
     * headView keeps the header entries in their original order. It is mutable because it is
     * filled after construction.
     */
    private data class HeaderAndFooterViewWrapper(
            val headView: MutableList<Any> = mutableListOf()
    )


    companion object {
        private const val REFRESH_LAYOUT_SELF = "#refresh_self#"

        /**
         * 获取自身
         */
        fun getSelf(result: Result?): JsonEsunRefreshLayout? {
            // Returns null if the result, its bring-back map or the entry is missing, or if the
            // entry is not this type.
            return result?.dataBringBackFromView?.get(REFRESH_LAYOUT_SELF) as? JsonEsunRefreshLayout
        }
    }
}
