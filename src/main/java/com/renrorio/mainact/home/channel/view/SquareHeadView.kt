/*
 * Shows a row of top channels as a horizontally scrolling list inside a padded frame. init builds
 * the single RecyclerView once, and bindData only replaces the adapter's items, so the header can
 * be rebound many times without rebuilding views.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.model.response.UgcTopChannelResponse
import com.renrorio.mainact.home.fragment.subfragment.UgcTopChannelAdapter

/**
 * The community tab's list header: the top channels in one scrolling row; a tap opens the channel
 * (UgcTopChannelAdapter).
 */
class SquareHeadView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private val mAdapter = UgcTopChannelAdapter(context)

    init {
        // The same 10dp padding, converted to pixels by getDp2Px, is applied on all four sides.
        val padding = getDp2Px(10)
        setPadding(padding, padding, padding, padding)
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindData(channels: List<UgcTopChannelResponse.UgcChannelBean>) {
        mAdapter.setItems(channels)
    }
}
