/*
 * Feeds the avatar row with a copy of the given members plus one extra trailing bean. Each one is
 * shown as a small circular image built in code rather than inflated. Every item, the trailing one
 * included, reports taps through the same callback without passing a position.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.image.ImageLoader
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserBean
import com.renrorio.mesportstore.R
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class PartMemberAdapter(context: Context, data: MutableList<ChannelUserBean>, click: ChannelUserSimpeltemView.ClickInterface?) : RecyclerView.Adapter<PartMemberAdapter.ViewHolder>() {

    private val mContext: Context = context
    private val mData: List<ChannelUserBean?>
    private val mListener: ChannelUserSimpeltemView.ClickInterface? = click

    init {
        // a trailing empty bean renders the "more" item
        val list = mutableListOf<ChannelUserBean?>()
        list.addAll(data)
        list.add(ChannelUserBean())
        mData = list
    }


    /**
     * init always appends one bean, so mData is never empty and the count is the member count plus
     * one; for example, three members give four items.
     */
    override fun getItemCount(): Int = if (mData.isEmpty()) 0 else mData.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]
        holder.bindData(bean?.userphoto)
        holder.itemView.setOnClickListener {
            mListener?.onClick()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartMemberAdapter.ViewHolder {
        val view = SimpleDraweeView(mContext)
        val mGenericDraweeHierarchy = view.hierarchy
        if (mGenericDraweeHierarchy != null) {
            val roundingParams = RoundingParams()
            //设置圆形
            roundingParams.setRoundAsCircle(true)
            roundingParams.setBorderWidth(1.0f)
            roundingParams.setBorderColor(-0x212122)
            // Insets the image 2dp inside the circular border.
            roundingParams.setPadding(2.getDp2Px().toFloat())
            mGenericDraweeHierarchy.roundingParams = roundingParams
        }
        // viewType is ignored, and each item is a fixed 24dp square.
        val layoutParams = ViewGroup.LayoutParams(24.getDp2Px(), 24.getDp2Px())
        view.layoutParams = layoutParams
        val holder = ViewHolder(view)
        return holder
    }

    class ViewHolder(view: SimpleDraweeView) : RecyclerView.ViewHolder(view) {
        val viewIco = view
        fun bindData(url: String?) {
            // A null or empty photo URL, as on a bean without a photo, shows the local more icon
            // instead of loading an image.
            if (url.isNullOrEmpty()) {
                viewIco.setImageResource(R.drawable.more_channel_user)
            } else {
                ImageLoader.loadUrl(viewIco, url)
            }

        }

    }
}
