/*
 * Shows the user's messages as two swipeable pages, interactions and notifications, under a tab
 * strip. onCreate sets the layout, then initView binds the pager to a new adapter and gives the
 * tab indicator its titles. setUpView then sizes the tabs, fills the title bar and picks the
 * opening page from the intent. initView must run first because setUpView reads the lateinit views
 * it assigns.
 */
package com.renrorio.mainact.personnal.messagebox

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.home.view.MessageTabIndicator
import com.renrorio.mainact.home.view.MesssageTabViewHolder
import com.renrorio.mainact.home.view.TabPageIndicator
import com.renrorio.mainact.personnal.messagebox.fragment.NotificationMessageFragment
import com.renrorio.mainact.personnal.messagebox.fragment.ZanMessageFragment
import com.renrorio.mainact.personnal.optionmodule.PushSettingsActivity
import com.renrorio.mesportstore.R
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 我的消息
 */

class MyMessageActivity : BaseActivity() {

    private lateinit var mCaterpillarTabIndicator: MessageTabIndicator
    private lateinit var mViewPager: ViewPager
    /**
     * Read by the view holder creator. Its size sets the tab count, so it must stay in step with
     * the two pages in the adapter.
     */
    private lateinit var mTitle: List<String>

    //caterpillarTab
    private val caterpillarTitle: List<String>
        get() = arrayListOf("互动", "通知")

    //viewPageAdapter
    private val viewPagerAdapter: PagerAdapter
        get() {
            // List order fixes page indexes: 0 is interactions and 1 is notifications, which
            // setUpView relies on.
            val fragmentList = arrayListOf<Fragment>(ZanMessageFragment(), NotificationMessageFragment())
            return HomePageAdapter(supportFragmentManager, fragmentList)
        }

    /**
     * @name        初始化view
     */
    private fun initView() {
        mCaterpillarTabIndicator = findViewById(R.id.caterpillar_tab)
        mViewPager = findViewById(R.id.viewpager)
        mViewPager.adapter = viewPagerAdapter
        mTitle = caterpillarTitle
        mCaterpillarTabIndicator.setViewHolderCreator(object : TabPageIndicator.ViewHolderCreator {
            override fun createViewHolder(): TabPageIndicator.ViewHolderBase {
                return MesssageTabViewHolder(this@MyMessageActivity, mCaterpillarTabIndicator)
            }

            override fun getCount(): Int {
                return mTitle.size
            }

            override fun getTitle(position: Int): String {
                return mTitle[position]
            }
        })
        mCaterpillarTabIndicator.setViewPager(mViewPager)
        mCaterpillarTabIndicator.setCaterpillarDrawable(null)
    }

    /**
     * @name        设置view
     * @param       savedInstanceState
     * @return      unit
     */
    private fun setUpView(savedInstanceState: Bundle?) {
        val layoutParams = mCaterpillarTabIndicator.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            // The tab strip takes 30% of the constrained width, and a bias of 0 pins it to the
            // left edge.
            layoutParams.matchConstraintPercentWidth = 0.3f
            layoutParams.horizontalBias = 0f
        }
        titleBar.mTitleText?.text = "我的消息"
        titleBar.mBack?.setOnClickListener { finish() }
        var mRightText = titleBar.mRightText
        if (mRightText != null) {
            mRightText.visibility = View.VISIBLE
            mRightText.text = "设置"
            mRightText.setTextColor(Color.parseColor("#333333"))
            // Opens push settings with no extras.
            mRightText.setOnClickListener { AnkoInternals.internalStartActivity(this@MyMessageActivity, PushSettingsActivity::class.java, arrayOf()) }
        }
        val intent = getIntent()
        val type = intent?.getStringExtra("mtype")
        // A "msg" extra opens page 1; any other value, or none, opens page 0. Passing false jumps
        // to the page without a scroll animation.
        mViewPager.setCurrentItem(if (TYPE_NOTIFICATION == type) 1 else 0,false)
    }

    /**
     * Values expected in the mtype intent extra.
     */
    companion object {
        //通知消息类型
        const val TYPE_NOTIFICATION = "msg"
        //点赞消息类型
        const val TYPE_ZAN = "zan"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_message_activity)
        // Must run before setUpView, which uses the views assigned here.
        initView()
        setUpView(savedInstanceState)

    }
}
