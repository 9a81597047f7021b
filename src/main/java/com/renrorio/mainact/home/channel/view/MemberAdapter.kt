/*
 * Supplies RecyclerView rows for a list of strings. Each row holder wraps a new MemberItemView
 * built from the adapter's mContext. Binding only writes a debug log, so no string from the list
 * reaches the row.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renrorio.basic.BaseListAdapter
import com.renrorio.util.log.LogUtil

class MemberAdapter(context: Context) : BaseListAdapter<MemberAdapter.ViewHolder, String>(context,null){
    class ViewHolder(val view: MemberItemView) : RecyclerView.ViewHolder(view)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(MemberItemView(mContext))
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        LogUtil.d(MemberAdapter::class.java.simpleName, "onBindViewHolder() enter")

    }
}
