/*
 * Shows a channel's page: a header view on top and a two-tab pager below, each tab a
 * ChannelNewetFragment for the same channel id with a different type argument. actionStart passes
 * the channel id and the starting tab as intent extras, and onCreate reads them back. Both
 * fragments call back into this activity through UpdateChannelHeadInterface. refreshUI forwards
 * each report to the header, so every call rebinds it and the latest report wins.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.home.channel.ChannelPageHeaderView
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserBean
import com.renrorio.mainact.home.fragment.subfragment.ChannelNewetFragment
import com.renrorio.mainact.home.model.response.ChannelPageResponseBean
import com.renrorio.mesportstore.R
import org.jetbrains.anko.startActivity

/**
 * 频道主页：头部(ChannelPageHeaderView)，下面是 资讯(msgtype 1) 与 动态(msgtype 2) 两页内容。
 */
class ChannelPageNewActivity : BaseActivity(), UpdateChannelHeadInterface {

    companion object {
        /**
         * @param index 打开时选中的页，0 资讯，1 动态
         */
        fun actionStart(context: Context, channelId: String, index: Int = 0) {
            // The extra keys must match the ones onCreate reads, or the page opens with a null
            // channel id and the first tab.
            context.startActivity<ChannelPageNewActivity>("channelid" to channelId, "index" to index)
        }
    }

    private lateinit var mHeader: ChannelPageHeaderView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.channel_page_new_activity)
        mHeader = findViewById(R.id.channel_page_header)
        mHeader.reset()
        val channelId = intent.getStringExtra("channelid")
        val titles = listOf("资讯", "动态")
        val pages = listOf("1", "2").map { type ->
            ChannelNewetFragment().apply {
                // Both pages get the same channel id. Only the type string differs, and it is
                // listed in the same order as titles, so "1" sits under the first title and "2"
                // under the second.
                arguments = bundleOf("channelid" to channelId, "type" to type)
                updateInterface = this@ChannelPageNewActivity
            }
        }
        val pager = findViewById<ViewPager>(R.id.channel_page_pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        findViewById<TabLayout>(R.id.channel_page_tabs).setupWithViewPager(pager)
        // Out-of-range extras are clamped: index 5 opens tab 1 and -1 opens tab 0.
        pager.currentItem = intent.getIntExtra("index", 0).coerceIn(0, pages.size - 1)
    }

    /**
     * After recreation, FragmentPagerAdapter reuses the fragments the FragmentManager restored
     * instead of calling getItem. Those restored fragments lack the updateInterface set in
     * onCreate, since it is a plain property and not an argument, so it is linked again here.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is ChannelNewetFragment) {
            fragment.updateInterface = this
        }
    }

    override fun refreshUI(channel: ChannelPageResponseBean.ResponseChannel?, userData: List<ChannelUserBean>?) {
        mHeader.bindChannel(channel, userData)
    }
}
