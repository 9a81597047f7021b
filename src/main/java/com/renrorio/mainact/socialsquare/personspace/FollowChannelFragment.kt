/*
 * Shows the channels a given user follows, in a page that builds its views lazily. The fragment
 * returns an empty stub as its view and fills it from a layout only once the page is visible.
 * Filling the stub runs initView, which wires the list, registers the LiveData observer and asks
 * the view model to load the channels for the user id held in the arguments. Each result is copied
 * into channelList, which the adapter also reads, and the code switches between the list and the
 * empty view.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.basic.BaseFragment
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.marker.Marker
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedItemBean
import com.renrorio.mainact.home.channel.subscribed.model.ChannelSubscribedResponseBean
import com.renrorio.mainact.home.view.AnkoViewStub
import com.renrorio.mainact.socialsquare.personspace.other.ChannelGridAdapter
import com.renrorio.mainact.socialsquare.personspace.repository.UserFollowChannelRepository
import com.renrorio.mainact.socialsquare.personspace.viewmodel.UserFollowChannelViewModel
import com.renrorio.mainact.socialsquare.personspace.viewmodel.UserFollowChannelViewModelFactory
import com.renrorio.mesportstore.R
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.internals.AnkoInternals

class FollowChannelFragment : BaseFragment() {

    internal var mRecyclerView: RecyclerView? = null
    private var mViewStub: AnkoViewStub? = null
    private var euserId: String? = null
    private lateinit var channelAdapter: ChannelGridAdapter
    private var mEmptyRecyclerView: LoadMoreListView? = null

    /**
     * Built lazily by the factory around the fragment's network client, so it is first created
     * when initView touches it.
     */
    private val viewModel: UserFollowChannelViewModel by viewModels {
        UserFollowChannelViewModelFactory(
            UserFollowChannelRepository(
                esunNetClient
            )
        )
    }
    /**
     * The adapter is given this same list object, so refreshes clear and refill it in place and
     * then notify, rather than replacing it.
     */
    private var channelList: ArrayList<ChannelSubscribedItemBean> = ArrayList()
    var channelNumInterface: Marker? = null

    private fun inflateView(cxt: Context): AnkoViewStub {
        val ankoView = AnkoInternals.initiateView(
            AnkoInternals.wrapContextIfNeeded(cxt, 0),
            AnkoViewStub::class.java
        )
        mViewStub = ankoView
        // The layout is inflated and wired only when the stub inflates, so the views and the load
        // request wait for tryInflate.
        ankoView.onInflate {
            View.inflate(ankoView.context, R.layout.channel_list_layout, null).apply {
                initView(this)
            }
        }

        // attach the stub to the context's view manager
        val manager: ViewManager = AnkoContextImpl(cxt, cxt, false)
        // The stub becomes the root view of an Anko context, so it can be returned as the
        // fragment's view.
        if (manager is ViewGroup) {
            manager.addView(ankoView)
        } else {
            manager.addView(ankoView, null)
        }
        return ankoView
    }

    companion object {

        /**
         * The id goes into the arguments Bundle, which the framework keeps when it recreates the
         * fragment.
         */
        fun newInstance(euserid: String) = FollowChannelFragment().apply {
            arguments = Bundle().apply { putString(EUSER_ID, euserid) }
        }

        private val EUSER_ID = "euserid"
    }

    private fun subFollowChannel() {
        //订阅频道列表数据
        viewModel.channels.observe(viewLifecycleOwner) {
            userChannelPlane(it)
        }

    }

    /**
     * A null response or an empty channel list shows the empty view; for example, a response with
     * three channels hides the empty view and shows those three in the grid.
     */
    private fun userChannelPlane(userChannel: ChannelSubscribedResponseBean?): Unit {

        if (userChannel == null) {
            mEmptyRecyclerView?.visibility = View.VISIBLE
            mRecyclerView?.visibility = View.GONE
            mEmptyRecyclerView?.determineShowViewOrNot()
            return
        }

        if (!userChannel.channels.isNullOrEmpty()) {
            mRecyclerView?.visibility = View.VISIBLE
            mEmptyRecyclerView?.visibility = View.GONE
            channelList.clear()
            channelList.addAll(userChannel.channels!!)
            channelAdapter.notifyDataSetChanged()
        } else {
            mEmptyRecyclerView?.visibility = View.VISIBLE
            mRecyclerView?.visibility = View.GONE
            mEmptyRecyclerView?.determineShowViewOrNot()
        }
    }

    /**
     * Reads the user id, binds both views to one adapter, starts observing and only then requests
     * a load, which is skipped when no id was passed.
     */
    fun initView(view: View?) {
        val args = arguments
        if (args != null) {
            euserId = args.getString(EUSER_ID)
        }
        mRecyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        mEmptyRecyclerView = view?.findViewById<LoadMoreListView>(R.id.empty_result)

        mRecyclerView?.apply {
            channelAdapter = ChannelGridAdapter(context, channelList)
            adapter = channelAdapter
        }

        mEmptyRecyclerView?.apply {
            hideLoadMoreView()
            setNoResultImageResource(R.drawable.empty_content)
            setNoResultText("暂无订阅")
            setNoResultViewHeight(getDp2Px(300))
            adapter = channelAdapter
        }

        subFollowChannel()

        if (euserId != null) {
            viewModel.loadChannels(euserId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when the fragment has no context yet.
        return context?.let { inflateView(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hint may have been set before the stub existed, when setUserVisibleHint found
        // mViewStub null, so it is checked again here.
        if (userVisibleHint) {
            mViewStub?.tryInflate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Inflates on becoming visible, so pages that are never shown send no request.
        if (isVisibleToUser) {
            mViewStub?.tryInflate()
        }
    }


}
