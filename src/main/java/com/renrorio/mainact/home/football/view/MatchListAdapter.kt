/*
 * Binds match items to rows, each a MatchScoreView2 filling the list's width, and passes each row
 * one shared highlight-team name.
 */
package com.renrorio.mainact.home.football.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.mainact.home.football.model.response.MatchBean

class MatchListAdapter(context: Context) :
        BaseRecyclerAdapter<RecyclerView.ViewHolder, Any?>(context) {

    /**
     * This only stores the name; rows already bound keep their state until they are bound again.
     */
    fun setHighlightTeam(highlightTeam: String?){
        this.highlightTeam = highlightTeam
    }
    private var highlightTeam : String? = null

    /**
     * Every item must be a MatchBean or the cast throws; the holder cast holds because
     * onCreateViewHolder makes only MatchViewHolders.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MatchViewHolder).bind(mData[position] as MatchBean,highlightTeam)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = MatchScoreView2(mContext).apply {
            // Here -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            layoutParams = ViewGroup.LayoutParams(-1, -2)
        }
        return MatchViewHolder(view)
    }

    class MatchViewHolder(private val view: MatchScoreView2) : RecyclerView.ViewHolder(view) {

        fun bind(data: MatchBean, highlightTeam: String?) {
            view.bind(data, highlightTeam)
        }
    }
}
