/*
 * Shows SkillBean entries as inflated rows, each with a name and an optional flag; the row's
 * position decides the name color.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renrorio.mainact.home.basketball.data.SkillBean
import com.renrorio.mesportstore.R

class MemberAdapter(context: Context) : com.renrorio.basic.BaseRecyclerAdapter<ViewHolder, Any?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.member_item_view, parent, false)
        return MemberViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as MemberViewHolder).bind(mData[position] as SkillBean, position)
    }

    class MemberViewHolder(view: View) : ViewHolder(view) {
        private val flagView = view.findViewById<TextView>(R.id.sf_flg)
        private val nameView = view.findViewById<TextView>(R.id.member_name)
        fun bind(data: SkillBean, position: Int) {
            // The flag shows only when showFlag is exactly the string "1"; any other value, null
            // included, sets GONE so the flag takes no space.
            flagView.visibility = if (data.showFlag == "1") View.VISIBLE else View.GONE
            // Row 0 gets the grey 0xFFA0A8AC and every other row gets 0xFF333333. Both branches
            // set a color, so a recycled view never keeps the color from its last position.
            nameView.setTextColor(if (position == 0) 0xFFA0A8AC.toInt() else 0xFF333333.toInt())
            nameView.text = data.content
        }
    }
}
