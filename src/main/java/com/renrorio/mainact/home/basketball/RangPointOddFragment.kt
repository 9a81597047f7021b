/*
 * Shows handicap ("rangqiu") odds for one game in a lazily inflated list. onCreateView returns an
 * AnkoViewStub whose real layout is built only when tryInflate runs, from onViewCreated or
 * setUserVisibleHint once the fragment is visible. Inflation calls initData, which wires the list
 * and adapter, subscribes to viewModel.rangQiuOdds and fetches the odds for the "gameid" argument.
 * Each emission rebuilds the list header and the cid list that an item tap passes to
 * FootBallOddsActivity.
 */
package com.renrorio.mainact.home.basketball

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renrorio.basic.BaseFragment
import com.renrorio.basic.BaseRecyclerAdapter
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.basketball.adapter.OddsAdapter
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
import com.renrorio.mainact.home.basketball.data.RangQiuOddBean
import com.renrorio.mainact.home.basketball.view.OddHeaderView
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModel
import com.renrorio.mainact.home.basketball.viewmodel.BasketViewModelFactory
import com.renrorio.mainact.home.channel.model.response.CidDatabean
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.FootBallOddsActivity
import com.renrorio.mainact.home.football.view.OddsItemClickListener
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.custom.customView

class RangPointOddFragment : BaseFragment(){
    /**
     * Read from the "gameid" argument in onCreate; while it is null, requestData does nothing.
     */
    private var gameid : String? = null
    private lateinit var mAdapter : OddsAdapter
    private var mViewStub : AnkoViewStub? = null
    private lateinit var mRecyclerView : LoadMoreListView
    /**
     * Rebuilt on each non-empty emission from the items whose cid is not "-1".
     */
    var oddCidListData = arrayListOf<CidDatabean>()
    /**
     * The fragment itself is the ViewModelStoreOwner, and the view model is built by
     * BasketViewModelFactory over BasketOddMainRepository.instance.
     */
    private val viewModel by viewModels<BasketViewModel>(
        { this },
        { BasketViewModelFactory(BasketOddMainRepository.instance) }
    )
    /**
     * Keeps the stub in mViewStub so the visibility callbacks can inflate it later; the onInflate
     * block builds the real layout and runs initData on it.
     */
    private fun Context.inflateView(): AnkoViewStub {
        return customView<AnkoViewStub> {
            mViewStub = this
            onInflate {
                View.inflate(context, R.layout.odd_child_fragment_layout_style2, null)
                    .apply {
                        initData(this, this.context)
                    }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameid = arguments?.getString("gameid")
    }
    /**
     * Runs from stub inflation. mRecyclerView and mAdapter are lateinit and set here, so nothing
     * may use them before this runs; the observer is attached before the request is sent.
     */
    fun initData(view : View, b : Context){
        mRecyclerView = view.findViewById(R.id.data_recycler_view)
        mRecyclerView.setLoadTipsStr("")
        mAdapter = OddsAdapter(b).apply {
           listener = object : OddsItemClickListener{
                override fun onItemClick(cid: String?) {
                    val TAG = WinLostOddFragment::class.java.simpleName
                    LogUtil.d(TAG,  " cid  click "+cid)
                    // Taps are ignored until a non-empty emission has filled oddCidListData.
                    if(!oddCidListData.isEmpty()) {
                        FootBallOddsActivity.start(b, "basket_rang", gameid!!, oddCidListData, cid!!)
                    }
                }
            }
        }
        mRecyclerView.apply {
            adapter = mAdapter
            showLoadMoreView(100.dp2Px)
            setDividerColor(0xFFF4F4F4.toInt())
            setDividerHeight(1)
        }
        subUi()
        requestData()
    }
    private fun subUi() {
        // Uses viewLifecycleOwner, which is valid here because initData runs only after
        // onCreateView has returned the stub.
        viewModel.rangQiuOdds.observe(viewLifecycleOwner, Observer {
            val TAG = RangPointOddFragment::class.java.simpleName
            LogUtil.d(TAG, "subUi() enter $it")
            // Each emission first removes the header of the previous one, then adds its own.
            mRecyclerView.removeHeaderView()
            if(!it.isNullOrEmpty()){
                mRecyclerView.run {
                    val oddHeaderView = OddHeaderView(context).apply{
                        setHeaderTexts("客队", "让分", "主队")
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 54.dp2Px)
                    }
                    addHeaderView(oddHeaderView)
                    // Typed as BaseRecyclerAdapter<*, Any?> so that the emitted list can be passed
                    // to setItems.
                    val adapter: BaseRecyclerAdapter<*, Any?> = mAdapter
                    adapter.setItems(it)
                    oddCidListData.clear()
                    // For example, items with cids "1", "-1" and "3" leave two entries, for cids
                    // "1" and "3".
                    for(item in it)
                        if(item.cid != "-1") {
                            val databean = CidDatabean()
                            databean.name = item.name
                            databean.cid = item.cid
                            oddCidListData.add(databean)
                        }
                }
            }else{
                // Null or empty data puts an error stub in the NoramlDataEmpty state in the header
                // slot; the adapter items and oddCidListData keep their previous values.
                mRecyclerView.run { // 代表空白内容
                    val errorstub = ChannelErrorStubView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        applyState(ChannelErrorStubView.ErrorType.NoramlDataEmpty)
                    }
                    addHeaderView(errorstub)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return context?.inflateView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflates at once only if the fragment is already visible; otherwise setUserVisibleHint
        // does it later.
        if (userVisibleHint ) {
            mViewStub?.tryInflate()
        }
    }
    fun requestData(){
        gameid?.let{
            // Results arrive through rangQiuOdds and are handled by the observer set up in subUi.
            viewModel.fetchOdds(it, "rangqiu", esunNetClient)
        }
    }
    /**
     * May be called before onCreateView, while mViewStub is still null, and the safe call then
     * does nothing; onViewCreated covers that case.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }
}
