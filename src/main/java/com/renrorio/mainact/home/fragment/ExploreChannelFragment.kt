/*
 * Shows a channel list with a category tab indicator and an auto-scrolling banner, refilling all
 * three from one response bean. onViewCreated wires the views and listeners, then starts a
 * refresh. onTabClick sends the discovery request with the current user id, and refreshView takes
 * a response bean and pushes its lists to the views through notificationDataChange. Receivers
 * registered in onAttach and removed in onDetach react to login changes and to channel
 * subscription changes.
 */
package com.renrorio.mainact.home.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrorio.EsunApplication
import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.fragment.homeusercenter.model.BussinessBannerInfoBean
import com.renrorio.mainact.home.model.response.ExploreChannelResponseBean
import com.renrorio.mainact.home.other.ChannelAdapter
import com.renrorio.mainact.home.other.HomeConfig
import com.renrorio.mainact.home.other.HomeTabListener
import com.renrorio.mainact.home.reciever.LoginChangedReceiver
import com.renrorio.mainact.home.view.TabIndicator
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.CkReqBean
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.AutoScrollBannerView
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout

class ExploreChannelFragment : BaseFragment(), HomeTabListener {
    /**
     * True on API 23 and above. Only then does onViewCreated pad the container by the stored
     * status bar height.
     */
    private val isHighVersion = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M

    /**
     * Created in onAttach, and onDetach unregisters it, so onDetach relies on onAttach having run
     * first.
     */
    private lateinit var mLoginChangedReceiver: LoginChangedReceiver

    internal lateinit var mRefreshLayout: EsunRefreshLayout
    internal var mRecyclerView: RecyclerView? = null
    private var mAdapter: ChannelAdapter? = null
    var indicator: TabIndicator? = null
    /**
     * Assigned in onViewCreated. notificationDataChange reads it, so it must run after the view
     * exists.
     */
    private lateinit var mBanner: AutoScrollBannerView

    private var bannnerList: List<ExploreChannelResponseBean.CarouselBean>? = null
    /**
     * refreshView replaces this list as a whole, while the channel receiver changes its elements
     * in place. The adapter is created with the list that is current in onViewCreated.
     */
    private var channelList: List<ExploreChannelResponseBean.CategoryBean.Channel> = ArrayList()

    /**
     * refreshView replaces this field and the two index lists below from the same bean, so all
     * three describe one response.
     */
    internal var categoryList: List<ExploreChannelResponseBean.Category> = ArrayList()
    internal var titleIndexList: List<Int> = ArrayList()
    internal var titleOriginIndexList: List<Int> = ArrayList()
    /**
     * 当前显示Title的索引
     */
    internal var currentTitleIndex = 0

    private val mLocalManager: LocalBroadcastManager = EsunApplication.getLocalBroadcastManager()

