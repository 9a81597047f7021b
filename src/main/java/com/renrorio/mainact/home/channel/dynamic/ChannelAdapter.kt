/*
 * Shows a list of channel names from LurChanneleResponse.ChannelBean items, with one inflated row
 * per item. On each bind it attaches a new ChannelItemClickListener that holds this adapter and
 * the row's bean, and that listener reports the tap through the itemClick function passed to the
 * constructor.
 */
package com.renrorio.mainact.home.channel.dynamic

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.channel.dynamic.model.response.LurChanneleResponse
import com.renrorio.mesportstore.R

class ChannelAdapter(context: Context, val itemClick: (bundle: Bundle) -> Unit) : BaseRecyclerAdapter<RecyclerView.ViewHolder, LurChanneleResponse.ChannelBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //ugc_top_chanel_item
        val v = inflater.inflate(R.layout.ugc_top_chanel_item, parent, false)
        return ChannelViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come only from onCreateViewHolder, so this cast holds for every row.
        val v = holder as ChannelViewHolder
        val bean = getItem(position) as LurChanneleResponse.ChannelBean
        // The safe call skips setting the text when the layout has no channel_name view, which
        // leaves the row blank instead of failing.
        v.getChannelName()?.text = bean.channelname
        ViewClickHelper.setOnClickThrottle1500ms(v.itemView,ChannelItemClickListener(this,bean))
    }

    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up once per holder, so rebinding a recycled row does not repeat
         * findViewById.
         */
        private var channelName: AppCompatTextView? = view.findViewById(R.id.channel_name)

        fun getChannelName(): AppCompatTextView? {
            return channelName
        }
    }
}
