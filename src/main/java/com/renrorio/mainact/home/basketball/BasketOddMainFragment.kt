/*
 * Builds a basketball match detail page in code with Anko builders inside a lazily inflated stub.
 * When the fragment is visible, the stub inflates a CoordinatorLayout root, subscribes to the view
 * model and requests match info. The first result with a matchid builds a collapsing header with a
 * banner, score card and a toolbar holding back, title and follow controls. The same pass stores a
 * Bundle of match fields for the child tabs, starts timed refreshes when the server sends a
 * positive frequency, and requests the tab list. The tab result maps server type names to child
 * fragments, then adds a tab indicator and ViewPager once; later results only refresh the
 * indicator. A Runnable posted on the root view refetches every `frequency` seconds and is
 * cancelled in onPause and reposted in onResume, while an app bar offset listener fades the
 * toolbar and swaps the header for the title text.
 */
package com.renrorio.mainact.home.basketball

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renrorio.router.UrlRouter
import com.renrorio.basic.BaseFragment
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.basketball.data.BasketMatchInfoBean
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
import com.renrorio.mainact.home.basketball.data.BasketRepository
import com.renrorio.mainact.home.basketball.data.BasketTabResponse
import com.renrorio.mainact.home.basketball.view.BasketMatchView
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModel
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModelFactory
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.fragment.ArticleCountListener
import com.renrorio.mainact.home.football.fragment.TopicFragment
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.response.FollowBean
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.home.view.CaterpillarTabIndicator
import com.renrorio.mainact.home.view.TabPageIndicator
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.shadowdrawble.ShadowDrawable
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.tendcloud.tenddata.TCAgent

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.design.collapsingToolbarLayout
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

import java.util.ArrayList

import kotlin.math.abs

/**
 * Expects a "gameid" string argument. Without it getMatchInfo requests nothing, so no observer
 * fires and the page stays empty.
 */
class BasketOddMainFragment : BaseFragment() {
    private val TAG = BasketOddMainFragment::class.java.simpleName
    /**
     * Assigned only while the app bar is built. bindViewData depends on it, which is safe because
     * bindViewData runs after that build.
     */
    private lateinit var mScoreHeaderView : BasketMatchView
    /**
     * Type name of the tab to open first. It is read once when the header is built and used when
     * the tab list arrives; if it is null or not in tabList, page 0 opens.
     */
    private var locatetab:String? = null
    /**
     * Tab titles shown by the indicator, matched by index to tabList and fragmentList. mTitle
     * points at this same list, so an edit here, such as an article count, appears after
     * notifyDataSetChanged.
     */
    private val caterpillarTitle: ArrayList<String> = arrayListOf<String>("")

    private var mToolbar: Toolbar? = null
    /**
     * Frame holding the banner and score card. It is hidden once the app bar is fully collapsed.
     */
    private lateinit var mRealHeadView: FrameLayout
    private var headBackImageView: LinearLayout? = null
    /**
     * Follow icon in the toolbar. It stays invisible unless bindViewData sees one of its listed
     * statuses.
     */
    private lateinit var ivHeadFollow: ImageView
    /**
     * Toolbar title text. The offset listener shows it only while the app bar is fully collapsed.
     */
    private lateinit var title: TextView

    /**
     * Assigned in the tabs observer before setViewPageAdapter. The indicator's getCount and
     * getTitle read it, so it must be set before the indicator is created.
     */
    private lateinit var mTitle: List<String>

    private var mStatus: String? = null
    /**
     * "1" means followed and "0" means not followed. It is set from the server's isconcern and
     * from followStatus emissions, and the click handler uses it to choose follow or unfollow.
     */
    private var isfocus: String? = "0"
    private var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var appBar: AppBarLayout? = null
    private var mHomeName: String? = null
    private var mAwayName: String? = null

