/*
 * Builds a vertical list of MenuGroupItemView rows from a JSON string whose items field holds one
 * JSON string per row. update(json) clears the children, parses the string with fastjson and
 * passes the item strings to the private list overload, which fills each new row through
 * updateView and sets its layout. The itemgroup field is set only by update(json, groupType); it
 * picks the spacing style and stays in force for later update(json) calls. The needLogin and
 * base-bean overloads do nothing.
 */
package com.renrorio.util.view.esuncustomview.setmenugroup

import android.content.Context
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.socialsquare.personspace.model.response.CustomSetTypeList
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.esuncustomview.CustomViewUpdate
import com.renrorio.util.view.esuncustomview.menugroup.MenuGroupItemView
import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean

import org.jetbrains.anko.`$$Anko$Factories$Sdk25View`
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Description:
 * 通用的样式
 */
class NormalSetMenuGroup(context: Context) :CustomViewUpdate, _LinearLayout(context) {

    /**
     * 0 means plain rows, 1 adds a 10dp top margin to each row, and 2 adds a 1px divider after
     * each row.
     */
    private var itemgroup = 0

    init {
        orientation = LinearLayout.VERTICAL
    }

    override fun update(json: String) {
        // Clearing happens before the empty check, so an empty or unparsable string leaves the
        // group with no children.
        this.removeAllViews()
        LogUtil.d(NormalSetMenuGroup::class.java.simpleName, "json = $json")
        val list: List<String>?
        if (json.isNotEmpty()) {
            val data = try {
                JSON.parseObject(json, CustomSetTypeList::class.java)
            } catch (e: Exception) {
                // A parse error is swallowed, and null data means no rows are built.
                null
            }
            list = data?.items

            if (list != null) {
                update(list)
            }
        }
    }

    override fun update(json: String, groupType:Int) {
        // Stored before rebuilding so that the private list overload reads the new style.
        itemgroup= groupType
        LogUtil.d(NormalSetMenuGroup::class.java.simpleName, "itemgroup() enter"+itemgroup)
        update(json)
    }

    override fun update(json: String, needLogin: Boolean) {
    }

    private fun update(list:List<String>?) {

        if (list != null) {
            for (jsonStr in list) {
                // The row is filled from its JSON string before the extension adds it to this
                // group.
                val menuGroupItemView = menuGroupItemView {
                    updateView(jsonStr)
                }

                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )

                LogUtil.d(NormalSetMenuGroup::class.java.simpleName, "itemgroup = $itemgroup")

                if (itemgroup == 1){
                    params.topMargin =getDp2Px(10)
                }

                menuGroupItemView.layoutParams = params
                // Example: with itemgroup 2 and three items, the group holds row, divider, row,
                // divider, row, divider, which is six children.
                if (itemgroup == 2){
                    // 分割线
                    val view = `$$Anko$Factories$Sdk25View`.VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
                    view.setBackgroundColor(0xFFDEDEDE.toInt())
                    addView(view)
                    val lp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1
                    )
                    // The divider is inset 15dp on the left and spans the rest of the width.
                    lp.leftMargin = getDp2Px(15)
                    view.layoutParams = lp
                }

            }
        }
    }

    override fun update(baseBean: CustomViewBaseBean) {
    }

    /**
     * Creates the row with this view's context and runs init on it, then adds it to the parent. A
     * parent that is neither a ViewGroup nor an AnkoContext raises AnkoException.
     */
    private inline fun ViewManager.menuGroupItemView(init: MenuGroupItemView.() -> Unit): MenuGroupItemView {
        val view = MenuGroupItemView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
        view.init()
        when (this) {
            is ViewGroup -> this.addView(view)
            is AnkoContext<*> -> this.addView(view, null)
            else -> throw AnkoException("$this is the wrong parent")
        }
        return view
    }

}
