/*
 * Shows three basketball odds sub-pages behind a tab indicator, and builds them only once this
 * fragment is visible. onCreateView returns an AnkoViewStub, and setUserVisibleHint or
 * onViewCreated asks it to inflate. Its inflate callback loads the odds layout and runs initData,
 * which adds the three children with only the first shown. Selecting a tab hides the current child
 * and shows the chosen one. currentTitleIndex is the state that both the indicator and the tab
 * listener read.
 */
package com.renrorio.mainact.home.basketball

import org.jetbrains.anko.custom.customView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.renrorio.basic.BaseFragment
import com.renrorio.mainact.home.football.view.OddTabIndicator
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.home.view.TabIndicator
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.view.OddTabViewHolder
import com.tendcloud.tenddata.TCAgent

class BasketDataFragment : BaseFragment() {

    private lateinit var mCaterpillarTabIndicator: OddTabIndicator
    private lateinit var mTitle: List<String>
    /**
     * Children are listed in the same order as the titles, so one tab position indexes both.
     */
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Position of the child now shown; the tab listener hides this child before it changes the
     * value.
     */
    private var currentTitleIndex = 0
    private var mParent: View? = null
    private var mViewStub: AnkoViewStub? = null
    private var args: Bundle? = null

    /**
     * Builds a new list on each read; its order must match the children, because it also supplies
     * the analytics label.
     */
    private val caterpillarTitle: List<String>
        get() = arrayListOf("胜负", "让分", "大小分").toList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept so that initData can give these same arguments to every child.
        args = arguments
    }

    // The odds layout is only inflated once the stub is asked to inflate (when visible)
    private fun Context.inflateView() = customView<AnkoViewStub> {
        // Stored so that the visibility callbacks can trigger inflation after the view has been
        // returned.
        mViewStub = this
        onInflate {
            View.inflate(context, R.layout.odds_fragment_layout, null).apply {
                mParent = this
                initData(context)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return context?.inflateView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers a fragment that becomes visible after its view exists; onViewCreated covers one
        // that is already visible when its view is created.
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    private fun View.initData(context: Context) {
        mCaterpillarTabIndicator = findViewById(R.id.caterpillar_tab)

        fragments = arrayListOf<Fragment>(WinLostOddFragment(),
                RangPointOddFragment(),
                BigSmallOddFragment())
                .apply {
                    forEach { fragment ->
                        fragment.arguments = args
                    }
                }

        mTitle = caterpillarTitle

        mCaterpillarTabIndicator.setViewHolderCreator(object : TabIndicator.ViewHolderCreator() {
            override fun getCurrentIndex(): Int = currentTitleIndex

            override fun getTitle(position: Int): String {
                return mTitle[position]
            }

            override fun getCount(): Int {
                return mTitle.size
            }

            override fun createViewHolder(): TabIndicator.ViewHolderBase {
                return OddTabViewHolder(context, mCaterpillarTabIndicator)
            }

        })

        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Removes any child fragments the manager already holds, so that only the three new
        // children end up in the container.
        childFragmentManager.fragments.forEach { fragmentTransaction.remove(it) }

        fragments?.forEach {
            fragmentTransaction.add(R.id.odd_container, it)
            // Every child is added hidden, so a tab switch is a hide and show, and each child
            // keeps its own state.
            fragmentTransaction.hide(it)
        }

        fragmentTransaction.show(fragments!![0])
        // Must match the shown child, because the indicator reads it through getCurrentIndex.
        currentTitleIndex = 0 //init position
        fragmentTransaction.commit()

        mCaterpillarTabIndicator.notifyDataSetChanged()
        mCaterpillarTabIndicator.setOnTabSelectedListener(object : TabIndicator.OnTabSelectedListener {
            override fun onSelected(position: Int) {
                mCaterpillarTabIndicator.moveToItem(position)
                val ft = childFragmentManager.beginTransaction()
                // For example, moving from tab 0 to tab 2 hides the first child, sets the index to
                // 2, then shows the third child.
                ft.hide(fragments!![currentTitleIndex])
                currentTitleIndex = position

                ft.show(fragments!![currentTitleIndex])
                ft.commit()
                LogUtil.d(BasketDataFragment::class.java.simpleName, "it = $position")
                // The event is sent only when the analytics agent is initialised; its label is the
                // title at the selected position.
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(context, "basketball-detail", caterpillarTitle[position])
                }
            }
        })

        mCaterpillarTabIndicator.setCaterpillarDrawable(null)
    }
}
