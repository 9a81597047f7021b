/*
 * Shows a horizontal row of channel member avatars. The view inflates a layout that holds a
 * RecyclerView, and bindData hands the member list to PartMemberAdapter together with whatever
 * click callback was set. The adapter captures the callback when it is created, so setOnclick has
 * to be called before bindData for taps to be reported.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserBean
import com.renrorio.mesportstore.R
import org.jetbrains.anko.constraint.layout._ConstraintLayout

class ChannelUserSimpeltemView : _ConstraintLayout {

    private var clickInterface: ClickInterface? = null

    private val mListView: RecyclerView

    constructor(context: Context) : super(context) {
        val view = View.inflate(context, R.layout.channel_part_member_layout, this)
        mListView = view.findViewById(R.id.part_member)
        // Every item gets a 2dp left offset, so the first avatar is also inset from the edge.
        mListView?.addItemDecoration(ChannelItemDecoration(2.getDp2Px()))
    }

    fun bindData(data: MutableList<ChannelUserBean>?) {
        if (data != null) {
            mListView.adapter = PartMemberAdapter(mListView.context, data, clickInterface)
        }

    }

    class ChannelItemDecoration(private val mLeft: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = mLeft
        }
    }

    fun setOnclick(click: ClickInterface?) {
        this.clickInterface = click
    }

    interface ClickInterface {
        fun onClick()
    }
}
