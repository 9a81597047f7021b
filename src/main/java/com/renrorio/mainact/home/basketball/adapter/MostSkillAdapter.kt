/*
 * Lists HomeMostAwayBean comparisons. Each row is inflated from a layout and filled with two
 * names, two colored scores and a description.
 */
package com.renrorio.mainact.home.basketball.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.basketball.data.HomeMostAwayBean
import com.renrorio.mesportstore.R

class MostSkillAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.most_skill_item_view, parent, false)
        return MostSkillViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MostSkillViewHolder)
        // mData entries must be HomeMostAwayBean, or this cast throws ClassCastException.
        holder.bind(mData[position] as HomeMostAwayBean)
    }

    class MostSkillViewHolder(view:View):RecyclerView.ViewHolder(view){
        /**
         * These lookups are used without safe calls, so the layout must hold all five ids or bind
         * throws NullPointerException.
         */
        private val homeNameView=view.findViewById<TextView>(R.id.home_most_name)
        private val awayNameView=view.findViewById<TextView>(R.id.away_most_name)
        private val awayScoreView=view.findViewById<TextView>(R.id.away_score)
        private val homeScoreView=view.findViewById<TextView>(R.id.home_score)
        private val descriptionView=view.findViewById<TextView>(R.id.des_str)
        fun bind(data:HomeMostAwayBean){
            // 主客队互换
            homeNameView.text=data.awayMemStr
            awayNameView.text=data.homeMemStr

            // The away score is drawn in 0xFF2D72FF and the home score below in 0xFFFFAA00. Both
            // colors are set again on every bind.
            awayScoreView.text=data.awayScore
            awayScoreView.setTextColor(0xFF2D72FF.toInt())

            homeScoreView.text=data.homeScore
            homeScoreView.setTextColor(0xFFFFAA00.toInt())

            // A null description leaves the TextView empty.
            descriptionView.text=data.description
        }
    }
}
