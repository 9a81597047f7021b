/*
 * Shows a basketball game's text-live feed as one child fragment per period, switched through a
 * tab strip, and polls the server for updates. The view is a lazily inflated stub; inflating it
 * adds a scroll container, subscribes to the view model's two LiveData streams and sends the first
 * request for the game id taken from the arguments. Each response either builds the tabs and
 * per-period fragments, appends entries or new periods to them, or shows an error stub. A positive
 * refresh interval in a response schedules the next request. The section and localid fields carry
 * the request cursor from one response to the next.
 */
package com.renrorio.mainact.home.basketball

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.basketball.data.BasketLiveDataResponse
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
import com.renrorio.mainact.home.basketball.view.TabTitleViewHolder
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModel
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModelFactory
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.home.view.TabIndicator
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.support.v4.nestedScrollView

/**
 * 篮球->直播
 */
class BasketLiveFragment : BaseFragment() {
    private val TAG = BasketLiveFragment::class.java.simpleName
    /**
     * Holds either the live layout or an error stub; every branch in subUi clears it before adding
     * new content.
     */
    private var mParent: NestedScrollView? = null
    /**
     * Set only inside inflateView, so calls through it made before the view exists do nothing; it
     * is also the view the refresh runnable is posted on.
     */
    private var mViewStub: AnkoViewStub? = null
    /**
     * Read from the "gameid" argument in onCreate; while it is null, requestLiveData sends
     * nothing.
     */
    private var gameid: String? = null
    /**
     * Reads section and localid when it runs, not when it was created, so each refresh sends the
     * cursor stored by the latest response.
     */
    private val runnable: Runnable =
            Runnable {
                LogUtil.d(TAG, "执行刷新 ${frequency} ,${section},${localid}")
                requestLiveData(section, localid)
            }

    /**
     * One child fragment per period. The update path treats index section-1 as that period's
     * fragment.
     */
    val fragmentList = ArrayList<BaseFragment>()
    private var liveBasketTab: TabIndicator? = null
    /**
     * Starts with the four regular periods. Overtime titles are appended when the first layout is
     * built and are never removed.
     */
    private val mTitle = arrayListOf("第一节", "第二节", "第三节", "第四节")
    internal var currentTitleIndex: Int = 0 //当前tab 页码

    /**
     * Cursor sent with each request; both start at "0" and are replaced from responses.
     */
    private var section: String? = "0"
    private var localid: String? = "0"
    /**
     * Refresh interval in seconds; -1 means no positive interval has been received yet, so no
     * polling or retry is scheduled.
     */
    private var frequency: Long = -1
    /**
     * Scoped to this fragment and built by the factory around the shared repository instance.
     */
    private val viewModel: BasketViewModel by viewModels {
        BasketViewModelFactory(BasketOddMainRepository.instance)
    }

    private fun inflateView(context: Context): AnkoViewStub {
        val AnkoViewStub = context.customView<AnkoViewStub> {
            mViewStub = this
            // Runs when the stub inflates. subUi observes with viewLifecycleOwner, so inflation
            // has to happen after onCreateView, which the null check on mViewStub in the
            // visibility callbacks ensures.
            onInflate {
                it.nestedScrollView {
                    mParent = this
                    subUi()
                    // First request, sent with the initial "0" cursor.
                    requestLiveData(section, localid)
                }
            }
        }
        return AnkoViewStub
    }

    private fun requestLiveData(section: String? = "0", localid: String? = "0") {
        LogUtil.d(BasketLiveFragment::class.java.simpleName, "gameid = $gameid")
        // With no game id the view model is never called, so no response arrives and the stub
        // stays empty.
        gameid?.let {
            viewModel.fetchTextLive(it, section, localid, getEsunNetClient())
        }
    }

