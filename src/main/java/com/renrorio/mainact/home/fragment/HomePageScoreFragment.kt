/*
 * Hosts a score page that switches between a football child fragment and a basketball child
 * fragment from two top tabs. Its layout sits in a ViewStub and is inflated the first time the
 * fragment is visible, either in onCreateView or in setUserVisibleHint. Inflation calls initView,
 * which binds the views, wires the filter and look-back buttons, subscribes to the view model's
 * score-tab data and then requests a refresh, or shows the error view when offline. Each non-null
 * response refills the tab title and URL lists, sets up the top tabs and the data-library entry,
 * then calls showFootball or showBasketBall for the sport stored in mTabTop. Those methods create
 * the child on first use and otherwise push it new tabs, and they turn off auto refresh on the
 * child they hide.
 */
package com.renrorio.mainact.home.fragment

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renrorio.basic.BaseActivity
import com.renrorio.basic.BaseFragment
import com.renrorio.click.ViewClickHelper
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.basketball.BasketBallFragment
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.fragment.channel.ScoreTabLoader
import com.renrorio.mainact.home.fragment.viewmodel.HomePageScoreViewModel
import com.renrorio.mainact.home.fragment.viewmodel.HomePageScoreViewModelFactory
import com.renrorio.mainact.home.football.model.response.ScoreTabResponse
import com.renrorio.mainact.home.other.BackPressListener
import com.renrorio.mainact.home.other.TabClickListener
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mesportstore.R
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.router.UrlRouter
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.tendcloud.tenddata.TCAgent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.viewStub

/**
 * Overrides onSelect, onTabClick and matchRabbit from its parent types so the host can notify it
 * and route to it.
 */
class HomePageScoreFragment : BaseFragment(), TabClickListener, BackPressListener {

    /**
     * These are the values stored in mTabTop; every branch on mTabTop treats any value other than
     * TAB_FOOTBALL as basketball.
     */
    companion object {
        /**
         * 足球：0
         */
        const val TAB_FOOTBALL = 0

        /**
         *篮球 ：1
         */
        const val TAB_BASKETBALL = 1
    }

    /**
     * Turns off auto refresh on the child being hidden, then adds a hide to the caller's
     * transaction without committing it. A fragment equal to mFootballFragment is handled as
     * football, and any other non-null fragment is handled through mBasketFragment rather than
     * through the argument. A null argument only logs.
     */
    private fun hideFragment(
        transaction: FragmentTransaction,
        mFragment: BaseFragment?
    ) {
        val fragmentName: String
        when (mFragment) {
            mFootballFragment -> {
                val topButtOnInterface =
                    (mFootballFragment as NormalScoreFragment).topButtOnInterface
                topButtOnInterface.setAutoRefresh(false)
                fragmentName = "mFootballFragment"
            }
            null -> {
                fragmentName = "not a fragment"
            }
            else -> {
                val topButtOnInterface =
                    (mBasketFragment as BasketBallFragment).topButtOnInterface
                topButtOnInterface.onAutoRefreshChanged(false)
                fragmentName = "mBasketballFragment"
            }
        }
        LogUtil.d(TAG, "hideFragment() enter $fragmentName")
        mFragment?.let { transaction.hide(it) }
    }


    /**
     * caterpillarTitle and skurlList hold the football tabs from topzq, and lqPillarTitle and
     * lqSkurlList hold the basketball tabs from toplq. They are handed to the child fragments as
     * bundle arguments on creation and through updateTabs or rebuildTabs afterwards.
     */
    private val TAG = HomePageScoreFragment::class.java.simpleName
    /**
     * Becomes true only from the ViewStub inflate listener and is reset in onCreateView; the
     * observer drops responses while it is false.
     */
    private var mInflated: Boolean = false
    var caterpillarTitle = ArrayList<String>()
    var lqPillarTitle = ArrayList<String>()
    var skurlList = ArrayList<String>()
    var lqSkurlList = ArrayList<String>()
    private var mViewStub: ViewStub? = null
    private var mContainer: LinearLayout? = null
    private  var mScoreSelect: ConstraintLayout? = null
    private  var mScoreBackTv: ConstraintLayout? = null
    private  var mScoreDataTv: ConstraintLayout? = null
    private  var mFootballFragment: BaseFragment?=null
    private  var mBasketFragment: BaseFragment?=null

