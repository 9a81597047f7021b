/*
 * Shows how the odds of one match changed. The opening intent carries an odds type, a game id and
 * a list of CidDatabean entries. The type decides which detail fragment is shown, and the list
 * fills a vertical tab bar. onCreate reads the type and game id before initView, because initView
 * needs both to pick the fragment and build its arguments. The chosen entry's cid reaches the
 * fragment through its arguments once; after that, tab taps call onRequestData on the same
 * fragment instead of replacing it.
 */
package com.renrorio.mainact.home.football

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renrorio.basic.BaseActivity
import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.channel.model.response.CidDatabean
import com.renrorio.mainact.home.football.fragment.OddEuroStyleChangeFragment
import com.renrorio.mainact.home.football.fragment.OddsAisaStyleChangeFragment
import com.renrorio.mainact.home.football.view.OddsChangeFragment
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.titlebar.EsunTitleBar
import com.renrorio.util.view.verticaltablayout.VerticalTabLayout
import com.renrorio.util.view.verticaltablayout.adapter.TabAdapter
import com.renrorio.util.view.verticaltablayout.widget.ITabView
import com.renrorio.util.view.verticaltablayout.widget.TabView

/**
 * 功能：欧亚赔率界面
 */
class FootBallOddsActivity : BaseActivity() {

    private val TAG = FootBallOddsActivity::class.java.simpleName

    private lateinit var eSunTitleBar: EsunTitleBar

    private var fragment: BaseFragment? = null

    //当前类型---小 欧 盘
    private var mType: String? = null
    private var gameId: String? = null

    //垂直滑动控件
    private var mTab: VerticalTabLayout? = null
    /**
     * Entries from the "odd_cid" extra, one tab each. The tab listener indexes this list by tab
     * position, so its order must match the adapter's items.
     */
    private var mData: MutableList<CidDatabean>? = null
    //当前选择数据
    private var mCid: String? = null

    //比赛时间
    private var matchdate:String? = null

    companion object {
        /**
         * Packs all launch data into extras. It sets no "matchdate" extra, so matchdate stays null
         * when the screen is opened only through this method.
         */
        fun start(context : Context,type: String,gameid : String, cidList: ArrayList<CidDatabean>, cid: String) {
            val intent =  Intent(context , FootBallOddsActivity::class.java)
            intent.run {
                putParcelableArrayListExtra("odd_cid",cidList)
                putExtra("odd_type",type)
                putExtra("odd_select_cid",cid)
                putExtra("gameid",gameid)
            }
            context.startActivity(intent)
        }
    }

    private fun initView() {
        eSunTitleBar = findViewById(R.id.title_bar)
        eSunTitleBar.mTitleText?.text = "变动详情"
        eSunTitleBar.mBack?.setOnClickListener {
            finish()
        }

        // "euro" and "rang" use the euro-style fragment and every other listed type uses the
        // Asia-style one. An unknown or missing type calls finish() and leaves fragment null.
        mType?.run {
            when (this) {
                "big" -> {
                    fragment = OddsAisaStyleChangeFragment()
                }
                "asia" -> {
                    fragment = OddsAisaStyleChangeFragment()
                }
                "euro" -> {
                    fragment = OddEuroStyleChangeFragment()
                }
                "rang" -> {
                    fragment = OddEuroStyleChangeFragment()
                }
                //蓝球界面
                "basket_big" -> {
                    fragment = OddsAisaStyleChangeFragment()
                }
                "basket_euro" -> {
                    fragment = OddsAisaStyleChangeFragment()
                }

                "basket_rang" -> {
                    fragment = OddsAisaStyleChangeFragment()
                }
                else -> {
                    finish()
                }
            }
        } ?: finish()
        // finish() does not stop this method, so this return is what keeps the code below from
        // reaching fragment!! with no fragment.
        if (fragment == null) return

        //垂直滑动控件
        mTab = findViewById(R.id.tab_odds)
        mTab?.let {
            val adapter = OddsTabAdapter()
            intent?.let {
                mData = it.getParcelableArrayListExtra("odd_cid")
                mCid = it.getStringExtra("odd_select_cid")
                matchdate = it.getStringExtra("matchdate")
            }

            mData?.let {
                if (it.isNotEmpty()) {
                    adapter.items.addAll(it.toList())

                    // A selected cid of "-1" means the first entry: with entries A and B, name
                    // becomes A's cid and tab 0 is selected.
                    var name = if (mCid == "-1") {
                        it[0].cid
                    } else mCid


                    // Selects each index whose cid equals name. If none matches, no tab is
                    // selected here, but name is still passed to the fragment.
                    for (i in 0 until it.size) {
                        if (name == it[i].cid) {
                            mTab?.setTabSelected(i)
                        }
                    }
                    fragment?.run {
                        val bundle = Bundle().apply {
                            putString("gameid",gameId)
                            putString("odd_type",mType)
                            putString("odd_cid",name)
                            matchdate?.run {
                                putString("matchdate",this)
                            }
                            if (it.get(0).handicapline != null) {
                                putString("handicapline", it.get(0).handicapline)
                            }
                        }
                        // The arguments are set before the fragment is added in the transaction
                        // below, so they are in place when it starts.
                        arguments = bundle
                    }
                }
            }



            // The adapter is attached only after its items are filled. With no entries the tab bar
            // stays empty and the fragment gets no arguments.
            it.setTabAdapter(adapter)
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, fragment!!)
        transaction.show(fragment!!)
        transaction.commit()
        mTab?.addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabView?, position: Int, selected: Boolean) {
                fragment?.let {
                    if (it is OddsChangeFragment) {
                        // Only fragments that implement OddsChangeFragment react. The tapped
                        // position indexes mData to get that entry's cid and handicap line.
                        it.onRequestData(mType!!, mData!![position].cid!!, mData!![position].handicapline)
                    }

                }
            }

            override fun onTabReselected(tab: TabView?, position: Int) {

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mType = intent?.getStringExtra("odd_type")
        LogUtil.d(TAG,"mType = ${mType}")

        gameId = intent?.getStringExtra("gameid")

        setContentView(R.layout.foot_odds_euro_activity_layout)

        initView()
    }


    /**
     * Shows only a text title for each entry, with no icon, badge or background. Its count follows
     * items, which the activity fills before attaching it.
     */
    class OddsTabAdapter : TabAdapter {

        val items = arrayListOf<CidDatabean>()

        override fun getIcon(position: Int): ITabView.TabIcon? {
            return null
        }

        override fun getBadge(position: Int): ITabView.TabBadge? {
            return null
        }

        override fun getBackground(position: Int): Int {
            return 0
        }

        override fun getTitle(position: Int): ITabView.TabTitle? {
            return ITabView.TabTitle.Builder()
                .setContent(items[position].name)
                .setTextColor(-22016, -10065300)
                .setTextSize(12)
                .build()
        }


        override fun getCount(): Int {
            return items.size
        }

    }

}