    private lateinit var viewPagerAdapter: PagerAdapter
    /**
     * Built only once, from the first match info that has a matchid. Later refreshes do not change
     * it. The data, analysis, live and event tabs share it as their arguments.
     */
    private var bundle: Bundle? = null
    private var gameId: String? = null
    private var mCaterpillarTabIndicator: CaterpillarTabIndicator? = null
    /**
     * Filled together with tabList and caterpillarTitle, one entry per tab, and handed directly to
     * HomePageAdapter.
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Server type names for the tabs, such as "lqarticletab". They are used to find a tab by type
     * rather than by its display title.
     */
    private val tabList = ArrayList<String>()
    private var mViewPager: ViewPager? = null
    private var isFirstLoad = true //首次加载
    private lateinit var mTopView : CoordinatorLayout

    /**
     * Passed to the article tab, which reports its article count. For example, a title "Articles"
     * with num "12" becomes "Articles(12)", and a later "15" becomes "Articles(15)". A null, empty
     * or "0" count leaves the title unchanged.
     */
    private val mArticleNumInterface = object : ArticleCountListener{
        override fun onArticleCount(num: String?) {
            num?.let {
                if(num.isNullOrEmpty() || num == "0"){
                    return
                }
                // The tab is found by type name because the display title can change and may
                // already carry a count.
                var index = tabList.indexOf("lqarticletab")
                if (index<0 || index >= caterpillarTitle.size){ //保证是合法的索引
                    return
                }
                LogUtil.d(BasketOddMainFragment::class.java.simpleName, "num = $num")
                //防止重复添加
                if (caterpillarTitle[index].contains("(")){
                    // The old count is cut off at the first "(" so that repeated reports replace
                    // the count instead of stacking it.
                    var index0 = caterpillarTitle[index].indexOf("(")
                    caterpillarTitle[index] = caterpillarTitle[index].substring(0,index0) + "(" + num + ")"
                }else{
                    caterpillarTitle[index] = caterpillarTitle[index] + "(" + num + ")"
                }
                mCaterpillarTabIndicator?.notifyDataSetChanged()
            }
        }
    }

    // 按刷新频率定时重新拉取比赛信息
    private val runnable: Runnable = Runnable {
        LogUtil.d(TAG,"执行刷新 "+frequency)
        // The runnable does not repost itself. The next post comes from the matchInfo observer
        // after this fetch returns, so a refresh loop lasts only as long as results keep arriving.
        getMatchInfo()
    }
    /**
     * Refresh interval in seconds, converted with * 1000 for postDelayed. -1 means no refresh.
     * Only positive server values replace it.
     */
    private var frequency = -1L
    // 完全折叠时显示标题文字,否则按滚动比例调整标题栏背景透明度
    val listener = AppBarLayout.OnOffsetChangedListener { p0, p1 ->
        LogUtil.d(TAG,"JetPack: p1 = ${p1}totalScrollRange = ${appBar!!.totalScrollRange}")
        // p1 is the app bar offset: 0 when expanded and more negative as it scrolls up. When the
        // range is 0, this branch is always taken, so the division below never uses a zero range.
        if (abs(p1 * 1.0f) >= appBar!!.totalScrollRange){
            mRealHeadView.visibility = View.GONE
            title.visibility = View.VISIBLE
        }else{
            mRealHeadView.visibility = View.VISIBLE
            title.visibility = View.INVISIBLE
            mToolbar?.background?.also {
                // Alpha grows with the fraction scrolled. For example, with a range of 200 px, an
                // offset of -50 gives 0.25 * 255 = 63.
                it.alpha = ((abs(p1 * 1.0f)/ appBar!!.totalScrollRange)  * 255).toInt()
            }

        }
    }

    /**
     * Scoped to this fragment and built by a factory around the shared BasketOddMainRepository
     * instance.
     */
    private val viewModel: BasketViewModel by viewModels(factoryProducer = {
        BasketViewModelFactory(BasketOddMainRepository.instance)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment instance. Every request and follow action uses this id.
        gameId = arguments?.getString("gameid")
    }
    /**
     * Set while the stub view is built. Inflating it builds the real page, so nothing is fetched
     * until it inflates.
     */
    private var mViewStub: AnkoViewStub? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateView(inflater.context)
    }

