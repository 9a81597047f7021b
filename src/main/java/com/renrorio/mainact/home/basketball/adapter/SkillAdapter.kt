/*
 * Renders each item, which is itself a list of SkillBean, as one row. The row's LinearLayout
 * container is refilled with one centered TextView per bean on every bind. The first text in each
 * row is grey and the rest are dark, the same two colors MemberAdapter uses for row 0 and the
 * other rows.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.basketball.data.SkillBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil

class SkillAdapter(context: Context) : com.renrorio.basic.BaseRecyclerAdapter<ViewHolder, Any?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        LogUtil.d(SkillAdapter::class.java.simpleName, "onCreateViewHolder() enter")
        // Inflated with a null parent, so the layout_ attributes on the item layout's root are not
        // applied.
        val view = inflater.inflate(R.layout.skill_item_list_item, null, false)
        return SkillViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as SkillViewHolder).bind(mData[position] as List<SkillBean>) // skillBean list
        LogUtil.d(SkillAdapter::class.java.simpleName, "onBindViewHolder() enter")
    }

    class SkillViewHolder(view: View) : ViewHolder(view) {
        private val container = view.findViewById<LinearLayout>(R.id.container)
        fun bind(data: List<SkillBean>) {
            // Clears the TextViews left from the previous item, so a recycled row does not pile up
            // children; an empty list leaves the row blank.
            container.removeAllViews()
            data.forEachIndexed { index, skillBean ->
                val textView = TextView(container.context)
                textView.gravity = Gravity.CENTER
                textView.text = skillBean.content
                // setTextSize with a bare float is in sp.
                textView.textSize = 12f
                // Example: a three-bean list gives one 0xFFA0A8AC text followed by two 0xFF333333
                // texts.
                textView.setTextColor(if (index == 0) 0xFFA0A8AC.toInt() else 0xFF333333.toInt())
                // Each text wraps its width, is 34 dp tall and is centered inside the container.
                val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 34.dp2Px)
                layoutParam.gravity = Gravity.CENTER
                container.addView(textView, layoutParam)
            }
        }
    }
}