    private val mChannelChangedListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // With no view there is nothing to update, so the event is dropped.
            if (view == null) return
            LogUtil.d(
                ExploreChannelFragment::class.java.simpleName,
                "onReceive() enter"
            )
            // Broadcasts whose data extra is "explore" are ignored. A missing or different value
            // goes on to be handled.
            if ("explore" == intent.getStringExtra("data")) {
                return
            }
            val event =
                intent.getParcelableExtra<ChannelItemView.ChannelItemStateChangedEvent>("channel")
            // Only subscribe-state events are handled. Every channel with the matching id is
            // updated, not just the first. For example, channelId "7" with isSubScribe true,
            // matched at index 2, sets subscribed to "1" and refreshes item 2.
            if (event != null && event is ChannelItemView.ChannelItemSubScribeStateChangedEvent) {
                for ((i, channel) in channelList.withIndex()) {
                    if (channel.channelid == event.channelId) {
                        channel.subscribed = if (event.isSubScribe) "1" else "0"
                        mAdapter?.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Pushes the current fields to the adapter, the tab indicator and the banner.
     */
    private fun notificationDataChange() {
        mAdapter?.notifyDataSetChanged(channelList)
        indicator?.notifyDataSetChanged()
        // A null or empty carousel hides the banner entirely.
        if (bannnerList == null || (bannnerList?.isEmpty() == true)) {
            mBanner.visibility = View.GONE
        } else {
            mBanner.visibility = View.VISIBLE

            val list = ArrayList<BussinessBannerInfoBean>()
            bannnerList?.let {
                for (carouselBean in it) {
                    // Each carousel entry becomes a banner item with a null title and subtitle.
                    // Its skip URL is the configured base plus the image and channel ids, for
                    // example "B?img=a.png&channelids=1,2". This code does no URL encoding.
                    val bussinessBannerInfoBean = BussinessBannerInfoBean()
                    bussinessBannerInfoBean.setImgurl(carouselBean.img)
                    bussinessBannerInfoBean.setSkipurl(
                        HomeConfig.INSTANCE.getSkipUrl() + "?img=" + carouselBean.img + "&channelids=" + carouselBean.channelidlist
                    )
                    bussinessBannerInfoBean.setSubtitle(null)
                    bussinessBannerInfoBean.setTitle(null)
                    list += bussinessBannerInfoBean
                }
            }
            mBanner.setData(list)
        }
    }

    /**
     * 刷新界面
     */
    internal fun refreshView(bean: ExploreChannelResponseBean?) {
        // Returns without changing anything when the fragment is not added or the bean is null.
        if (!isAdded || bean == null) return
        // Runs before any reviewed list is read. Keep this order.
        bean.reviewOriginData()
        channelList = bean.reviewedChannelList
        categoryList = bean.reviewedCategoryList
        titleIndexList = bean.reviewedCategoryIndexList
        titleOriginIndexList = bean.reviewedCategoryOriginIndexList
        bannnerList = bean.carousel
        notificationDataChange()
    }

    /**
     * 请求最新的数据
     */
    internal fun requestData() {
        // The request carries the session's user id and the fixed discovery endpoint.
        val ckReqBean = CkReqBean(
            UserSession.getInstance().userId,"https://api.host.example/memsgnews/msgnews/discovery"
        )
        // The response is handed to a ResponseCallback that holds this fragment.
        esunNetClient.request(
            ckReqBean,
            null,
            ResponseCallback(this),
            ExploreChannelResponseBean::class.java
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val categoryFilter = IntentFilter("channel_event_changed")
        // Listens for channel changes on the local broadcast manager, then for login and logout
        // through LoginChangedReceiver.
        mLocalManager.registerReceiver(mChannelChangedListener, categoryFilter)
        val intentFilter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful")
        intentFilter.addAction("com.renrorio.ui_panther.mainact.logout.successful")
        mLoginChangedReceiver = LoginChangedReceiver(LoginStateListener(this))
        mLocalManager.registerReceiver(mLoginChangedReceiver, intentFilter)
    }

    override fun onDetach() {
        super.onDetach()
        // Unregisters the same two receivers, on the same manager instance.
        mLocalManager.unregisterReceiver(mChannelChangedListener)
        mLocalManager.unregisterReceiver(mLoginChangedReceiver)
    }


    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        // The title bar may be absent. When it is present, the title is set to 18sp and the
        // channel string, and the back icon is hidden.
        val actionBar = titleBar
        if (actionBar != null) {
            val mTitle = actionBar.mTitleText
            if (mTitle != null) {
                mTitle.textSize = 18.0f
                mTitle.setText(R.string.channel)
            }
            val mBackIco = actionBar.mBack
            if (mBackIco != null) {
                mBackIco.visibility = View.GONE
            }
        }

        indicator = rootView.findViewById(R.id.page_indicator)
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout)
        mRecyclerView = rootView.findViewById(R.id.content_lv)
        mBanner = rootView.findViewById(R.id.banner)

        mBanner.setIsRound(false)
        mBanner.setIndicatorVisible(true)
        mBanner.setIsAutoScroll(true)
        mBanner.setInterval(3000)

        // Throws if mActivity is null. The adapter starts with whatever channelList holds at this
        // point.
        mAdapter = ChannelAdapter(mActivity!!, channelList)

        indicator?.apply {
            setViewHolderCreator(TabViewHolderCreator(this@ExploreChannelFragment))
            setOnTabSelectedListener(
                TabSelectListener(
                    this,
                    this@ExploreChannelFragment
                )
            )
        }
        mRefreshLayout.onRefresh(PullRefreshListener(this))

        // The listener is stored in the field first, so the non-null assertion below finds it set.
        mRecyclerViewScrollListener = ScrollListener(this)
        mRecyclerView?.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mActivity)
            addOnScrollListener(mRecyclerViewScrollListener!!)
        }

        if (isHighVersion) {
            val containerLayout = rootView.findViewById<LinearLayout>(R.id.container_layout)
            // Only on API 23 and above. The stored status bar height becomes the container's top
            // padding.
            containerLayout!!.setPadding(0, AppUtil2.getStoredStatusBarHeight(), 0, 0)
        }
        // 下拉刷新
        mRefreshLayout.doRefresh(false)
    }

    internal var mRecyclerViewScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * @param index 滑动至顶部的Item
     */
    internal fun scrollSpecifiedItemToTop(index: Int) {
        // Negative indices are ignored. scrollToPosition only brings the item into view, so for a
        // LinearLayoutManager the offset call then pins the item to the top edge.
        if (index < 0) return
        mRecyclerView?.scrollToPosition(index)
        val layoutManager = mRecyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(index, 0)
        }
    }

    /**
     * 当前是否匹配rabbit
     * @return true:代表单签匹配，处理该rabbit，false:方向不处理该rabbit
     */
    override fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        // Matches when the current tab equals the rabbit's "tab" parameter. A missing parameter
        // gives null, which matches only if the current tab is also null.
        return HomeConfig.INSTANCE.getCurrentTab() == rabbit.paramMap["tab"]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, as fragments require.
        return inflater.inflate(R.layout.fragment_explorechannel, container, false)
    }

    /**
     * Each tab click sends a new discovery request.
     */
    override fun onTabClick() {
        LogUtil.d(ExploreChannelFragment::class.java.simpleName, "onTabClick() enter")
        requestData()
    }
}
