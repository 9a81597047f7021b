/*
 * Shows all channels grouped by category, with a vertical category tab strip next to a channel
 * list. It serves either for browsing or, when started for a result, for picking one channel.
 * onCreate sets up the title bar and a scroll listener, subscribes to the view model's channel
 * data and requests the first load. Each emission rebuilds the content area from scratch, or shows
 * an error view with a retry action when the data is null. Scrolling the list selects the matching
 * tab, and selecting a tab scrolls the list. Two local broadcast receivers live from onCreate to
 * onDestroy: login changes reload the data, and subscribe changes patch one channel's count in
 * place.
 */
package com.renrorio.mainact.home.channel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.explore.channel.ChannelAdapter
import com.renrorio.mainact.home.channel.repository.ExploreChannelRepository
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.channel.viewmodel.ChannelAllViewModel
import com.renrorio.mainact.home.channel.viewmodel.ChannelAllViewModelFactory
import com.renrorio.mainact.home.model.response.ExploreChannelResponseBean
import com.renrorio.mainact.home.other.ExploreChannelAdapter
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.titlebar.EsunTitleBar
import com.renrorio.util.view.verticaltablayout.VerticalTabLayout
import com.renrorio.util.view.verticaltablayout.adapter.TabAdapter
import com.renrorio.util.view.verticaltablayout.widget.ITabView
import com.renrorio.util.view.verticaltablayout.widget.TabView

class ChannelAllActivity : BaseActivity() {

    private lateinit var mTitleBar: EsunTitleBar
    private var mRecyclerView: RecyclerView? = null
    private var mContainer: ConstraintLayout? = null
    private lateinit var mTab: VerticalTabLayout
    private lateinit var mSelectDesTv: TextView
    private var mAdapter: ExploreChannelAdapter? = null
    private var mSelectAdapter: ChannelAdapter? = null
    private var mRecyclerViewScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Nullable mode flag. Only an explicit false selects the browsing adapter; true or null
     * selects the picking adapter, whose item click returns a result.
     */
    private var isChannelSelect:Boolean? = false

    private val viewModel by viewModels <ChannelAllViewModel> {
        ChannelAllViewModelFactory(ExploreChannelRepository(getEsunNetClient()))
    }
    /**
     * Replaced by every non-null emission and edited in place by the subscribe-change receiver, so
     * it always reflects the latest load plus later subscribe events.
     */
    private var channelList: List<ExploreChannelResponseBean.CategoryBean.Channel> = mutableListOf()

    private var categoryList: List<ExploreChannelResponseBean.ReviewedCategory> = mutableListOf()
    /**
     * List positions read by the scroll listener. A first visible position found here is looked up
     * in titleOriginIndexList to choose the tab index.
     */
    private var titleIndexList: List<Int> = mutableListOf()
    private var titleOriginIndexList: List<Int> = mutableListOf()
    private var bannnerList: List<ExploreChannelResponseBean.CarouselBean>? = null
    private val mLocalManager = EsunApplication.getLocalBroadcastManager()
    private var mCurrentPosition = 0

