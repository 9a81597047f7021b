/*
 * Shows the detail screen for one football match, identified by a game id and an optional
 * preselected tab type read from the launching intent. onCreate calls initViewData, which
 * registers the view-model observers in subUi and then requests the match's base info. The first
 * non-null result builds the collapsing header once, fills the score card, title and follow icon,
 * and schedules a repeating refresh through a runnable posted on the app bar. The tabs result
 * rebuilds three index-aligned lists (titles, tab type names, fragments) and then attaches a tab
 * indicator and a ViewPager under the header. onPause and onResume stop and restart the refresh
 * and the app-bar offset listener.
 */
package com.renrorio.mainact.home.football

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renrorio.router.UrlRouter
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.fragment.AnalysisFragment
import com.renrorio.mainact.home.football.fragment.ArticleCountListener
import com.renrorio.mainact.home.football.fragment.OddsFragment
import com.renrorio.mainact.home.football.fragment.ScoreTelevtionFragment
import com.renrorio.mainact.home.football.fragment.TalkScoreFragment
import com.renrorio.mainact.home.football.fragment.TopicFragment
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.repository.MatchDetailRepository
import com.renrorio.mainact.home.football.view.MatchScoreView
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModel
import com.renrorio.mainact.home.football.viewmodel.ScoreFootBallDetailViewModelFactory
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.home.view.CaterpillarTabIndicator
import com.renrorio.mainact.home.view.TabPageIndicator
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.esunTitleBar
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.view.shadowdrawble.ShadowDrawable
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.tendcloud.tenddata.TCAgent

import java.util.ArrayList

import kotlin.math.abs

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.design.collapsingToolbarLayout
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * 足球比分详情页
 */
class FootBallScoreDetailActivity : BaseActivity() {

  private var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null
  /**
   * Assigned inside inflateView; the base-info observer calls inflateView before touching it, so
   * it is set before bindData runs.
   */
  private lateinit var mScoreHeaderView: MatchScoreView
  private var appBar: AppBarLayout? = null
  private var mViewPager: ViewPager? = null
  private var mTopLevelView: CoordinatorLayout? = null
  private var mToolbar: Toolbar? = null
  private var mCaterpillarTabIndicator: CaterpillarTabIndicator? = null
  /**
   * Banner plus score card; hidden once the app bar is fully collapsed.
   */
  private lateinit var mRealHeadView: FrameLayout
  /**
   * Toolbar title showing "home score away"; only visible while collapsed.
   */
  private lateinit var title: TextView
  /**
   * Follow icon; it is shown and clickable only for match status "0" to "3".
   */
  private lateinit var ivHeadFollow: ImageView
  private var headBackImageView: LinearLayout? = null
  private val TAG = FootBallScoreDetailActivity::class.java.simpleName
  private var mGameId: String? = null
  /**
   * "1" means the match is followed; any other value, including null, makes a click call
   * unfollowMatch unless the value is exactly "0".
   */
  private var isfocus:String?="0"
  /**
   * Tab type name from the intent. If it is present in tabList, that tab opens first.
   */
  private var mTabType: String? = null
  /**
   * Index-aligned with caterpillarTitle and tabList; all three are cleared and refilled together
   * by the tabs observer.
   */
  private val fragmentList: ArrayList<Fragment> = ArrayList()
  private lateinit var viewPagerAdapter: PagerAdapter
  /**
   * The factory gives the view model a repository built on the activity's network client.
   */
  private val viewModel: ScoreFootBallDetailViewModel by viewModels {
    ScoreFootBallDetailViewModelFactory(MatchDetailRepository(esunNetClient))
  }
  private val mLocalBroadcastManager = EsunApplication.getLocalBroadcastManager()
  /**
   * Tab labels shown by the indicator; mTitle points at this same list, so edits made here show up
   * after notifyDataSetChanged.
   */
  private var caterpillarTitle: ArrayList<String> = arrayListOf(
    ""
  )
  /**
   * Tab type names such as "zqarticletab", used to find tab positions by type.
   */
  private val tabList: ArrayList<String> = ArrayList()
  /**
   * Set in the tabs observer before setViewPageAdapter runs, because the indicator's view holder
   * creator reads it for count and titles.
   */
  private lateinit var mTitle: List<String>
  //刷新频率
  private var frequency: Long = -1L
  /**
   * Match status from the last base-info result; passed to fragments and used to choose the
   * default tab.
   */
  private var mStatus:String?=null
  private var mHomeName:String?=null
  private var mAwayName:String?=null