    override fun onPause() {
        super.onPause()
        // The root exists only after the stub has inflated, so the check avoids touching an
        // uninitialized lateinit.
        if (::mTopView.isInitialized) mTopView.removeCallbacks(runnable)
        // onResume adds the listener again, so it only runs while the fragment is resumed.
        appBar?.removeOnOffsetChangedListener(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these means that on a recreated view the observers see appBar == null and
        // mCaterpillarTabIndicator == null and build the header and pager again.
        appBar = null
        mCaterpillarTabIndicator = null
        mViewPager = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflates at once if the fragment is already visible; otherwise setUserVisibleHint(true)
        // triggers it later.
        if (userVisibleHint){
            mViewStub?.tryInflate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.d(TAG,"isVisibleToUser = $isVisibleToUser")
        // When the hint arrives before the view exists, mViewStub is still null and nothing
        // happens; onViewCreated covers that case.
        if (isVisibleToUser){
            mViewStub?.tryInflate()
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing before posting keeps at most one pending copy of the runnable on the root.
        if (::mTopView.isInitialized) mTopView.removeCallbacks(runnable)
        if (this.frequency > 0 && ::mTopView.isInitialized){
            // Resumes timed refresh only when a positive frequency is known and the root exists.
            mTopView.postDelayed(runnable, this.frequency * 1000)
        }
        appBar?.addOnOffsetChangedListener(listener)
    }

    private fun inflateView(context: Context) : View {
        return context.customView<AnkoViewStub> {
            mViewStub = this
            // Runs on inflation, which happens only from onViewCreated or setUserVisibleHint,
            // after the view lifecycle owner that subscribeUi needs exists. Observers are
            // registered before the first request is sent.
            onInflate {
                it.coordinatorLayout {
                    this@BasketOddMainFragment.mTopView = this
                    layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)
                    subscribeUi()
                    getMatchInfo()
                }
            }
        }
    }

    /**
     * The result is not returned. It arrives through viewModel.matchInfo, whose observer builds or
     * updates the page.
     */
    private fun getMatchInfo(isFirstLoad:Boolean = true,isLoadMore:Boolean = false) {
        viewModel.run {
            if (gameId != null) {
                fetchGameBaseInfo(gameId!!, esunNetClient)
            }
        }
    }

    private fun subscribeUi() {
        viewModel.matchInfo.observe(viewLifecycleOwner,Observer<BasketMatchInfoBean?>{
            LogUtil.d(BasketOddMainFragment::class.java.simpleName,"subscribeUi " + it?.gamebaseinfo)
            // A missing matchid counts as no data. Before the page is built, every child of the
            // root is replaced by the error view and nothing else is built; once built, the page
            // is kept and the next refresh is scheduled.
            if (it?.gamebaseinfo?.matchid == null){ //数据为空 直接处理
                LogUtil.d(BasketOddMainFragment::class.java.simpleName,"JetPack:触发观察者 数据为NULL")
                // A non-null appBar means the page is already built. An empty refresh keeps the
                // current content and only reschedules.
                if (appBar != null){
                    if (frequency > 0){
                        mTopView.removeCallbacks(runnable)
                        mTopView.postDelayed(runnable, frequency * 1000)
                    }
                    return@Observer
                }
                mTopView.removeAllViews()
                ChannelErrorStubView(mTopView.context).apply {
                    setGravity(Gravity.CENTER_HORIZONTAL)
                    layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                    applyState(2)
                }.let {
                    mTopView.addView(it)
                }
                return@Observer
            }
            LogUtil.d(BasketOddMainFragment::class.java.simpleName,"JetPack:触发观察者")
            // Filled only on the first match info with data, so child tabs keep those first
            // values.
            if (bundle == null){
                bundle = Bundle().apply {
                    putString("gameid",gameId)
                    it?.gamebaseinfo?.homeid?.let { putString("homeid",it) }
                    it?.gamebaseinfo?.awayid?.let { putString("awayid",it) }
                    it?.gamebaseinfo?.seasonid?.let { putString("seasonid",it) }
                    it?.gamebaseinfo?.simpleleague?.let { putString("simpleleague",it) }
                    it?.gamebaseinfo?.status?.let { putString("status",it) }
                    // Each list is ordered home then away, and its entries may be null.
                    putStringArrayList("score", arrayListOf(it?.gamebaseinfo?.homescore,it?.gamebaseinfo?.awayscore))
                    putStringArrayList("q_score", arrayListOf(it?.gamebaseinfo?.hscore,it?.gamebaseinfo?.ascore))
                    putStringArrayList("team_logp", arrayListOf(it?.gamebaseinfo?.homelogo,it?.gamebaseinfo?.awaylogo))
                    putStringArrayList("name", arrayListOf(it?.gamebaseinfo?.homesxname,it?.gamebaseinfo?.awaysxname))
                }
            }
            // First build: creates the whole header. On later updates only the refresh schedule is
            // renewed in the else branch.
            if (appBar == null){
                mTopView.clipChildren = false
                mTopView.appBarLayout{
                    setBackgroundColor(Color.WHITE)
                    val params = AppBarLayout.LayoutParams(matchParent, wrapContent)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        elevation = 0f
                    }
                    layoutParams = params

                    locatetab = it?.locatetab
                    try {
                        // A non-numeric frequency makes toLong throw NumberFormatException, which
                        // is caught and logged. A null frequency is skipped, and zero or negative
                        // values leave the interval unchanged. For example, "30" schedules the
                        // next fetch after 30000 ms.
                        if (it?.frequency?.toLong() != null){
                            if (it?.frequency?.toLong()!! > 0){
                                frequency = it?.frequency?.toLong()!!
                                mTopView.removeCallbacks(runnable)
                                mTopView.postDelayed(runnable,frequency * 1000)
                                LogUtil.d(TAG,"刷新频率() frequency =" + it?.frequency)
                            }
                        }
                    } catch (e : NumberFormatException) {
                        LogUtil.e(TAG,"刷新频率字段非数字")
                    }

                    // The collapsing area is 228dp tall. It holds a 192dp banner, a 160dp score
                    // card aligned to the bottom, and a 64dp toolbar pinned at the top.
                    mCollapsingToolbarLayout = collapsingToolbarLayout(){
                        this@BasketOddMainFragment.mRealHeadView = frameLayout{
                            id = ViewCompat.generateViewId()
                            imageView {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                setImageResource(R.drawable.score_banner)
                            }.lparams(width = matchParent,height = 192.dp2Px)
                            this@BasketOddMainFragment.mScoreHeaderView = ankoView({ BasketMatchView(it) }, theme = 0){
                                id = View.generateViewId()
                                ShadowDrawable.setShadowDrawable(this,
                                    Color.parseColor("#ffffffff"),6.dp2Px,Color.parseColor("#4dE5E5E5"),6.dp2Px,0,6.dp2Px)
                            }.lparams(width = matchParent, height = 160.dp2Px){
                                gravity = Gravity.BOTTOM
                                leftMargin = 15.dp2Px
                                rightMargin = 15.dp2Px
                                bottomMargin = 6.dp2Px
                            }
                        }
                        // The toolbar background starts at alpha 0, so it is transparent over the
                        // banner until the offset listener raises it.
                        this@BasketOddMainFragment.mToolbar = Toolbar(context, null).apply {
                            layoutParams = CollapsingToolbarLayout.LayoutParams(matchParent, 64.dp2Px).apply {
                                gravity = Gravity.CENTER_VERTICAL
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                title = null
                                elevation = 6.dp2Px.toFloat()
                            }
                            setBackgroundResource(R.drawable.football_odds_bg_title_drawable)
                            background?.alpha = 0

                            linearLayout {
                                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                                    // The status bar height is used as a top margin so that the
                                    // back button, title and follow icon sit below the status bar.
                                    topMargin = AppUtil2.getStoredStatusBarHeight()
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                                orientation = LinearLayout.HORIZONTAL
                                this@BasketOddMainFragment.headBackImageView = linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    setBackgroundResource(R.drawable.default_btn_selector)
                                    id = View.generateViewId()
                                    imageView {
                                        setImageResource(R.drawable.icon_channelpage_back)
                                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    }.lparams(width = wrapContent, height = wrapContent){
                                        gravity = Gravity.CENTER_VERTICAL
                                    }
                                    setOnClickListener {
                                        // The back control delegates to the host activity's back
                                        // handling.
                                        activity?.onBackPressed()
                                    }
                                }.lparams(width = 44.dp2Px, height = matchParent){
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                                this@BasketOddMainFragment.title = textView {
                                    id = View.generateViewId()
                                    maxLines = 1
                                    ellipsize = TextUtils.TruncateAt.END
                                    text = ""
                                    textSize = 18f
                                    paint.isFakeBoldText = true
                                    setTextColor(Color.WHITE)
                                    gravity = Gravity.CENTER
                                }.lparams(width = 0, height = wrapContent){
                                    weight = 1f
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                                this@BasketOddMainFragment.ivHeadFollow = imageView {
                                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    setImageResource(R.drawable.score_follow_detail)
                                    visibility = View.INVISIBLE
                                }.lparams(width = 44.dp2Px, height = matchParent){
                                    gravity = Gravity.CENTER_VERTICAL
                                    rightMargin = 3.dp2Px
                                }
                            }
                        }
                        // Pin mode keeps the toolbar at the top while the collapsing area scrolls.
                        // With exit-until-collapsed, the app bar stops scrolling once only the
                        // toolbar height is left.
                        addView(this@BasketOddMainFragment.mToolbar, CollapsingToolbarLayout.LayoutParams(matchParent, 64.dp2Px).apply {
                            gravity = Gravity.TOP
                            collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN
                        })
                    }.lparams(width = matchParent,height = 228.dp2Px){
                        scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    }
                }.also {
                    this@BasketOddMainFragment.appBar = it
                }

                // Registered only during the first build. Each emission posts the new state
                // through BasketRepository, updates isfocus so the next click does the opposite
                // action, and swaps the icon.
                viewModel.followStatus.observe(viewLifecycleOwner, Observer {
                    isfocus = if (it) "1" else "0"
                    LogUtil.d(BasketOddMainFragment::class.java.simpleName, gameId + " 关注状态变化")
                    BasketRepository.getInstance(esunNetClient).postFollowResult(FollowBean().apply {
                        fid = gameId
                        status = isfocus
                    })
                    ivHeadFollow.apply {
                        setImageResource(if (isfocus == "1" ){
                            R.drawable.score_follow_detail
                        }else{
                            R.drawable.score_follow_detail_unfolow
                        })
                    }
                })
                // Tabs are requested only until the first tab result sets isFirstLoad to false.
                if (isFirstLoad) getBaskTabs()
            }else{
                // Later updates only renew the refresh timer, using the same parsing rules as the
                // first build.
                try {
                    if (it?.frequency?.toLong() != null){
                        if (it?.frequency?.toLong()!! > 0){
                            frequency = it?.frequency?.toLong()!!
                            mTopView.removeCallbacks(runnable)
                            mTopView.postDelayed(runnable,frequency * 1000)
                            LogUtil.d(TAG,"刷新频率() frequency =" + it?.frequency)
                        }
                    }
                } catch (e : NumberFormatException) {
                    LogUtil.e(TAG,"刷新频率字段非数字")
                }
            }

            // null is passed only when both scores are empty strings. For example, "" and "" give
            // null, while "88" and "90" give a list ordered home then away. Null scores still give
            // a list.
            viewModel.saveTagNames(if (it?.gamebaseinfo?.homescore?.isEmpty() == true && it?.gamebaseinfo?.awayscore?.isEmpty() ==true) null else {listOf(it?.gamebaseinfo?.homescore,it?.gamebaseinfo?.awayscore)})
            viewModel.saveSectionNames(if (it?.gamebaseinfo?.hscore?.isEmpty() == true && it?.gamebaseinfo?.ascore?.isEmpty() ==true) null else {listOf(it?.gamebaseinfo?.hscore,it?.gamebaseinfo?.ascore)})

            // The matchid check above means gamebaseinfo is non-null here. The header and title
            // are rebound on every update.
            bindViewData(it?.gamebaseinfo!!)
            mStatus = it?.gamebaseinfo?.status
        })

        viewModel.tabs.observe(viewLifecycleOwner, Observer<BasketTabResponse?> {
            LogUtil.d(BasketOddMainFragment::class.java.simpleName, "JetPack:触发观察者 2 " + it?.toString())
            // Each result rebuilds all three parallel lists from scratch, keeping their indexes
            // aligned.
            isFirstLoad = false
            caterpillarTitle.clear()
            fragmentList.clear()
            tabList.clear()
            it?.dtoplq?.let { dtoplq ->
                for (i in 0 until dtoplq.size) {
                    // Both tabname and typename must be present, or the `!!` throws.
                    caterpillarTitle.add(dtoplq[i].tabname!!)
                    tabList.add(dtoplq[i].typename!!)
                    // The type name alone decides the fragment class. The data, analysis, live and
                    // event tabs share the match bundle.
                    when (dtoplq[i].typename) {
                        "lqdatatab" -> {
                            fragmentList.add(BasketDataFragment().apply {
                                arguments = this@BasketOddMainFragment.bundle
                            })
                        }
                        "lqanalyzetab" -> {
                            fragmentList.add(BasketAnFragment().apply {
                                arguments = this@BasketOddMainFragment.bundle
                            })
                        }
                        "lqarticletab" -> {
                            // The article tab gets its own bundle with the game id and article
                            // endpoint, plus the count listener that edits its title.
                            fragmentList.add(TopicFragment().apply {
                                arguments = Bundle().apply {
                                    putString("gameid", this@BasketOddMainFragment.gameId)
                                    putString("url", "https://api.score.example/meappscore/lq/game_articles")
                                }
                                mArticleNumInterface = this@BasketOddMainFragment.mArticleNumInterface
                            })
                        }
                        "lqzhibotab" -> {
                            fragmentList.add(BasketLiveFragment().apply {
                                arguments = this@BasketOddMainFragment.bundle
                            })
                        }
                        "lqeventsinfotab" -> {
                            fragmentList.add(BasketSaInfoFragment().apply {
                                arguments = this@BasketOddMainFragment.bundle
                            })
                        }
                    }
                }
            }
            mTitle = caterpillarTitle
            // Opens the tab named by locatetab. A missing or null name falls back to the first
            // page.
            val index = tabList.indexOf(locatetab)
            if (index < 0) {
                setViewPageAdapter(0)
            } else {
                setViewPageAdapter(index)
            }
        })
    }
    /**
     * Fills the score card, toolbar title and follow icon from one match record, and records
     * names, status and follow state for the click handler.
     */
    private fun bindViewData(data: BasketMatchInfoBean.GameBasketInfo) {

        mScoreHeaderView.bindMatch(data)

        var score = "VS"
        // Status "0", "1" or "12" shows "VS"; any other status shows the score as away-home. For
        // example, away 88 and home 90 give "88-90".
        if (data.status != "0" && data.status != "1" && data.status != "12") {
            score = data.awayscore + "-" + data.homescore
        }

        // The title lists the away team first and the home team last, with the home marker after
        // the home name.
        title.text = "${data.awaysxname} $score ${data.homesxname}(主)"
        mHomeName = data.homesxname

        mAwayName = data.awaysxname
        isfocus = data.isconcern

        mStatus = data.status

        ivHeadFollow.apply {
            var visi = View.INVISIBLE
            setImageResource(if (data.isconcern == "1" ){
                R.drawable.score_follow_detail
            }else{
                R.drawable.score_follow_detail_unfolow
            })
            // The icon becomes visible, with a throttled click listener, only for these statuses.
            // For any other status it stays invisible.
            if (data.status == "0" || data.status == "1" || data.status == "2" ||
                data.status == "3" || data.status == "4" || data.status == "5" ||
                data.status == "6" || data.status == "7" || data.status == "8" ||
                data.status == "9" || data.status == "10" || data.status == "13" )
            {
                visi = View.VISIBLE
                ViewClickHelper.setOnClickThrottle1500ms(this,object : ViewClickHelper.OnThrottleClickListener{
                    override fun onClick(v: View) {
                        // A user who is not logged in is routed to login instead of following.
                        if (!UserSession.instance.isLoggedIn) {
                            UrlRouter.openUrl("mesport://login",
                                this@BasketOddMainFragment.context!!,
                                this@BasketOddMainFragment.activity!!::startActivity)
                        } else {
                            val followMatchRequestBean = FollowMatchRequestBean().apply {
                                gametype = "lq"
                                gameid = gameId
                                matchtime = data.matchtime
                            }
                            // Chooses follow or unfollow from the current isfocus. The new state
                            // returns through the followStatus observer.
                            if (isfocus == "0"){
                                viewModel.followMatch(followMatchRequestBean,esunNetClient)
                            }else{
                                viewModel.unfollowMatch(followMatchRequestBean,esunNetClient)
                            }
                        }
                    }
                    })

            }
            this.visibility = visi
        }
    }
    private fun getBaskTabs(){
        viewModel.fetchTabs(esunNetClient)
    }

    /**
     * The first call builds the indicator and pager and selects page. Later calls only refresh the
     * indicator titles and ignore page.
     */
    private fun setViewPageAdapter(page:Int? = 0) {
        LogUtil.d(BasketOddMainFragment::class.java.simpleName, "setViewPageAdapter() enter 1")
        if (mCaterpillarTabIndicator == null) {

            // Added here because onResume may have run before the app bar existed, when appBar was
            // still null.
            appBar?.addOnOffsetChangedListener(listener)
            this.mCaterpillarTabIndicator = CaterpillarTabIndicator(requireContext()).apply {
                id = ViewCompat.generateViewId()
            }
            mCaterpillarTabIndicator?.MAX_COUNT_WIDTH = 5
            mCaterpillarTabIndicator?.setViewHolderCreator(object : TabPageIndicator.ViewHolderCreator{
                override fun createViewHolder(): TabPageIndicator.ViewHolderBase {
                    return  CaterpillarTabIndicator.CaterpillarDefaultViewHolder(requireContext(), mCaterpillarTabIndicator!!)
                }
                override fun getCount(): Int {
                    return  mTitle.size
                }
                override fun getTitle(position: Int): String {
                    return  mTitle[position]
                }

            })
            // Added to the app bar without scroll flags, so the indicator stays visible after the
            // collapsing area scrolls away.
            appBar?.addView(this.mCaterpillarTabIndicator, AppBarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,40.dp2Px))
            //viewPager
            mViewPager = ViewPager(requireContext()).apply {
                id = View.generateViewId()
                setBackgroundColor(Color.WHITE)
            }
            mTopView.addView(mViewPager, CoordinatorLayout.LayoutParams(matchParent, matchParent).apply {
                // ScrollingViewBehavior places the pager below the app bar and links its scrolling
                // to the collapse.
                behavior = AppBarLayout.ScrollingViewBehavior()
            })
            // Keeps up to five pages on each side of the current one alive, so the five known tab
            // types are not recreated on swipes.
            mViewPager?.offscreenPageLimit = 5
            viewPagerAdapter = HomePageAdapter(childFragmentManager, fragmentList)
            mViewPager?.adapter = viewPagerAdapter
            // The indicator is attached before the initial page is set, so it starts on the
            // selected tab.
            mCaterpillarTabIndicator?.setViewPager(mViewPager!!)
            mViewPager?.setCurrentItem(page!!,false)
            mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{

                override fun onPageSelected(position: Int) {
                    if (AppInitializer.isTcAgentInitialized()){
                        // The analytics event uses the tab's current title, which may include an
                        // article count suffix.
                        TCAgent.onEvent(requireContext(),"basketball-detail",caterpillarTitle[position])
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
            })


        }else{
            LogUtil.d(BasketOddMainFragment::class.java.simpleName, "setViewPageAdapter() enter 2")
            mCaterpillarTabIndicator?.notifyDataSetChanged()
        }
    }

}
