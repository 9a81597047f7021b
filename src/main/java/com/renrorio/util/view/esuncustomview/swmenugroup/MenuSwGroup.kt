/*
 * Builds a vertical list of SwMenuSetItemView rows from a JSON string that fastjson parses into
 * CustomSetTypeSwList, with one row per CustomSettingTypeSwBean in its items. update(json) parses
 * the string and hands the items to the private list overload. That overload clears the children
 * and adds each row with a 20.5dp top margin. The other three update overloads do nothing.
 */
package com.renrorio.util.view.esuncustomview.swmenugroup

import android.content.Context
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.socialsquare.personspace.model.response.CustomSetTypeSwList
import com.renrorio.mainact.socialsquare.personspace.model.response.CustomSettingTypeSwBean
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.esuncustomview.CustomViewUpdate
import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.internals.AnkoInternals

class MenuSwGroup(context: Context): CustomViewUpdate,_LinearLayout(context) {

    init {
        orientation = LinearLayout.VERTICAL
    }

    override fun update(json: String) {
        LogUtil.d(MenuSwGroup::class.java.simpleName,"json = $json")
        val data : CustomSetTypeSwList?
        if (json.isNotEmpty()){
            data = try {
                JSON.parseObject(json, CustomSetTypeSwList::class.java)
            }catch (e : Exception){
                null
            }
            // A parse failure also returns early and leaves the existing rows in place; only
            // parsed data reaches the clearing step.
            if (data == null) return
            update(data.items)

        }
    }

    override fun update(json: String, needLogin: Boolean) {

    }

    override fun update(baseBean: CustomViewBaseBean) {

    }

    override fun update(json: String, groupType: Int) {

    }

    private fun update(list: List<CustomSettingTypeSwBean>?) {
        // Because clearing happens here, a parsed result with a null items list still empties the
        // group.
        this.removeAllViews()
        if (list != null) {
            list.forEach {
                val swMenuSetItemView = swMenuSetItemView {
                    updateView(it)
                }

               val  params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = getDp2Px(20.5)
                swMenuSetItemView.layoutParams = params
            }
        }
    }

    /**
     * Creates the row with this view's context and runs init, which calls updateView, before
     * attaching it. It throws AnkoException for a parent that is neither a ViewGroup nor an
     * AnkoContext.
     */
    private inline fun ViewManager.swMenuSetItemView(init: SwMenuSetItemView.() -> Unit): SwMenuSetItemView {
        val view = SwMenuSetItemView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
        view.init()
        when (this) {
            is ViewGroup -> this.addView(view)
            is AnkoContext<*> -> this.addView(view, null)
            else -> throw AnkoException("$this is the wrong parent")
        }
        return view
    }

}