    private var mErrorView : ChannelErrorStubView? = null
    /**
     * Records which sport is shown and decides which child later refreshes, auto-refresh changes
     * and button clicks go to.
     */
    private var mTabTop = 0
    private var mFootBallTab: TextView? = null
    private var mBaseketBallTab: TextView? = null
    /**
     * Each holds the skipurl of the matching top-tab entry and is passed to its child as
     * "tab_select".
     */
    private var mSkurlFoot: String? = null
    private var mSkurlBasket: String? = null
    /**
     * The view model is created lazily, through a factory wrapping a ScoreTabLoader over
     * esunNetClient.
     */
    private val viewModel: HomePageScoreViewModel by viewModels { HomePageScoreViewModelFactory(ScoreTabLoader(esunNetClient)) }
    /**
     * On API 23 and above, initView pads the score container down by the status bar height.
     */
    private val isHighVersion = Build.VERSION.SDK_INT>=23
    /**
     * Shows the loading dialog only while the layout is still uninflated and a network is
     * connected; the next observer emission dismisses it.
     */
    override fun onSelect() {
        LogUtil.d(TAG, "onSelect() enter")
        if (!mInflated) {
            if (DeviceInfoUtil.isNetworkConnected()) {
                (activity as? BaseActivity)?.showDialog()
            }
        }
    }

    /**
     * A repeat tap reloads the tabs through the view model and shows the loading dialog, which the
     * observer dismisses.
     */
    override fun onTabClick() {
        LogUtil.d(
            TAG, "onTabClick() enter pageIndex mCurrentFootBallIndex " + mCurrentFootBallIndex +
                    ",mCurrentBasketBallIndex =" + mCurrentBasketBallIndex
        )
        viewModel.refresh()
        (activity as BaseActivity).showDialog()
    }

    /**
     * Set at the end of every showFootball call; the football tab click checks it before sending
     * its analytics event.
     */
    private var isFirstLoadFinished =false