  /**
   * Receives the article count from TopicFragment and appends it to that tab's label. Null, empty
   * or "0" is ignored, so the label keeps any earlier count. Example: "News" with "12" becomes
   * "News(12)"; a later "15" keeps the text before the first "(", giving "News(15)".
   */
  private val mArticleNumInterface:ArticleCountListener=object :ArticleCountListener{
    override fun onArticleCount(num: String?) {
      LogUtil.d(FootBallScoreDetailActivity::class.java.simpleName,"num = $num")
      if (num.isNullOrEmpty()||num=="0"){
        return
      }
      val indexOf = tabList.indexOf("zqarticletab")
      LogUtil.d(FootBallScoreDetailActivity::class.java.simpleName,"indexArticleTab = $indexOf")
      // indexOf returns -1 when there is no article tab, and the range check then skips the
      // update.
      if (indexOf in 0 until caterpillarTitle.size) {
        LogUtil.d(TAG,"num = $num")

        if(caterpillarTitle[indexOf].contains("(")){
          val i = caterpillarTitle[indexOf].indexOf("(", 0)
          caterpillarTitle[indexOf] = "${caterpillarTitle[indexOf].substring(0, i)}($num)"
        }else{
          caterpillarTitle[indexOf] = caterpillarTitle[indexOf] + "($num)"
        }
        mCaterpillarTabIndicator?.notifyDataSetChanged()
      }
    }
  }

  companion object {

    /**
     * Intent extra keys read back in initViewData.
     */
    const val GAME_ID = "gameid"
    const val TABTYPE = "tabtype"

    /**
     * A null type leaves the first tab to the status-based rule in the tabs observer.
     */
    fun start(context: Context, gameId: String, type: String? = null) {
      val intent = Intent(context, FootBallScoreDetailActivity::class.java)
      intent.putExtra(GAME_ID, gameId)
      intent.putExtra(TABTYPE, type)
      context.startActivity(intent)
    }
  }

