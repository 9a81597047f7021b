/*
 * Shows a paged list of articles for one game inside an AnkoViewStub, loading data through
 * TopicViewModel with the gameid and url taken from the fragment arguments. The list, the observer
 * and the first request are set up only when the stub inflates, which is triggered once the
 * fragment is visible. Each response to a first load rebuilds the header view and the items, and
 * each later response appends a page. A positive refresh frequency in a response schedules the
 * runnable on the stub, which reloads the first page with the current mOrder. Visibility changes
 * and onResume cancel that runnable and schedule it again, and hiding the fragment cancels it.
 * Picking a tab in the order bar stores the new order and reloads.
 */
package com.renrorio.mainact.home.football.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renrorio.basic.BaseFragment
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.basketball.view.OrderTabBar
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.home.football.viewmodel.TopicViewModel
import com.renrorio.mainact.home.football.viewmodel.TopicViewModelFactory
import com.renrorio.mainact.home.football.repository.TopicRepository
import com.renrorio.mainact.home.football.view.RecommendHeaderView
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.matchParent

/**
 * 文章类型的内容切换之后的页面Fragment
 */
class TopicFragment() : BaseFragment() {

    /**
     * The view model is created lazily on first access and scoped to this fragment. Its factory
     * wraps a TopicRepository built on esunNetClient.
     */
    private val viewModel: TopicViewModel by viewModels(
        factoryProducer = { TopicViewModelFactory(TopicRepository(esunNetClient)) })
    /**
     * Read from the arguments in onCreate; requestData does nothing while either this or url is
     * null.
     */
    private var gameid: String? = null
    private var url: String? = null
    /**
     * Recomputed on each first-load response: it is true only when isrecommend equals "0".
     */
    var showRecommand: Boolean? = false;
    internal var mParent: ConstraintLayout? = null
    internal var mRecyclerView: LoadMoreListView? = null
    internal var mAdapter:TopicAdapter? = null
    /**
     * Stays null until a tab in the order bar is picked; it is passed to every later request,
     * including the automatic refresh.
     */
    internal var mOrder: String? = null
    private var mViewStub: AnkoViewStub? = null

    // 自动刷新间隔（秒），不大于0时不自动刷新
    private var frequency = -1L


    /**
     * Notified only on first-load, non-recommend responses whose article list is not empty.
     */
    var mArticleNumInterface: ArticleCountListener? = null

    /**
     * Always reloads as a first load, so an automatic refresh replaces the list instead of
     * appending to it.
     */
    private val runnable = Runnable { requestData(mOrder, true, true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Only the stub is returned here; the real layout is built when the stub inflates.
        return inflateView(inflater.context)
    }

    private fun inflateView(context: Context): AnkoViewStub {
        return context.customView<AnkoViewStub> {
            // The stub is kept so that it can be inflated later and can carry the delayed refresh
            // runnable.
            mViewStub = this
            onInflate {
                it.constraintLayout {
                    mParent = this
                    mRecyclerView = loadMoreListView(LoadMoreListInitializer(this@TopicFragment)).apply {
                        layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
                    }

                    // Subscribes first, then requests the first page with the current order and
                    // canLoadMore and isFirstLoad both true.
                    sunArtUi()
                    requestData(mOrder, true, true)

                }.apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                }
            }
        }
    }

    /**
     * Returns silently when gameid or url is missing.
     */
    internal fun requestData(order: String? = null, canLoadMore: Boolean? = false, isFirstLoad: Boolean? = true) {
        gameid?.let { id ->
            url?.let { url ->
                viewModel.loadArticles(id,order, canLoadMore, isFirstLoad, url)
            }
        }
    }

