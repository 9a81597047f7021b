/*
 * Recycler adapter for score items: each row is a ScoreItemView wrapped in ScoreViewHolder. Rows
 * get a background by their place in the list and are bound to their bean with a 1500 ms throttled
 * click that opens the score detail. followInterface is copied into each view only when it is
 * created. pageTag and sourceTag are passed on each bind.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.football.model.response.ScoreItemBean
import com.renrorio.mainact.home.football.view.ScoreItemView
import com.renrorio.mesportstore.R

class ScoreAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ScoreItemBean>(context) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ScoreViewHolder).run {
            // Backgrounds: a single item gets the bottom drawable. Otherwise position 0 gets the
            // top-rounded one, the last gets the bottom-rounded one and the rest get plain white.
            // With 3 items, positions 0, 1 and 2 get top, white and bottom.
            when {
                mData.size == 1 -> itemView.setBackgroundResource(R.drawable.score_bottom_drawable)
                position == 0 //第一条背景设置成圆角
                -> itemView.setBackgroundResource(R.drawable.shape_score_topradius_white)
                position == mData.size - 1//最后一条背景设置成圆角
                -> itemView.setBackgroundResource(R.drawable.score_bootome_radius_drawable)
                else -> itemView.setBackgroundResource(R.drawable.score_white_drawable)
            }
            // The divider flag is true for every row but the last, and false when there is just
            // one row; with 3 items only positions 0 and 1 get it.
            bind(mData[position] as ScoreItemBean?, mContext, mData.size != 1 && position != mData.size - 1, position, pageTag,sourceTag)
        }
    }

    /**
     * followInterface is read at creation time, so views already created keep the value they had
     * then.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ScoreItemView(mContext).apply {
        followInterface = this@ScoreAdapter.followInterface
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }.let { ScoreViewHolder(it) }


    class ScoreViewHolder(view: ScoreItemView) : RecyclerView.ViewHolder(view) {
        private val scoreView = view

        fun bind(bean: ScoreItemBean?, context: Context, showDivider: Boolean, position: Int, tag: String,sourceTag:String?) {
            // A null bean leaves the view as it was, with its old content and click listener.
            bean?.run {
                scoreView.bind(this, showDivider, position, tag)
                // A new listener is set on each bind, so a recycled view opens the detail for its
                // current bean.
                ViewClickHelper.setOnClickThrottle1500ms(scoreView, ItemClickListener(context, this))

            }
        }
    }

    var followInterface: ScoreItemView.FollowInterface? = null
    lateinit var pageTag: String
    var sourceTag: String? = null


    @JvmName("setFollowInterfaceOf") // the property's setter has the plain JVM name
    fun setFollowInterface(followInterface: ScoreItemView.FollowInterface?) {
        this.followInterface = followInterface
    }

    init {
        // pageTag starts empty, so bind never reads an uninitialized lateinit value.
        pageTag = ""
    }
}