  /**
   * Builds the coordinator root: an app bar holding a collapsing layout with a 192dp banner, a
   * 160dp shadowed score card anchored to its bottom, and a pinned 64dp toolbar.
   * setViewPageAdapter later adds the tab indicator and pager to these views.
   */
  private fun inflateView() {
    mTopLevelView?.removeAllViews()
    mTopLevelView = coordinatorLayout {
      clipChildren = false
      layoutParams = CoordinatorLayout.LayoutParams(
        matchParent,
        matchParent
      )
      //------------------------------------- appbarlayout------------------------------------------------------------------
      appBar = appBarLayout {
        backgroundColor = Color.WHITE
        val appBarParams = AppBarLayout.LayoutParams(
          matchParent,
          wrapContent
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          elevation = 0f
        }
        layoutParams = appBarParams
        // listener is a property initialised when the activity is constructed, so it is already
        // non-null when this runs.
        addOnOffsetChangedListener(listener)
        //--------------------------------------折叠toolbar---------------------------------------------------------------
        mCollapsingToolbarLayout = collapsingToolbarLayout {
          //----------------------------折叠头部------------------------------------------------------------------
          mRealHeadView = frameLayout {
            id = ViewCompat.generateViewId()

            imageView {
              scaleType = ImageView.ScaleType.CENTER_CROP
              setImageResource(R.drawable.score_banner)
            }.lparams(
              matchParent,
              192.dp2Px
            )

            mScoreHeaderView =
              ankoView({ MatchScoreView(it) }, 0) {
                id = View.generateViewId()
                // Gives the score card a white rounded background with a light 6dp shadow.
                ShadowDrawable.setShadowDrawable(
                  this,
                  Color.parseColor("#ffffffff"),
                  6.dp2Px,
                  Color.parseColor("#4dE5E5E5"),
                  6.dp2Px,
                  0,
                  6.dp2Px
                )
              }.lparams(
                matchParent,
                160.dp2Px
              ) {
                gravity = Gravity.BOTTOM
                leftMargin = 15.dp2Px
                rightMargin = 15.dp2Px
                bottomMargin = 6.dp2Px
              }
          }
          //--------------------------------toolbar----------------------------------------------------------------------
          val toolbar = Toolbar(context, null)
          toolbar.layoutParams = CollapsingToolbarLayout.LayoutParams(
            matchParent,
            64.dp2Px
          ).apply {
            gravity = Gravity.CENTER_VERTICAL
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.title = null
            toolbar.elevation = 6.dp2Px.toFloat()
          }
          // The toolbar background starts fully transparent over the banner. The offset listener
          // raises its alpha as the header collapses.
          toolbar.backgroundResource = R.drawable.football_odds_bg_title_drawable
          toolbar.background?.alpha = 0

          toolbar.linearLayout {
            layoutParams = LinearLayout.LayoutParams(
              matchParent,
              matchParent
            ).apply {
              // Pushes the toolbar row below the status bar, since processImmersion lets content
              // draw behind it.
              topMargin = AppUtil2.getStoredStatusBarHeight()
              gravity = Gravity.CENTER_VERTICAL
            }
            orientation = LinearLayout.HORIZONTAL
            headBackImageView = linearLayout {
              orientation = LinearLayout.HORIZONTAL
              backgroundResource = R.drawable.default_btn_selector
              id = View.generateViewId()
              imageView {
                setImageResource(R.drawable.icon_channelpage_back)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
              }.lparams(
                wrapContent,
                wrapContent
              ) {
                gravity = Gravity.CENTER_VERTICAL
              }
              setOnClickListener {
                // The back area only triggers onBackPressed.
                onBackPressed()
              }
            }.lparams(
                  44.dp2Px,
                  matchParent)
            {
              gravity = Gravity.CENTER_VERTICAL
            }

            this@FootBallScoreDetailActivity.title = textView {
              id = View.generateViewId()
              maxLines = 1
              ellipsize = TextUtils.TruncateAt.END
              text = ""
              textSize = 18f
              paint.isFakeBoldText = true
              setTextColor(Color.WHITE)
              gravity = Gravity.CENTER
            }.lparams(
                  0,
                  wrapContent) {
              weight = 1f
              gravity = Gravity.CENTER_VERTICAL
            }

            ivHeadFollow = imageView {
              scaleType = ImageView.ScaleType.CENTER_INSIDE
              setImageResource(R.drawable.score_followed)
              // Stays invisible until a base-info result with status "0" to "3" makes it visible.
              visibility = View.INVISIBLE

            }.lparams(
                  44.dp2Px,
                  matchParent) {
              gravity = Gravity.CENTER_VERTICAL
              rightMargin = 3.dp2Px
            }
          }
          mToolbar = toolbar
          addView(
            toolbar,
            CollapsingToolbarLayout.LayoutParams(
              matchParent,
              64.dp2Px
            ).apply {
              gravity = Gravity.TOP
              // Pinned, so the toolbar stays at the top while the banner and score card scroll
              // away.
              collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN
            }
          )
        }.lparams(
          matchParent,
          228.dp2Px
        ) {
          // The header scrolls with content until the collapsing layout reaches its minimum
          // height. That range is the totalScrollRange the offset listener compares against.
          scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                  AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }
      }
    }
    // Closes the loading dialog opened in onCreate.
    dismissDialog()
  }

  // 按下发的刷新频率定时重新请求比赛信息
  private val runnable = Runnable {
    LogUtil.d(TAG, "执行刷新")
    viewModel.requestGameBaseInfo(mGameId!!, "0")
  }