    private fun subUi() {
        // A true value is handled as a failed request and retried after the last known interval.
        // Because frequency starts at -1, a failure before any successful response is not retried.
        viewModel.expandStatus.observe(viewLifecycleOwner, Observer<Boolean> { refresh ->
            if (refresh) {
                LogUtil.e(TAG, "接口出错，重新刷新!")
                if (frequency > 0) {
                    mViewStub?.also {
                        // Removing pending callbacks before posting keeps at most one refresh
                        // queued, so error retries and normal polling never run as two parallel
                        // chains. For example, an interval of 10 gives a 10000 ms delay.
                        it.removeCallbacks(runnable)
                        it.postDelayed(runnable, frequency * 1000)
                    }
                }
            }
        })
        // Chooses one branch per response. A null response shows the error stub. A first non-empty
        // response builds the tabs. A "0"/"0" cursor shows the error stub only if nothing was
        // built yet. Any other response updates the existing fragments.
        viewModel.liveData.observe(viewLifecycleOwner, Observer<BasketLiveDataResponse> { data ->
            LogUtil.d(BasketLiveFragment::class.java.simpleName, "获取直播数据成功！" + data?.toString())
            try {
                // A non-numeric interval throws NumberFormatException, which is caught here, so
                // the response is still handled with the old interval. A zero or negative interval
                // leaves the existing schedule unchanged.
                if (data?.frequency?.toLong() != null) {
                    if (data.frequency?.toLong()!! > 0) {
                        frequency = data.frequency?.toLong()!!
                        mViewStub?.also {
                            it.removeCallbacks(runnable)
                            it.postDelayed(runnable, frequency * 1000)
                        }
                        LogUtil.d(TAG, "responseSfcMatch() frequency =" + data.frequency)
                    }
                }
            } catch (e: NumberFormatException) {
                LogUtil.e(TAG, "刷新频率字段非数字")
            }

            if (data == null) {
                //接口数据获取不到
                mParent?.removeAllViews()
                mParent?.let {
                    it.addView(ChannelErrorStubView(requireContext()).also { stub -> stub.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty) })
                }
            } else {
                // The first build happens only while no fragments exist. Later responses fall
                // through to the update branches even if their zhiboinfo is non-empty.
                if (fragmentList.size == 0 && data?.zhiboinfo?.isNotEmpty() == true) {
                    // The cursor is stored before parsing, so a failed build still advances the
                    // next request.
                    section = data.section
                    localid = data.localid
                    mParent?.removeAllViews()
                    mParent?.also {
                        val view = View.inflate(context, R.layout.live_data_layout, null)
                        try {
                            // A missing section counts as 0, which adds no overtime titles.
                            val sectionNow = data.section?.toInt() ?: 0
                            liveBasketTab = view.findViewById<TabIndicator>(R.id.tab)

                            LogUtil.d(BasketLiveFragment::class.java.simpleName, "获取直播数据成功！$sectionNow")
                            // Adds overtime tabs from the period count. Worked examples: 5 gives 5
                            // tabs, 6 gives 6 tabs, 9 gives 7 tabs. The value 7 falls into else
                            // and fails the check for greater than 7, so it adds no overtime tabs.
                            when (sectionNow) {
                                5 -> {
                                    if (!mTitle.contains("加时1"))
                                        mTitle.add("加时1")
                                }
                                6 -> {
                                    if (!mTitle.contains("加时1"))
                                        mTitle.add("加时1")
                                    if (!mTitle.contains("加时2"))
                                        mTitle.add("加时2")
                                }
                                else -> {
                                    if (sectionNow > 7) {
                                        if (!mTitle.contains("加时1"))
                                            mTitle.add("加时1")
                                        if (!mTitle.contains("加时2"))
                                            mTitle.add("加时2")
                                        if (!mTitle.contains("加时3"))
                                            mTitle.add("加时3")
                                    }
                                }
                            }
                            // The tab strip pulls titles and the selected index from this
                            // fragment's fields, so changes to mTitle or currentTitleIndex show up
                            // only after notifyDataSetChanged or moveToItem.
                            liveBasketTab?.setViewHolderCreator(object : TabIndicator.ViewHolderCreator() {
                                override fun getCurrentIndex(): Int {
                                    return currentTitleIndex
                                }

                                override fun getCount(): Int {
                                    return mTitle.size
                                }

                                override fun getTitle(index: Int): String {
                                    return mTitle[index]
                                }

                                override fun createViewHolder(): TabIndicator.ViewHolderBase {
                                    return TabTitleViewHolder(view.context)
                                }
                            })
                            liveBasketTab?.notifyDataSetChanged()
                            liveBasketTab?.setOnTabSelectedListener(object : TabIndicator.OnTabSelectedListener {
                                override fun onSelected(index: Int) {
                                    LogUtil.d(BasketLiveFragment::class.java.simpleName, "index = $index")
                                    //选中访问数据
                                    if (index <= fragmentList.size - 1) {
                                        moveToItem(index)
                                    }
                                }
                            })
                            //赋值之后需要跳转到当前节
                            data.zhiboinfo?.let {
                                //创建一个obj
                                currentTitleIndex = it.size - 1
                                LogUtil.d(BasketLiveFragment::class.java.simpleName, "index = $currentTitleIndex")
                                val transaction = childFragmentManager.beginTransaction()
                                // Builds every period fragment in one transaction, adds each one
                                // hidden, and then shows the last one. With 3 periods,
                                // currentTitleIndex becomes 2 and fragment 2 is visible.
                                for (i in 0..(it.size - 1)) {
                                    fragmentList.add(ZhiBoFragment().also { frg ->
                                        frg.mData.clear()
                                        // Entries are reversed before display; the update path
                                        // passes them to addData without reversing.
                                        frg.mData.addAll(data.zhiboinfo!![i].info!!.reversed())
                                        transaction.add(R.id.container, frg).hide(frg)
                                    })
                                }
                                transaction.show(fragmentList[currentTitleIndex]).commit()
                            }
                            // moveToItem also moves the tab indicator to the last period; with a
                            // single period the indicator is left at its default.
                            if (fragmentList.size > 1)
                                moveToItem(fragmentList.size - 1)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            //解析异常,新布局加载异常
                            mParent?.removeAllViews()
                            mParent?.let {
                                it.addView(ChannelErrorStubView(requireContext()).also { stub -> stub.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty) })
                            }
                        }
                        it.addView(view)
                    }
                } else if (data?.section == "0" && data.localid == "0") {
                    LogUtil.d(BasketLiveFragment::class.java.simpleName, "非法 = ${data.section} ,${data.localid}")
                    if (fragmentList.isEmpty()) {
                        mParent?.removeAllViews()
                        mParent?.let {
                            it.addView(ChannelErrorStubView(requireContext()).also { stub -> stub.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty) })
                        }
                    }
                } else {
                    //更新localid
                    localid = data?.localid
                    LogUtil.d(BasketLiveFragment::class.java.simpleName, "合法的 = ${data.section} ,${data.localid}")
                    // localid has already been advanced for the next request, whatever happens
                    // below.
                    if (fragmentList.size > 0) {
                        try {
                            val size = fragmentList.size
                            data?.also {
                                val sectionTemp = it.section?.toInt() ?: 0
                                LogUtil.d(BasketLiveFragment::class.java.simpleName, "sectionTemp = $sectionTemp ,size =${size}")
                                //小于已经加载的资源数，看是否更新对应的节数据
                                if (sectionTemp <= size) {
                                    // When the reported period is already built, each entry is
                                    // routed by its own section number, e.g. section "2" goes to
                                    // fragmentList[1].
                                    it.zhiboinfo?.forEachIndexed { index, zhibo ->
                                        LogUtil.d(BasketLiveFragment::class.java.simpleName, "index = $index ,$zhibo")
                                        (fragmentList[zhibo.section!!.toInt() - 1] as ZhiBoFragment).addData(zhibo.info!!)
                                    }
                                } else if (sectionTemp > size) {
                                    //有新的节，进行更新操作

                                    val sectionNum = section!!.toInt()
                                    // Adds a fragment for every period from the stored section+1
                                    // up to the reported one. For example, stored "2" and reported
                                    // "4" add periods 3 and 4; each new fragment is seeded with
                                    // the first zhiboinfo entry.
                                    val sectionNow = data.section!!.toInt()
                                    val transaction = childFragmentManager.beginTransaction()
                                    LogUtil.d(BasketLiveFragment::class.java.simpleName, "更新 2 = ${data.section} ," + "${data.localid}" + " sectionNum =" + sectionNum + ",sectionNow =" + sectionNow)

                                    for (i in (sectionNum + 1)..sectionNow) {
                                        LogUtil.d(BasketLiveFragment::class.java.simpleName, "更新 3 = i=" + i + " ," + sectionNow + ",data.zhiboinfo = " + data.zhiboinfo?.size)
                                        fragmentList.add(ZhiBoFragment().also { frg ->
                                            frg.mData.clear()
                                            frg.mData.addAll(data.zhiboinfo!![0].info!!.reversed())
                                            transaction.add(R.id.container, frg)
                                            transaction.hide(fragmentList[currentTitleIndex])
                                            transaction.show(frg)
                                            // The also block runs before add, so size here is the
                                            // new fragment's index; the next iteration hides the
                                            // fragment just added.
                                            currentTitleIndex = fragmentList.size
                                        })
                                    }
                                    transaction.commit()
                                    // After the loop, the selection points at the newest period,
                                    // and moveToItem syncs the tab indicator and makes sure that
                                    // fragment is shown.
                                    currentTitleIndex = fragmentList.size - 1
                                    moveToItem(currentTitleIndex)
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            //解析异常
                        } finally {
                            // Runs even if parsing throws, so the next request and the next
                            // new-period range start from the reported section.
                            section = data?.section
                        }
                    } else {
                        // Any other response while nothing is built replaces the content with the
                        // error stub.
                        mParent?.removeAllViews()
                        mParent?.let {
                            it.addView(ChannelErrorStubView(requireContext()).also { stub -> stub.applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty) })
                        }
                    }
                }
            }
        })
    }

    /**
     * 切换到某个tab
     */
    fun moveToItem(index: Int) {
        // Only indexes above the list size are rejected here; callers in this file pass indexes
        // below the size.
        if (index > fragmentList.size) {
            LogUtil.d(BasketLiveFragment::class.java.simpleName, "当前节无内容${fragmentList.size}")
            return
        }
        LogUtil.d(BasketLiveFragment::class.java.simpleName, "index() enter ")
        val transaction = childFragmentManager.beginTransaction()
        liveBasketTab?.moveToItem(index)
        // Hides the old fragment and shows the new one in one commit. If the index is unchanged,
        // it only reveals a hidden fragment, which is what happens right after new periods are
        // added.
        if (currentTitleIndex != index) {
            transaction.hide(fragmentList[currentTitleIndex])
            currentTitleIndex = index
            transaction.show(fragmentList[currentTitleIndex])
            transaction.commit()
        } else {
            LogUtil.d(BasketLiveFragment::class.java.simpleName, "index = ${fragmentList[index].isHidden}")
            if (fragmentList[index].isHidden) {
                transaction.show(fragmentList[index])
                transaction.commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment instance; every request uses this game id.
        gameid = arguments?.getString("gameid")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns only the stub; the real content is built when the stub inflates.
        return context?.let { inflateView(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a fragment that is already visible when its view is created. setUserVisibleHint
        // covers it becoming visible later, so data loads only for a page that has been shown.
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }
}
