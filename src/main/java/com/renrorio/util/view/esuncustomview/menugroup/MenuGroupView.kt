/*
 * Builds a vertical list of menu rows from a JSON string. Each update clears the layout and parses
 * the JSON into MenuGroupContentBean with fastjson. For every string in its items, it adds a
 * MenuGroupItemView fed that string, followed by a thin divider. The CustomViewBaseBean and
 * plain-string entry points both end in the needLogin overload.
 */
package com.renrorio.util.view.esuncustomview.menugroup

import android.content.Context
import android.view.ViewManager
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.renrorio.util.view.esuncustomview.CustomViewUpdate
import com.renrorio.util.view.esuncustomview.menugroup.model.MenuGroupContentBean
import com.renrorio.util.view.esuncustomview.model.CustomViewBaseBean
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.view

class MenuGroupView(context: Context) : _LinearLayout(context), CustomViewUpdate {
    init {
        orientation = VERTICAL
    }

    // DSL builder that creates a MenuGroupItemView and adds it to this parent
    private inline fun ViewManager.menuGroupItemView(init: MenuGroupItemView.() -> Unit): MenuGroupItemView =
        ankoView({ MenuGroupItemView(it) }, 0, init)

    override fun update(baseBean: CustomViewBaseBean) {
        // content must be non-null here; the !! throws a NullPointerException otherwise.
        update(baseBean.content!!)
    }



    override fun update(json: String) {
        // Defaults needLogin to false, matching the note below that nothing needs login by
        // default.
        update(json,false)
    }

    override fun update(json: String, groupType: Int) {


    }

    override fun update(json: String, needLogin: Boolean) {
        // Clearing first makes each update replace the previous rows rather than append to them,
        // so empty or unparsable JSON leaves the view empty.
        removeAllViews()
        initStableContent()

        /**
         * 默认是都不需要登录的
         * */
        val menuGroupContentBean =
            if (json.isEmpty()) null
            else try {
                // Any parse exception is swallowed and treated like empty input.
                JSON.parseObject(json, MenuGroupContentBean::class.java)
            } catch (e: Exception) {
                null
            }

        if (null == menuGroupContentBean)
            return

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The divider is 1 pixel tall, not 1dp, and is inset 15dp on both sides.
        val lineParameters = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        lineParameters.leftMargin = 15.dp2Px
        lineParameters.rightMargin = 15.dp2Px

        // A null items list adds nothing; three strings yield six children in the order row, line,
        // row, line, row, line, so a divider also follows the last row.
        menuGroupContentBean.items?.forEach{
            //add layout
            menuGroupItemView {
                updateView(it)
                // Each row spans the full width and takes the height its own content needs.
                this.layoutParams = layoutParams
            }
            //add line
            view {
                backgroundColorResource = R.color.color_e8e8e8_B10
                this.layoutParams = lineParameters
            }
        }



    }


    private fun initStableContent(){

    }

}