  private fun initViewData() {
    mGameId = intent?.getStringExtra(GAME_ID)
    mTabType = intent?.getStringExtra(TABTYPE)
    // Observers are registered before the first request so that its result is delivered to them.
    subUi()
    mGameId?.let {
      LogUtil.d(FootBallScoreDetailActivity::class.java.simpleName, " requestGameBaseinfo() enter")
      viewModel.requestGameBaseInfo(it, "0", true)
    }
    processImmersion()
  }

  /**
   * Fades the toolbar in as the app bar collapses. Example: with totalScrollRange 400, offset -200
   * gives alpha 127. Offset -400 reaches the full range, so the header is set to GONE and the
   * title is shown; the alpha then keeps its last value.
   */
  val listener: AppBarLayout.OnOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
    LogUtil.d(TAG,"p1 = $i" + "totalScrollRange = ${appBar!!.totalScrollRange}")
    if(abs(i*1f)>=appBar!!.totalScrollRange){
      mRealHeadView.visibility = View.GONE
      title.visibility = View.VISIBLE
    }else{
      mRealHeadView.visibility = View.VISIBLE
      title.visibility = View.INVISIBLE
      val toolbarBg = mToolbar?.background
      toolbarBg?.apply {
        this.alpha = (abs(i*1f)/appBar!!.totalScrollRange.toFloat()*255).toInt()
      }
    }
  }

  /**
   * swipeLayout comes from BaseActivity. Turning off fitsSystemWindows lets the banner extend
   * under the status bar.
   */
  private fun processImmersion() {
    swipeLayout?.apply {
      setFitsSystemWindows(false)
    }
  }

  /**
   * Each call creates a new tab indicator and ViewPager, adds the indicator to the app bar and the
   * pager to the coordinator, and selects position without animation. The default position is 0.
   */
  private fun setViewPageAdapter(position: Int? = 0) {
    mCaterpillarTabIndicator = CaterpillarTabIndicator(this).apply {
      id = ViewCompat.generateViewId()
      MAX_COUNT_WIDTH = 5
    }
    mCaterpillarTabIndicator?.apply {
      viewHolderCreator = object : TabPageIndicator.ViewHolderCreator {
        override fun createViewHolder(): TabPageIndicator.ViewHolderBase {
          return CaterpillarTabIndicator.CaterpillarDefaultViewHolder(
            this@FootBallScoreDetailActivity,
            mCaterpillarTabIndicator!!
          )
        }

        override fun getCount(): Int {
          return mTitle.size
        }

        override fun getTitle(position: Int): String {
          return mTitle[position]
        }
      }
    }
    appBar?.addView(
      mCaterpillarTabIndicator,
      AppBarLayout.LayoutParams(
        matchParent, 40.dp2Px
      )
    )

    val pager = ViewPager(this)
    pager.id = View.generateViewId()
    pager.setBackgroundColor(Color.WHITE)
    mViewPager = pager
    mTopLevelView?.addView(
      pager,
      CoordinatorLayout.LayoutParams(
        matchParent,
        matchParent
      ).apply {
        // ScrollingViewBehavior places the pager below the app bar and links its scrolling to the
        // collapse.
        behavior = AppBarLayout.ScrollingViewBehavior()
      }
    )

    // Keeps up to five pages on each side alive, which covers the five tab types the tabs observer
    // can create.
    mViewPager?.offscreenPageLimit = 5

    viewPagerAdapter = HomePageAdapter(supportFragmentManager, fragmentList)

    mViewPager?.adapter = viewPagerAdapter
    // The indicator is bound after the adapter is set, so it can read the pages.
    mCaterpillarTabIndicator?.setViewPager(mViewPager!!)

    mViewPager?.setCurrentItem(position!!, false)

    mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {
      }

      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {
      }

      override fun onPageSelected(position: Int) {
        if (AppInitializer.isTcAgentInitialized()) {
          // Logs the selected tab's label. This relies on caterpillarTitle staying index-aligned
          // with the pages.
          TCAgent.onEvent(this@FootBallScoreDetailActivity,"soccer_detail",caterpillarTitle[position])
        }
      }

    })
  }

  private fun subUi(){
    // Handles each base-info result. A null result replaces the content with a title bar and an
    // error stub. Otherwise it builds the layout once, reschedules the refresh and fills the
    // header.
    viewModel.gameBaseInfo.observe(this, Observer {gameInfo ->
        LogUtil.d(FootBallScoreDetailActivity::class.java.simpleName, " gameinfo")
        dismissDialog()
        if(gameInfo==null){
          linearLayout {
            esunTitleBar {
              setBackgroundColor(0xFFFFAA00.toInt())
              mBack?.visibility = View.VISIBLE
              mBack?.setOnClickListener {
                onBackPressed()
              }
            }
            ankoView({ ChannelErrorStubView(it) }, 0) {
              layoutParams = LinearLayout.LayoutParams(
                matchParent,
                wrapContent
              ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
              }
              // Puts the error stub into state 2.
              applyState(2)
            }
            layoutParams = LinearLayout.LayoutParams(
              matchParent,
              matchParent
            )
          }
          return@Observer
        }

        // The layout is built only on the first non-null result; later refreshes only rebind the
        // data.
        if (mTopLevelView == null) {
          inflateView()
        }

        try {
          // frequency is in seconds: "30" posts the runnable after 30000 ms. A non-numeric value
          // is caught below and leaves any earlier schedule unchanged.
          if(gameInfo.frequency?.toLong() != null&&gameInfo.frequency!!.toLong()>0){
            frequency = gameInfo.frequency!!.toLong()
            // Removes the pending runnable first, so at most one refresh is queued.
            appBar?.removeCallbacks(runnable)
            appBar?.postDelayed(runnable, frequency * 1000)
            LogUtil.d(TAG,"responseSfcMatch() frequency =${gameInfo.frequency}")
          }
        }catch (e: NumberFormatException){
          LogUtil.e(TAG,"刷新频率字段非数字")
        }

        mScoreHeaderView.bindData(gameInfo)


        // Statuses "0", "5", "6" and "9" show "VS"; any other status shows the score, for example
        // "2-1".
        val matchScore = if(gameInfo.status == "0" || gameInfo.status == "5" || gameInfo.status =="6" || gameInfo.status == "9"){
          "VS"
        }else{
          "${gameInfo.homescore}-${gameInfo.awayscore}"
        }
        mHomeName = gameInfo.homesxname
        mAwayName = gameInfo.awaysxname
        title.text = "${gameInfo.homesxname}" + " " + "$matchScore" + " " + "${gameInfo.awaysxname}"

        isfocus = gameInfo.isconcern
        mStatus = gameInfo.status

        // Same "1" check as isfocus: a filled icon when followed.
        ivHeadFollow.setImageResource(if(gameInfo.isconcern == "1")R.drawable.score_follow_detail
        else R.drawable.score_follow_detail_unfolow)
        ivHeadFollow.visibility = if(gameInfo.status == "0"||gameInfo.status == "1"||gameInfo.status == "2"||gameInfo.status == "3"){
          // The click listener is set again on every result, so it uses that result's matchtime.
          // Clicks are throttled by ViewClickHelper.
          ViewClickHelper.setOnClickThrottle1500ms(ivHeadFollow, object : ViewClickHelper.OnThrottleClickListener {
            override fun onClick(view: View) {
              // A logged-out user is routed to the login page instead of following.
              if (!UserSession.getInstance().isLoggedIn) {
                UrlRouter.openUrl(
                  "mesport://login",
                  this@FootBallScoreDetailActivity,
                  this@FootBallScoreDetailActivity::startActivity
                )
              } else {
                val info = FollowMatchRequestBean()
                info.gametype = "zq"
                info.gameid = mGameId
                info.matchtime = gameInfo.matchtime
                if(isfocus=="0"){
                  viewModel.followMatch(info)
                }else{
                  viewModel.unfollowMatch(info)
                }
              }
            }
          })
          View.VISIBLE
        }else{
          View.INVISIBLE
        }

    })
    
    // After a follow or unfollow call, takes the returned status as the new isfocus, swaps the
    // icon, and sends a local broadcast about the follow change.
    viewModel.follow.observe(this, Observer {
      isfocus = it?.status
      ivHeadFollow.setImageResource( if(isfocus == "1") R.drawable.score_follow_detail
      else R.drawable.score_follow_detail_unfolow)
      mLocalBroadcastManager?.sendBroadcast(Intent("esun.mesport.follow.footabll"))
    })

    // Rebuilds tabs from the server list. A title and type name are added for every entry, but
    // only the five typenames below create a fragment. tabname and typename are dereferenced with
    // !!, so a null value throws.
    viewModel.tabs.observe(this, Observer { list ->
      caterpillarTitle.clear()
      fragmentList.clear()
      tabList.clear()
      list?.forEach {
        caterpillarTitle.add(it.tabname!!)
        tabList.add(it.typename!!)
        when(it.typename){
           "zqgame_exchangetab"->
             fragmentList.add( TalkScoreFragment().apply {
               arguments = Bundle().apply {
                 // Arguments capture mGameId, mStatus and the team names as they are at this
                 // moment, so these fragments depend on base info having arrived first.
                 putString("gameid",mGameId)
                 putString("status",mStatus)
               }
             })
          "zqeventsinfotab" -> fragmentList.add(ScoreTelevtionFragment().apply {
            arguments = Bundle().apply {
              putString("gameid",mGameId)
              putString("status",mStatus)
              putString("home_team_name",mHomeName)
              putString("away_team_name",mAwayName)
            }
          })
           "zqanalyzetab" ->fragmentList.add(AnalysisFragment().apply {
             arguments = Bundle().apply {
               putString("gameid",mGameId)
               putString("home_team_name",  mHomeName)
               putString("away_team_name", mAwayName)
             }
          })
            "zqoddstab" ->fragmentList.add(OddsFragment().apply {
              arguments = Bundle().apply {
                putString("gameid", mGameId)
              }
            })
           "zqarticletab" -> {
             val topicFragment = TopicFragment()
             // The article list endpoint is passed to the fragment as "url".
             topicFragment.arguments = Bundle().apply {
               putString("gameid", mGameId)
               putString("url", "https://api.scoreapp.example/meappscore/zq/game_articlelist")
             }
             // Lets the article fragment report its count back into the tab label.
             topicFragment.mArticleNumInterface = mArticleNumInterface
             fragmentList.add(topicFragment)
           }
        }
      }
      
      // Both names now refer to the same list that the indicator reads.
      mTitle = caterpillarTitle

      // ?.let returns Unit, so run executes only when mTabType is null. A tab type that is given
      // but not found falls to position 0, not to the status rule. Without a type: status "0"
      // opens the article tab, "5" to "9" open the analysis tab, and any other status opens the
      // events tab. A missing tab again gives 0.
      mTabType?.let{
        val index = tabList.indexOf(it)
        if (index < 0) {
          setViewPageAdapter()
        } else {
          setViewPageAdapter(index)
        }
      }?:run {
        val index = if(mStatus=="0"){
          tabList.indexOf("zqarticletab")
        }else if(mStatus=="5"||mStatus=="6"||mStatus=="7"||mStatus=="8"||mStatus=="9"){
          tabList.indexOf("zqanalyzetab")
        }else{
          tabList.indexOf("zqeventsinfotab")
        }
        if (index < 0) {
          setViewPageAdapter()
        } else {
          setViewPageAdapter(index)
        }
      }
    })
  }

  override fun onPause() {
    super.onPause()
    // Stops the periodic refresh and the header fade while the screen is not visible.
    appBar?.removeCallbacks(runnable)
    appBar?.removeOnOffsetChangedListener(listener)
  }
  override fun onResume() {
    super.onResume()
    appBar?.removeCallbacks(runnable)
    // frequency stays -1 until a result supplies a positive value, so nothing is scheduled before
    // the first data arrives.
    if(frequency>0) appBar?.postDelayed(runnable, frequency * 1000)
    appBar?.addOnOffsetChangedListener(listener)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    swipeLayout?.setBackgroundColor(Color.WHITE)
    initViewData()
    // The dialog is dismissed by the base-info observer or by inflateView.
    showDialog()
  }


}
