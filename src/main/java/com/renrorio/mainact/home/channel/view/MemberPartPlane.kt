/*
 * Inflates channel_part_member_layout into this layout and attaches a MemberAdapter to the
 * RecyclerView with id part_member.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.renrorio.util.log.LogUtil
import com.renrorio.mainact.home.channel.ChannelPageHeaderView
import com.renrorio.mesportstore.R

import org.jetbrains.anko.constraint.layout._ConstraintLayout

class MemberPartPlane(context: Context) : _ConstraintLayout(context) {
    private var mFollowListView: RecyclerView
    private var mAdapter: MemberAdapter
    init {
        mFollowListView = View.inflate(context, R.layout.channel_part_member_layout, this).findViewById(R.id.part_member)
        mAdapter = MemberAdapter(context).apply {
            // The list is empty, so addAll leaves mData unchanged and the list shows no rows.
            val mList = listOf<String>()
            LogUtil.d(ChannelPageHeaderView::class.java.simpleName,"set adapter")
            mData.addAll(mList)
        }
        mFollowListView.adapter=mAdapter
        mFollowListView.adapter?.notifyDataSetChanged()
    }

}