    /**
     * Becoming visible inflates the stub once and turns on auto refresh only for the sport in
     * mTabTop. Becoming invisible turns it off for both children.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.d(TAG, "isVisibleToUser = $isVisibleToUser")
        if (isVisibleToUser && mViewStub != null && mInflated.not()) {
            mViewStub?.inflate()
        }
        if (isVisibleToUser) {
            if (mTabTop == TAB_FOOTBALL) {
                mFootballFragment?.let { (it as NormalScoreFragment).topButtOnInterface.setAutoRefresh(isVisibleToUser) }
            } else {
                mBasketFragment?.let { (it as BasketBallFragment).topButtOnInterface.onAutoRefreshChanged(isVisibleToUser) }
            }
        } else {
            mFootballFragment?.let { (it as NormalScoreFragment).topButtOnInterface.setAutoRefresh(isVisibleToUser) }
            mBasketFragment?.let { (it as BasketBallFragment).topButtOnInterface.onAutoRefreshChanged(isVisibleToUser) }
        }
    }

    /**
     * Returns a FrameLayout holding only the ViewStub. If the fragment is already visible the stub
     * is inflated here; otherwise inflation waits for setUserVisibleHint.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        // A new view means a new, uninflated stub, so the flag must start false again.
        mInflated = false
        return AnkoContext.create(inflater.context).frameLayout {
            mViewStub = viewStub {
                layoutResource = R.layout.home_score_layout
                // initView receives the FrameLayout, so all later findViewById calls search the
                // inflated layout.
                setOnInflateListener { _, _ ->
                    mInflated = true
                    initView(this@frameLayout)
                }

            }
            if (userVisibleHint) {
                mViewStub?.inflate()
            }

        }
    }

    /**
     * Must run only after inflation because it looks up the stub's views. Football starts as the
     * selected tab, matching the initial mTabTop of TAB_FOOTBALL.
     */
    private fun initView(parent: View?) {
        LogUtil.d(TAG, "initView() enter")
        //为状态栏留出顶部间距
        if (isHighVersion){
            val mScore = parent?.findViewById<LinearLayout>(R.id.container_score)
            // Padding the top by the status bar height keeps the tabs below the status bar.
            mScore!!.setPadding(0, AppUtil2.getStatusBarHeight(requireActivity()),0, 0)
        }
        mContainer = parent?.findViewById(R.id.score_container)
        mErrorView = parent?.findViewById(R.id.error_stub)
        mFootBallTab = parent?.findViewById<TextView>(R.id.foot_tab)
        mFootBallTab?.isSelected=true
        mBaseketBallTab = parent?.findViewById<TextView>(R.id.basket_tab)
        mScoreSelect = parent?.findViewById(R.id.select_lab)
        mScoreBackTv = parent?.findViewById(R.id.back_lab)
        mScoreDataTv = parent?.findViewById(R.id.data_lab)
        // Sends the filter label's current text to the child matching mTabTop. Football gets
        // dispatchScoreClick and basketball gets onTopButtonClick.
        ViewClickHelper.setOnClickThrottle1500ms(mScoreSelect!!) {
            LogUtil.d(this@HomePageScoreFragment.TAG, "筛选 $mTabTop")
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onEvent(this@HomePageScoreFragment.context, "live_score", "筛选")
            }
            if (this@HomePageScoreFragment.mScoreSelect!=null){
                val textView = this@HomePageScoreFragment.mScoreSelect?.findViewById<TextView>(R.id.score_tv)
                if (mTabTop == TAB_FOOTBALL) {
                    (this@HomePageScoreFragment.mFootballFragment as? NormalScoreFragment)?.topButtOnInterface?.dispatchScoreClick(textView!!.text.toString())
                } else {
                    (this@HomePageScoreFragment.mBasketFragment as? BasketBallFragment)?.topButtOnInterface?.onTopButtonClick(textView!!.text.toString())
                }
            }

        }
        // Works the same way as the filter button but sends the text of back_data_tv.
        ViewClickHelper.setOnClickThrottle1500ms(mScoreBackTv!!) {
            LogUtil.d(this@HomePageScoreFragment.TAG, "回查")
            if (AppInitializer.isTcAgentInitialized()) {
                TCAgent.onEvent(this@HomePageScoreFragment.context, "live_score", "回查")
            }
            val textView = this@HomePageScoreFragment.mScoreBackTv?.findViewById<TextView>(R.id.back_data_tv)
            if (mTabTop == TAB_FOOTBALL) {
                (this@HomePageScoreFragment.mFootballFragment as? NormalScoreFragment)?.topButtOnInterface?.dispatchScoreClick(textView!!.text.toString())
            } else {
                (this@HomePageScoreFragment.mBasketFragment as? BasketBallFragment)?.topButtOnInterface?.onTopButtonClick(textView!!.text.toString())
            }

        }
        // The observer is registered before refresh so the response to this first request is
        // handled.
        subTabResponse()
        if (DeviceInfoUtil.isNetworkConnected()) {
            if (mErrorView?.visibility == View.VISIBLE) {
                mErrorView?.visibility = View.GONE
            }
            // When online, hide any error view left over and load the tabs.
            viewModel.refresh()
        } else {
            // When offline, show the error view in state 1; its retry button calls refresh, and a
            // response then hides it again.
            mErrorView?.setOnClickEventListener(object : ChannelErrorStubView.OnClickEventListener {
                override fun onRefreshListener() {
                    viewModel.refresh()
                }
            })
            mErrorView?.applyState(1)
            mErrorView?.visibility = View.VISIBLE

        }


    }
    /**
     * The last page index each child reported through its PositionListener, used to restore the
     * button visibility when switching sport.
     */
    private var mCurrentFootBallIndex =0
    private var mCurrentBasketBallIndex=0

    /**
     * 篮球
     */
    private fun showBasketBall(isReplace: Boolean? = true) {
        // Creates and adds the basketball child on first use. Otherwise, when isReplace is true
        // (the default, used by the observer), it pushes the current tab lists with updateTabs.
        // Tab clicks pass false, so the child keeps its tabs.
        LogUtil.d(TAG, "showBasketBall() enter")
        val transaction = this.childFragmentManager.beginTransaction()
        if (mBasketFragment == null) {
            val mIn = BasketBallFragment()
            val bundle = Bundle()
            // The child reads its tabs from these bundle keys; the lists are passed as they stand
            // when the child is created.
            bundle.putStringArrayList("titles", lqPillarTitle)
            bundle.putStringArrayList("skurls", lqSkurlList)
            bundle.putString("tab_select", mSkurlBasket)
            mIn.arguments = bundle
            // On basketball, page 0 hides both the filter and look-back buttons and every other
            // page shows both. The analytics label is taken from lqPillarTitle at the reported
            // page.
            mIn.tabScrollInterface = (object : PositionListener {
                override fun onPositionChanged(pageIndex: Int) {
                    LogUtil.d(TAG, "pageIndex = $pageIndex")
                    mCurrentBasketBallIndex = pageIndex
                    if (AppInitializer.isTcAgentInitialized()) {
                        TCAgent.onEvent(
                            mIn.context,
                            "live_score_basketball",
                            lqPillarTitle[pageIndex]
                        )
                    }
                    if (pageIndex==0){
                        mScoreBackTv?.visibility = View.GONE
                        mScoreSelect?.visibility = View.GONE
                    }else{
                        mScoreSelect?.visibility = View.VISIBLE
                        mScoreBackTv?.visibility = View.VISIBLE
                    }

                }
            })
            mBasketFragment = mIn
            // The child is added to score_container only once; after that, switching sport only
            // shows or hides it.
            transaction.add(R.id.score_container, mIn)
        }else{
            if (isReplace==true){
                (mBasketFragment as? BasketBallFragment)?.topButtOnInterface?.updateTabs(lqPillarTitle, lqSkurlList, mSkurlBasket)
            }
        }

        // The listener fires only on page changes, so the visibility for the stored page is
        // reapplied here when returning to this sport.
        if (mCurrentBasketBallIndex==0){
            mScoreBackTv?.visibility = View.GONE
            mScoreSelect?.visibility = View.GONE
        }else{
            mScoreSelect?.visibility = View.VISIBLE
            mScoreBackTv?.visibility = View.VISIBLE
        }
        // The football child is hidden, with its auto refresh turned off, in the same transaction
        // so the swap is committed together.
        mFootballFragment?.let { if (it.isHidden.not()) { hideFragment(transaction, mFootballFragment) }
        }
        transaction.show(mBasketFragment!!)
        transaction.commit()
        // The observer reads this on the next response to show basketball again.
        mTabTop = TAB_BASKETBALL
    }
    /**
     *足球
     * */
    private fun showFootball(isReplace: Boolean? = true) {
        // Works like showBasketBall, but existing football children are updated with rebuildTabs,
        // and page 4 has its own button rule.
        LogUtil.d(TAG, "showFootball() enter")
        val transaction = this.childFragmentManager.beginTransaction()

        if (mFootballFragment == null) {
            val mOut = NormalScoreFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("titles", caterpillarTitle)
            bundle.putStringArrayList("skurls", skurlList)
            bundle.putString("tab_select", mSkurlFoot)
            mOut.arguments = bundle
            mOut.tabScrollInterface = (object : PositionListener {
                override fun onPositionChanged(pageIndex: Int) {
                    LogUtil.d(TAG, "pageIndex = $pageIndex")
                    mCurrentFootBallIndex = pageIndex
                    if (AppInitializer.isTcAgentInitialized()) {
                        TCAgent.onEvent(mOut.context, "live_score_soccer", caterpillarTitle[pageIndex])
                    }
                    // For example, page 0 hides both buttons, page 4 hides only the filter and
                    // keeps look-back visible, and page 2 shows both.
                    if (pageIndex==0){
                        mScoreBackTv?.visibility = View.GONE
                        mScoreSelect?.visibility = View.GONE
                    }else if(pageIndex==4){
                        mScoreSelect?.visibility = View.GONE
                        mScoreBackTv?.visibility = View.VISIBLE

                    }else{
                        mScoreSelect?.visibility = View.VISIBLE
                        mScoreBackTv?.visibility = View.VISIBLE
                    }

                }
            })
            mFootballFragment = mOut
            transaction.add(R.id.score_container, mOut)
        } else {
            if (isReplace == true) {
                (mFootballFragment as? NormalScoreFragment)?.topButtOnInterface?.rebuildTabs(
                    caterpillarTitle,
                    skurlList,
                    mSkurlFoot
                )

            }
        }

        // Applies the same three-way rule to the stored football page index.
        when(mCurrentFootBallIndex){
            0 -> {
                mScoreBackTv?.visibility = View.GONE
                mScoreSelect?.visibility = View.GONE
            }
            4 -> {
                mScoreSelect?.visibility = View.GONE
                mScoreBackTv?.visibility = View.VISIBLE

            }
            else ->{
                mScoreSelect?.visibility = View.VISIBLE
                mScoreBackTv?.visibility = View.VISIBLE
            }
        }

        mBasketFragment?.let { if (it.isHidden.not()) hideFragment(transaction, mBasketFragment) }
        transaction.show(mFootballFragment!!)
        transaction.commit()
        isFirstLoadFinished=true
        mTabTop = TAB_FOOTBALL
    }

    /**
     * 订阅比分页顶部tab数据，刷新足球、篮球页
     */
    private fun subTabResponse() {
        // Observes with viewLifecycleOwner so the observer goes away with the view. The dialog is
        // dismissed on every emission, including null, before the inflation check.
        viewModel.getScoreTab().observe(viewLifecycleOwner, Observer<ScoreTabResponse?> { response ->
            (activity as BaseActivity).dismissDialog()
            if (!mInflated) return@Observer
            // All four lists are cleared only for a non-null response, so a null response keeps
            // them matching the tabs the child fragments were last given.
            if (response != null) {
                caterpillarTitle.clear()
                skurlList.clear()
                lqPillarTitle.clear()
                lqSkurlList.clear()
                if (mErrorView?.visibility == View.VISIBLE) {
                    mErrorView?.visibility = View.GONE
                }
                mContainer?.visibility = View.VISIBLE
                // A null topl counts as having no entries. With two
                // or more entries, entry 0 drives the football tab and entry 1 the basketball tab,
                // and any further entries are ignored.
                if ((response.topl?.size ?: 0) >= 2) {
                    val tab = response.topl!![0]
                    mFootBallTab?.text = tab.tabname
                    mFootBallTab?.visibility = View.VISIBLE
                    mSkurlFoot = tab.skipurl
                    val tabLq = response.topl!![1]
                    mBaseketBallTab?.text = tabLq.tabname
                    mBaseketBallTab?.visibility = View.VISIBLE
                    mSkurlBasket = tabLq.skipurl
                    // Click listeners are reassigned on each response with two or more entries.
                    // Each one updates the selection and bold state, then shows its sport with
                    // isReplace false.
                    mBaseketBallTab?.setOnClickListener {
                        mFootBallTab?.isSelected=false
                        mBaseketBallTab?.isSelected=true
                        mFootBallTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        mBaseketBallTab?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        showBasketBall(false)
                        if (AppInitializer.isTcAgentInitialized()) {
                            TCAgent.onEvent(
                                context,
                                "live_score",
                                "篮球"
                            )
                        }
                    }
                    mFootBallTab?.setOnClickListener {

                        mBaseketBallTab?.isSelected=false
                        mFootBallTab?.isSelected=true

                        mBaseketBallTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        mFootBallTab?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        showFootball(false)
                        if (isFirstLoadFinished) {
                            if (AppInitializer.isTcAgentInitialized()) {
                                TCAgent.onEvent(
                                    context,
                                    "live_score",
                                    "足球"
                                )
                            }
                        }

                    }
                } else if (response.topl?.size == 1) {
                    val tab = response.topl!![0]
                    mFootBallTab?.text = tab.tabname
                    mFootBallTab?.visibility = View.VISIBLE
                }
                // Only the first topr entry is used. It sets the data-library label and loads the
                // icon only when its URL is non-empty. Its skipurl is saved under
                // "score_football_link" and opened through UrlRouter on click when it is
                // non-empty.
                if (response.topr?.isNullOrEmpty() == false) {
                    mScoreDataTv?.let { dataLab ->
                        dataLab.visibility = View.VISIBLE
                      val textView=  dataLab.findViewById<TextView>(R.id.data_tv)
                        textView?.let {
                            it.text = response.topr!![0].tabname
                        }
                        val imageView= dataLab.findViewById<SimpleDraweeView>(R.id.data_ico)
                        if (TextUtils.isEmpty(response.topr!![0].icon)){
                        }else{
                            ImageLoader.loadUrl(imageView, response.topr!![0].icon)
                        }

                        val b =response.topr!![0].skipurl
                        SharePreferencesUtil.putString("score_football_link", b, "client_preferences")
                        ViewClickHelper.setOnClickThrottle1500ms(dataLab) {
                            if (AppInitializer.isTcAgentInitialized()) {
                                TCAgent.onEvent(dataLab.context, "live_score", "资料库")
                            }
                            if (!TextUtils.isEmpty(b)) {
                                b?.let {
                                    UrlRouter.openUrl(it, dataLab.context, dataLab.context::startActivity)
                                }

                            }
                        }
                    }
                }

                //足球
                response.topzq?.let {
                    // A title is added whenever it is non-null, but its URL only when the URL is
                    // non-null too. So entries (A,u1), (B,null), (C,u3) give titles [A,B,C] and
                    // URLs [u1,u3], and the two lists stop lining up by index.
                    for (i in it.indices) {
                        if (it[i].tabname != null) {
                            caterpillarTitle.add(it[i].tabname!!)
                            if (it[i].skipurl != null) {
                                skurlList.add(it[i].skipurl!!)
                            }
                        }
                    }
                }
                //篮球
                response.toplq?.let {
                    for (i in it.indices) {
                        if (it[i].tabname != null) {
                            lqPillarTitle.add(it[i].tabname!!)
                            if (it[i].skipurl != null) {
                                lqSkurlList.add(it[i].skipurl!!)
                            }
                        }
                    }
                }

                // Shows the stored sport with the default isReplace true, so an existing child
                // receives the new tab lists.
                if (mTabTop == TAB_FOOTBALL) {
                    mFootBallTab?.isSelected=true
                    mBaseketBallTab?.isSelected=false
                    showFootball()
                } else {
                    mFootBallTab?.isSelected=false
                    mBaseketBallTab?.isSelected=true
                    showBasketBall()
                }

            } else {
                // The retry listener and state 6 are applied only when the error view is GONE.
                // This branch never changes its visibility, and the lists and child fragments keep
                // their last contents.
                if (mErrorView?.visibility == View.GONE) {
                    mErrorView?.setOnClickEventListener(
                        object : ChannelErrorStubView.OnClickEventListener {
                            override fun onRefreshListener() {
                                viewModel.refresh()
                            }
                        })
                    mErrorView?.applyState(6)
                }


            }
        })

    }

    /**
     * Both lifecycle overrides only log after calling super.
     */
    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause() enter")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume() enter")
    }

    /**
     * This tab is selected when the incoming route carries tab=score.
     */
    override fun matchRabbit(rabbit: RabbitPTInfo): Boolean {
        // A missing "tab" key gives null, which does not equal "score", so the result is false.
        return "score" == rabbit.paramMap["tab"]
    }

}
