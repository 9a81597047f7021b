/*
 * Turns each match timeline event in mData into a list row, choosing the row type from whether the
 * event is a team event and how many exchanged players it lists. onCreateViewHolder builds a
 * full-width row for that type, with 15dp side margins and a fixed or wrap-content height.
 * onBindViewHolder then hands the event to the holder through the shared BaseViewHolder, along
 * with a last-row flag.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.football.view.TimelineEventView
import com.renrorio.mainact.home.football.view.TimelineEventView2

class ExchangePlayerAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, TelevtionBean>(context) {

    /**
     * Set from outside and passed unchanged to every holder's bind call on each bind.
     */
    var order: String? = null

    // Items with 2, 4 or 6 exchanged players use the taller layout (1 for team events, 5 otherwise)
    override fun getItemViewType(position: Int): Int {
        // The check is on the string "1", so any other value, including null, takes the non-team
        // branch.
        if (mData[position].is_team == "1") {
            if (mData[position].exchange_player != null) {
                if (mData[position].exchange_player!!.size == 2 || mData[position].exchange_player!!.size == 4 || mData[position].exchange_player!!.size == 6) {
                    return 1
                }
            }

        } else {
            // Examples: a non-team event with 4 players gives 5 (68dp), and one with 3 players
            // gives 4 (37dp). A non-team event with a null list falls through to 0, so it is drawn
            // with TimelineEventView2.
            if (mData[position].exchange_player != null) {
                if (mData[position].exchange_player!!.size == 2 || mData[position].exchange_player!!.size == 4 || mData[position].exchange_player!!.size == 6) {
                    return 5
                }
                return 4
            }
        }

        // Also reached by a team event whose list is null or whose size is not 2, 4 or 6; for
        // example, a team event with 3 players gets the 37dp team row.
        return 0
    }

    /**
     * The cast holds because every branch of onCreateViewHolder returns a BaseViewHolder subclass.
     * isLast is true only for the final index, which in a one-item list is its only item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(mData[position], (mData.size == 1) || position == mData.size - 1, order)
    }

    /**
     * Types 0 to 3 build TimelineEventView2 in a TeamViewHolder, and types 4 to 7 build
     * TimelineEventView in a PlayerViewHolder. Heights are getDp2Px(37) for 0 and 4, getDp2Px(68)
     * for 1 and 5, and wrap-content for 2, 3, 6 and 7.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val teamView = TimelineEventView2(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(37))
                lp.leftMargin = getDp2Px(15)
                lp.rightMargin = getDp2Px(15)
                teamView.layoutParams = lp
                TeamViewHolder(teamView)
            }
            1 -> {
                val teamView = TimelineEventView2(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(68))
                lp.leftMargin = getDp2Px(15)
                lp.rightMargin = getDp2Px(15)
                teamView.layoutParams = lp
                TeamViewHolder(teamView)
            }
            2 -> {
                val teamView = TimelineEventView2(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.leftMargin = getDp2Px(15)
                lp.rightMargin = getDp2Px(15)
                teamView.layoutParams = lp
                TeamViewHolder(teamView)
            }
            3 -> {
                val teamView = TimelineEventView2(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.leftMargin = getDp2Px(15)
                lp.rightMargin = getDp2Px(15)
                teamView.layoutParams = lp
                TeamViewHolder(teamView)
            }
            4 -> {
                val teamView = TimelineEventView(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(37))
                lp.leftMargin = getDp2Px(15)
                lp.rightMargin = getDp2Px(15)
                teamView.layoutParams = lp
                PlayerViewHolder(teamView)
            }
            5 -> {
                val teamView = TimelineEventView(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(68))
                lp.leftMargin = getDp2Px(15)
                lp.rightMargin = getDp2Px(15)
                teamView.layoutParams = lp
                PlayerViewHolder(teamView)
            }
            6 -> {
                val teamView = TimelineEventView(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.leftMargin = getDp2Px(15)
                lp.rightMargin = getDp2Px(15)
                teamView.layoutParams = lp
                PlayerViewHolder(teamView)
            }
            7 -> {
                val teamView = TimelineEventView(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.leftMargin = getDp2Px(15)
                lp.rightMargin = getDp2Px(15)
                teamView.layoutParams = lp
                PlayerViewHolder(teamView)
            }
            else -> {
                // Any other type gets a plain View with no margins, whose holder binds nothing.
                val view = View(mContext)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                view.layoutParams = lp
                SpacerViewHolder(view)
            }
        }
    }


    /**
     * Its bind is empty, so the spacer shows no event data.
     */
    class SpacerViewHolder(view: View) : BaseViewHolder(view) {
        override fun bind(data: TelevtionBean, isLast: Boolean?, order: String?) {
        }
    }

    /**
     * Forwards only the event and isLast to the view; order is accepted but not passed on.
     */
    class TeamViewHolder(private val teamView: TimelineEventView2) : BaseViewHolder(teamView) {
        override fun bind(data: TelevtionBean, isLast: Boolean?, order: String?) {
            teamView.bindEvent(data, isLast)
        }
    }

    class PlayerViewHolder(private val playerView: TimelineEventView) : BaseViewHolder(playerView) {
        override fun bind(data: TelevtionBean, isLast: Boolean?, order: String?) {
            playerView.bindEvent(data, isLast)
        }

    }

    /**
     * Gives onBindViewHolder one bind signature to call on every row type.
     */
    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(data: TelevtionBean, isLast: Boolean?, order: String?)
    }

}
