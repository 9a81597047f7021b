/*
 * Shows a tabbed odds screen for one game. The game id comes from the arguments and is passed to
 * four child fragments, one per tab, which are stacked in one container with only the selected one
 * shown. The layout is built lazily. onCreateView returns an AnkoViewStub, and its inflate
 * callback loads the layout and runs initData once the stub is triggered from onViewCreated or
 * setUserVisibleHint while visible to the user. The tab indicator reads titles, count and current
 * index back from this fragment through TabViewHolderCreator, so mTitle and currentTitleIndex are
 * set before notifyDataSetChanged.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.football.view.ConcPointFragment
import com.renrorio.mainact.home.football.view.OddTabIndicator
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.home.view.TabIndicator
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.view.OddTabViewHolder
import com.tendcloud.tenddata.TCAgent

class OddsFragment: BaseFragment() {

    private var gameid: String? = null
    private var mViewStub: AnkoViewStub? = null

    private var fragments: ArrayList<Fragment>? = null

    private lateinit var mTitle: List<String>

    /**
     * Index into both mTitle and fragments of the child being shown; tab switching hides the child
     * at this index before overwriting it, so it has to match the visible child.
     */
    private var currentTitleIndex = 0

    private lateinit var mCaterpillarTabIndicator: OddTabIndicator

    /**
     * The indicator queries this lazily; getCount and getTitle read the lateinit mTitle, so they
     * only work after initData has assigned it.
     */
    private class TabViewHolderCreator(private val context: Context, private val fragment: OddsFragment) : TabIndicator.ViewHolderCreator() {
        override fun createViewHolder(): TabIndicator.ViewHolderBase = OddTabViewHolder(context, fragment.mCaterpillarTabIndicator)

        override fun getCurrentIndex() = fragment.currentTitleIndex

        override fun getCount(): Int {
            return fragment.mTitle.size
        }

        override fun getTitle(position: Int): String = fragment.mTitle[position]

    }

    /**
     * One title per child fragment, in the same order as the list built in initData; the selected
     * entry is also sent as the analytics event label.
     */
    private fun getCaterpillarTitle(): List<String> {
        return listOf("欧", "让", "亚", "大小")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        gameid = arguments?.getString("gameid")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateView(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the case where the visible hint arrived before onCreateView, when mViewStub was
        // still null and setUserVisibleHint could not inflate.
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
    private fun inflateView(context: Context): AnkoViewStub {
        return AnkoViewStub(context).apply {
            mViewStub = this
            // The odds layout is only inflated once the stub is triggered
            onInflate {
                val v = View.inflate(context, R.layout.odds_fragment_layout, null)
                initData(v, v.context)
                v
            }
        }
    }

    /**
     * Runs from the stub's inflate callback; it binds the indicator, builds the children and wires
     * tab switching on the freshly inflated view.
     */
    internal fun initData(contentView: View, context: Context) {

        mCaterpillarTabIndicator = contentView.findViewById(R.id.caterpillar_tab)
        fragments = arrayListOf<Fragment>(
                EuroFragment().apply { this.gameid = this@OddsFragment.gameid },
                ConcPointFragment().apply { this.gameid = this@OddsFragment.gameid },
                AsiaFragment().apply { this.gameid = this@OddsFragment.gameid },
                AsiaFragment().apply {
                    this.gameid = this@OddsFragment.gameid
                    // The fourth tab reuses AsiaFragment, and only this mTag sets it apart from
                    // the third.
                    mTag = "大小球"
                }
        )

        mTitle = getCaterpillarTitle()
        mCaterpillarTabIndicator.setViewHolderCreator(TabViewHolderCreator(context, this))
        val transaction = childFragmentManager.beginTransaction()
        // Drops any children the child fragment manager already holds, so the container does not
        // end up with duplicate stacked children.
        for (old in childFragmentManager.fragments) {
            transaction.remove(old)
        }
        // Each child is added and hidden, then the first is shown in the same transaction, so the
        // single commit leaves only the first tab visible.
        fragments?.let {
            for (f in it) {
                transaction.add(R.id.odd_container, f)
                transaction.hide(f)
            }
        }

        transaction.show(fragments!![0])
        currentTitleIndex = 0
        transaction.commit()
        mCaterpillarTabIndicator.notifyDataSetChanged()

        mCaterpillarTabIndicator.setOnTabSelectedListener(object : TabIndicator.OnTabSelectedListener {
            override fun onSelected(position: Int) {
                mCaterpillarTabIndicator.moveToItem(position)

                val transaction = childFragmentManager.beginTransaction()
                // The old index is read before reassigning; switching from 0 to 2 hides
                // EuroFragment and shows the third-tab AsiaFragment.
                transaction.hide(fragments!![currentTitleIndex])
                currentTitleIndex = position
                transaction.show(fragments!![currentTitleIndex])
                transaction.commit()
                LogUtil.d(OddsFragment::class.java.simpleName, "it = $position")
                // The event is only sent once the analytics agent has been initialized.
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(context, "soccer_detail", getCaterpillarTitle()[position])
                }
            }
        })
        mCaterpillarTabIndicator.setCaterpillarDrawable(null)
    }

}