    companion object {

        /**
         * Opens the screen for a result under requestCode. In picking mode the result intent
         * carries the chosen channel under the same "channel_select" key.
         */
        fun launch(context: Activity, requestCode:Int, channelSelect:Boolean? = true) {
           val intent = Intent(context,ChannelAllActivity::class.java)
            intent.putExtra("channel_select",channelSelect)
            context.startActivityForResult(intent,requestCode)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.channel_all_layout)
        // getBooleanExtra defaults to false, so an intent without the extra opens browsing mode,
        // even though launch defaults the flag to true.
        isChannelSelect = intent?.getBooleanExtra("channel_select",false)
        mTitleBar = findViewById(R.id.title_bar)
        mTitleBar.mTitleText?.text =  if (isChannelSelect == true) "选择频道" else  "全部频道"

        mTitleBar.mBack?.run {
            setOnClickListener {
                onBackPressed()
            }
        }
        mContainer = findViewById(R.id.container)
        mRecyclerViewScrollListener = object :RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = mRecyclerView?.layoutManager as LinearLayoutManager
                val position = manager.findFirstVisibleItemPosition()
                // Acts only when the first visible row is a listed position. Example: with
                // titleOriginIndexList [0, 5, 12], reaching position 5 selects tab 1.
                if (titleIndexList.contains(position)) {
                    val index = titleOriginIndexList.indexOf(position)
                    mCurrentPosition = position
                    if (titleOriginIndexList.contains(position)) {
                        LogUtil.d(ChannelAllActivity::class.java.simpleName,
                                "contains ()  position = $position" + " ,index =" + index)
                        mTab.setTabSelected(index,true)

                    } else {
                        // The position is listed but not an origin index. If the next row is one,
                        // the tab before it is selected; for example, position 4 with origin 5 at
                        // index 1 selects tab 0, and index 0 selects nothing.
                        if (titleOriginIndexList.contains(position+1)) {
                            val reIndex = titleOriginIndexList.indexOf(position+1)
                            LogUtil.d(ChannelAllActivity::class.java.simpleName,
                                    "contains ()  position = $position" + " ,reIndex =" + reIndex)
                            if (reIndex > 0 ) {
                                mTab.setTabSelected(reIndex-1,true)
                            }
                        }
                    }
                }
            }
        }

        // The dialog is shown before subscribing. The observer dismisses it on every emission,
        // null included.
        showDialog()
        subAllChannel()

        // The first refresh is always requested, so the dialog shown above is dismissed by its
        // result, success or failure.
        viewModel?.refresh()
        // Both receivers are assigned in property initializers, which run during construction, so
        // they are non-null by the time onCreate registers them.
        mLocalManager?.registerReceiver(mChannelChangedListener, IntentFilter("channel_event_changed"))
        // One receiver handles both the login and the logout action, because either change needs
        // the channel list reloaded.
        val filter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful")
        filter.addAction("com.renrorio.ui_panther.mainact.logout.successful")

        mLocalManager?.registerReceiver(mLoginChangedReceiver, filter)

    }



    /**
     * 登录状态变更监听，变更后需要重新刷新频道列表
     */
    private var mLoginChangedReceiver = LoginChangedReceiver(object : LoginChangedReceiver.LoginListener() {
        // The reload reaches the screen through the same observer, which then rebuilds the whole
        // content area.
        override fun onStateChanged() {
            viewModel?.refresh()

        }
    })

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registrations in onCreate. Without this, the local broadcast manager
        // would keep delivering to a destroyed activity.
        mLocalManager?.unregisterReceiver(mLoginChangedReceiver)
        mLocalManager?.unregisterReceiver(mChannelChangedListener)

    }

    /**
     * 订阅状态改变监听
     */
    private val mChannelChangedListener = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.d(ChannelAllActivity::class.java.simpleName,"onReceive() enter")
            // Events tagged "explore" in the "data" extra are skipped here.
            if ("explore" == intent.getStringExtra("data")) {
                return
            }
            // A missing "channel" extra ends handling silently.
            val data = intent.getParcelableExtra<ChannelItemView.ChannelItemStateChangedEvent>("channel") ?: return

            // Only subscribe-state events change the list. The subscriber count is kept as a
            // string and adjusted by one: an empty or "0" count becomes "1" on subscribe, and an
            // empty or "1" count becomes "0" on unsubscribe. A value like "5" goes to "6" or "4". A count that is not
            // numeric throws at toInt.
            if (data is ChannelItemView.ChannelItemSubScribeStateChangedEvent) {
                channelList.forEachIndexed { index, channel ->
                    if (channel.channelid == data.channelId) {
                        channel.subscribed = if (data.isSubScribe) {
                            channelList[index].subnum = if (TextUtils.isEmpty(channelList[index].subnum) || channelList[index].subnum == "0") {
                                "1"
                            } else {
                                (channelList[index].subnum!!.toInt().plus(1)).toString()
                            }
                            "1"
                        } else {
                            channelList[index].subnum = if (TextUtils.isEmpty(channelList[index].subnum) || channelList[index].subnum == "1") {
                                "0"
                            } else {
                                (channelList[index].subnum!!.toInt().minus(1)).toString()
                            }
                            "0"
                        }
                        LogUtil.d(ChannelAllActivity::class.java.simpleName," index = $index" + "," + channel.channelid + ",{$data.channelId}")
                        channelList[index].subscribed = channel.subscribed

                        // Only the browsing adapter is notified here. The item at the matched
                        // index is redrawn with its new subscribed flag and count.
                        mAdapter?.notifyItemChanged(index)
                    }
                }
            }
        }
    }


    private fun subAllChannel() {
        // Bound to this activity's lifecycle, so emissions arrive only while it is started. Every
        // emission, initial or from a refresh, runs this block.
        viewModel.channels.observe(this, Observer {
            dismissDialog()
            // Null data replaces the content with a load-failure view. Its retry calls refresh,
            // which feeds the result back into this same observer.
            if (it == null) {
                mContainer?.removeAllViews()
                mContainer?.run {
                    val mChannelErrorStubView = ChannelErrorStubView(this@ChannelAllActivity)
                    mChannelErrorStubView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    mChannelErrorStubView.setOnClickEventListener(object : ChannelErrorStubView.OnClickEventListener {
                        override fun onRefreshListener() {
                            viewModel.refresh()
                        }
                    })
                    mChannelErrorStubView.applyState(ChannelErrorStubView.ErrorType.LoadFail)
                    addView(mChannelErrorStubView)
                }
            } else {
                // Old views are cleared first, so a refresh after a login change replaces the
                // previous tab strip and list instead of stacking a second copy.
                mContainer?.removeAllViews()
                // reviewOriginData runs before the reviewed lists are read. The four lists below
                // are taken from the bean only after that call.
                it.reviewOriginData()
                channelList = it.reviewedChannelList
                categoryList = it.reviewedCategoryList
                titleIndexList = it.reviewedCategoryIndexList
                titleOriginIndexList = it.reviewedCategoryOriginIndexList
                bannnerList = it.carousel
                mContainer?.run {
                    // Inflated without a parent, so layout params are set here before the view is
                    // added to the container.
                    val mView: View = View.inflate(this@ChannelAllActivity, R.layout.channel_list_inditor, null)
                    mView.layoutParams = ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    mTab = mView.findViewById(R.id.tabs)
                    mSelectDesTv = mView.findViewById(R.id.channel_category)
                    // The header text starts as the first category's name, which requires at least
                    // one reviewed category.
                    mSelectDesTv.text = categoryList[0].category2
                    mRecyclerView = mView.findViewById(R.id.channel_recycler)
                    val tabAdapter = ChannelTabAdapter()
                    tabAdapter.items.addAll(categoryList)
                    mTab.run {
                        // Tab 0 is selected before the adapter is attached, and the header text
                        // set above matches that first tab.
                        setTabSelected(0)
                        setTabAdapter(tabAdapter)
                        addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabView?, position: Int, isFromUser: Boolean) {
                                LogUtil.d(ChannelAllActivity::class.java.simpleName, "onTabSelected() position = " + position + " ," + categoryList[position].index)
                                // The scroll listener is detached while the tab drives the list.
                                // Otherwise the programmatic scroll would select tabs again from
                                // inside this callback.
                                mRecyclerView?.removeOnScrollListener(mRecyclerViewScrollListener!!)
                                mSelectDesTv.text = categoryList[position].category2
                                if (!isFromUser) {
                                    // Jumps to the category's list index only when isFromUser is
                                    // false.
                                    scrollSpecifiedItemToTop(categoryList[position].index)
                                }
                                // Re-attached 100 ms later through mTab's postDelayed, giving the
                                // jump time to settle before scroll-driven selection resumes.
                                postDelayed({
                                    mRecyclerView?.addOnScrollListener(mRecyclerViewScrollListener!!)
                                },100)
                            }

                            override fun onTabReselected(tab: TabView?, position: Int) {
                            }
                        })
                    }
                    mRecyclerView?.run {
                        if (isChannelSelect == false) {
                            mAdapter = ExploreChannelAdapter(this@ChannelAllActivity, channelList)
                            adapter = mAdapter
                        } else  {
                            // Picking mode: a tapped channel is returned under "channel_select"
                            // with RESULT_OK, and the screen closes.
                            mSelectAdapter = ChannelAdapter(this@ChannelAllActivity, channelList) { channel ->
                                val intent = Intent()
                                intent.putExtra("channel_select",channel)
                                setResult(Activity.RESULT_OK,intent)
                                finish()
                            }
                            adapter = mSelectAdapter
                        }
                        // The same listener object is attached to each newly inflated list.
                        addOnScrollListener(mRecyclerViewScrollListener!!)
                    }
                    addView(mView)
                }
            }
        })
    }


    /**
     * 跳转到指定的 频道
     */
    private fun scrollSpecifiedItemToTop(position: Int) {
        // Negative category indexes are ignored, so the list does not move.
        if (position >= 0) {
            val layoutManager = mRecyclerView?.layoutManager
            //将view滑动到指定位置置顶
            mRecyclerView?.scrollToPosition(position)
            // scrollToPosition only makes the row visible somewhere on screen.
            // scrollToPositionWithOffset with offset 0 puts it at the top edge when the list uses
            // a LinearLayoutManager.
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(position,0)
            }
        }
    }


    /**
     * Supplies one tab per reviewed category, in list order. The tab title is the category's
     * category2 text, and tabs have no icon, badge or background resource.
     */
    class ChannelTabAdapter() : TabAdapter {
        val items = ArrayList<ExploreChannelResponseBean.ReviewedCategory>()

        override fun getCount(): Int {
            return items.size;
        }

        /**
         * Each title carries two colors and size 14. VerticalTabLayout chooses which color to
         * show.
         */
        override fun getTitle(position: Int): ITabView.TabTitle {
            return ITabView.TabTitle.Builder()
                    .setContent(items[position].category2)
                    .setTextColor(-0x5600, -0x999594)
                    .setTextSize(14)
                    .build();
        }

        override fun getBackground(position: Int): Int {
            return 0
        }

        override fun getBadge(position: Int): ITabView.TabBadge? {
            return null
        }

        override fun getIcon(position: Int): ITabView.TabIcon? {
            return null
        }
    }

}