    /**
     * The observer is bound to viewLifecycleOwner, so it stops receiving updates once the view is
     * destroyed.
     */
    internal fun sunArtUi() {
        val articles = viewModel.articles
        articles.observe(viewLifecycleOwner, Observer { response ->
            try {
                // Each response schedules the runnable again, so refreshes repeat: with frequency
                // "30" the next reload runs 30 000 ms later. Zero, a negative value or a missing
                // value leaves the earlier frequency and timer as they were.
                response?.frequency?.toLong()?.let {
                    if(it > 0L){
                        frequency = it;
                        mViewStub?.removeCallbacks(runnable);
                        mViewStub?.postDelayed(runnable, frequency*1000)
                    }
                }

            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            // A null response shows the empty-state header only when the adapter holds no items; a
            // list that is already filled is left as it is.
            if (response == null){
                if (mAdapter?.mData.isNullOrEmpty() == true){
                    mRecyclerView?.removeHeaderView()
                    mRecyclerView?.addHeaderView(ChannelErrorStubView(requireContext()).apply {
                        ChannelErrorStubView.ErrorType.NoramlDataEmpty.apply{applyState(2)}
                    })
                    mRecyclerView?.hideLoadMoreView()
                }
            }else{
                if (response.isFirstLoad){
                    showRecommand = "0".equals(response.isrecommend)
                    // A null article list does not match here and takes the else branch, which
                    // adds no items.
                    if (response.gamearticle?.isEmpty() == true){
                        mRecyclerView?.removeHeaderView()
                        mRecyclerView?.addHeaderView(ChannelErrorStubView(requireContext()).apply {
                            ChannelErrorStubView.ErrorType.NoramlDataEmpty.apply{applyState(2)}
                        })
                        mRecyclerView?.backgroundColor = Color.WHITE
                        mRecyclerView?.hideLoadMoreView()
                    }else{
                        mRecyclerView?.backgroundColor = 0xFFF4F4F4.toInt()
                        mRecyclerView?.showLoadMoreView()
                        //全部类型为推荐卡片，数据都是手动加到列表的
                        if( showRecommand == true){
                            mAdapter?.apply {
                                keyword = url
                                ranked = true
                                mRecyclerView?.removeHeaderView()
                                mRecyclerView?.apply {
                                    RecommendHeaderView(context).apply {
                                        backgroundColor = Color.WHITE
                                        layoutParams = ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                    }.also {
                                        addHeaderView(it)
                                    }
                                }
                                if (response.gamearticle?.isEmpty() == false) {
                                    setItems(response.gamearticle)
                                    // A full page of 10 or more keeps load-more on; for example, 7
                                    // items turns it off.
                                    mRecyclerView?.setCanLoadMore((response.gamearticle!!.size) >= 10)
                                }
                            }
                        }else{
                            LogUtil.d(
                                TopicFragment::class.java.simpleName,
                               "articlecount =" + response.articlecount
                            )
                            // The count is passed on before the header is rebuilt, even when
                            // orderinfo is empty.
                            mArticleNumInterface?.onArticleCount(response.articlecount)
                            mAdapter?.apply {
                                this.ranked = false
                                mRecyclerView?.removeHeaderView()
                                val ordertabBean = response.orderinfo
                                // The order tab bar is added only when orderinfo has entries;
                                // response.order is passed along with the tabs.
                                if (ordertabBean.isNullOrEmpty() == false) {
                                    mRecyclerView?.apply {
                                        OrderTabBar(requireContext()).apply {
                                            val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
                                            val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
                                            leftPadding = getDp2Px(10)
                                            rightPadding = getDp2Px(10)
                                            layoutParams = ViewGroup.LayoutParams(
                                                matchParent, wrapContent
                                            )
                                            backgroundColor = Color.WHITE
                                            // Choosing a tab stores the order and reloads from the
                                            // first page.
                                            bindOrders(ordertabBean,response.order){
                                                mOrder = it
                                                requestData(mOrder,true,true);
                                            }
                                        }.also { tabBar ->
                                            addHeaderView(tabBar)
                                        }
                                    }
                                }
                                if (response.gamearticle?.isEmpty() == false) {
                                    setItems(response.gamearticle)
                                    mRecyclerView?.setCanLoadMore((response.gamearticle!!.size) >= 10)
                                }
                            }
                        }
                    }
                }else {
                    // This branch handles a later page: it ends the loading state, appends the
                    // items and applies the same threshold of 10.
                    mRecyclerView?.performLoadMoreCompleted()
                    mAdapter?.appendItems(response.gamearticle)
                    mRecyclerView?.setCanLoadMore((response.gamearticle!!.size) >= 10)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are needed before any request can be made.
        gameid = arguments?.getString("gameid")
        url = arguments?.getString("url")
    }

    /**
     * The runnable is always removed before it is posted, so at most one refresh is pending at a
     * time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            mViewStub?.apply {
                removeCallbacks(runnable)
                if(frequency >0L) {
                    postDelayed(runnable, frequency * 1000)
                }
            }
        }else{
            mViewStub?.removeCallbacks(runnable)
        }
        // The stub is inflated only on becoming visible, which keeps work off hidden pages.
        if (isVisibleToUser){
            mViewStub?.apply {
                tryInflate()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts the refresh with a full interval.
        mViewStub?.removeCallbacks(runnable)
        if (frequency>0L){
            mViewStub?.postDelayed(runnable, frequency * 1000)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a fragment that is already visible when its view is created, because an earlier
        // setUserVisibleHint call ran while mViewStub was still null.
        if (userVisibleHint){
            mViewStub?.tryInflate()
        }
    }


}
