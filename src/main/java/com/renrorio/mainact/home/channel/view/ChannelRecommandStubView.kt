/*
 * Shows a horizontal list of recommended channels that the user can subscribe to one at a time or
 * all at once, and hides itself once nothing is left to recommend. setRecommandChannels fills the
 * shared mData list and builds a RecommandAdapter that holds the same list object, so later
 * removals here are seen by the adapter. Item taps and the subscribe-all button both go through
 * mListener, which asks for login or calls subcribeChannels. On success the request's callback
 * removes the subscribed rows or hides the whole view, and can send a local
 * "channel_event_changed" broadcast.
 */
package com.renrorio.mainact.home.channel.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.model.response.ChannelRecommandBean
import com.renrorio.mainact.home.channel.subscribed.model.BatchSubcribeRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.internals.AnkoInternals

import com.renrorio.router.UrlRouter

/**
 * 推荐栏目
 **/
class ChannelRecommandStubView(context: Context) : _LinearLayout(context) {
    /**
     * Callback passed to each RecommandItemView; channels is a single id or a comma-joined list of
     * ids.
     */
    interface SubcribeListener {
        fun onSubCribe(channels: String?, position: Int?)
        fun onMoreSub()
    }

    private val mRefreshTv: LinearLayout
    private val mDownArrowIm: ImageView
    private val mRefreshText: TextView
    private val mRecommandTv: TextView
    private val mRecyclerView: RecyclerView
    private val mButton: TextView
    /**
     * Holds the recommended beans plus one trailing blank bean appended in setRecommandChannels,
     * so a list with one element has no real channels left.
     */
    private var mData: ArrayList<ChannelRecommandBean>? = null
    private lateinit var mAdapter: RecommandAdapter
    /**
     * Becomes true the first time the refresh hint is animated in, so the hint animates at most
     * once per view instance.
     */
    private var isShow = false
    private val mListener = object : SubcribeListener {
        override fun onSubCribe(channels: String?, position: Int?) {
            LogUtil.d(ChannelRecommandStubView::class.java.simpleName, "onSubCribe() enter" + channels + " position  " + position?.toString())
            // A null channels value does nothing; a logged-out user is sent to the login route
            // instead of subscribing.
            channels?.let {
                if (UserSession.getInstance().isLoggedIn) {
                    subcribeChannels(channels, position)
                } else {
                    UrlRouter.openUrl("mesport://login", context, context::startActivity)
                }
            }
        }

        override fun onMoreSub() {
        }
    }

    init {
        val view = View.inflate(context, R.layout.channel_recommand_layout, this)
        mRefreshTv = view.findViewById(R.id.refresh_des_tv)
        mDownArrowIm = view.findViewById(R.id.down_arrow)
        mRefreshText = view.findViewById(R.id.refresh_tv)
        mRecommandTv = view.findViewById(R.id.recommand_tv)
        mRecyclerView = view.findViewById(R.id.recommands)
        // Turns off nested scrolling on the list, presumably so it does not fight a parent scroll
        // container.
        mRecyclerView.setNestedScrollingEnabled(false)
        mRecyclerView.addItemDecoration(ChannelItemDecoration(getDp2Px(15)))
        val animator = androidx.recyclerview.widget.DefaultItemAnimator()
        animator.setRemoveDuration(500) //set the removal duration of the elements
        mRecyclerView.setItemAnimator(animator)
        mButton = view.findViewById(R.id.subcribe_all_tv)
        // The subscribe-all button passes every known channel id joined by commas; the comma makes
        // the success path hide the whole view.
        mButton.setOnClickListener {
            mListener.onSubCribe(getSubCibeChannels(), 0)
        }
    }

    /**
     * Adds mLeft pixels before every item and also after the last one, so the first and last items
     * have equal outer margins.
     */
    class ChannelItemDecoration(private val mLeft: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = mLeft
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount
            // Relies on an adapter being attached; itemCount is forced non-null here.
            if (childAdapterPosition == itemCount!! - 1) {
                outRect.right = mLeft
            }
        }
    }

    /**
     * Maps a tapped channel id to its current index in mData, because earlier removals can make
     * the bound position stale. For example, with ids [a, b, c, blank], channels "c" and position
     * 3, the result is 2. With no match or a null id the given position is returned unchanged.
     */
    private fun realPostion(position: Int, channels: String?): Int {
        var realPosition = position
        channels?.let {
            val size = mData!!.size
            if (size > 0) {
                for (i in 0 until size) {
                    val bean = mData!!.get(i)
                    // The scan does not stop at a match, so a duplicated id resolves to its last
                    // index.
                    if (channels == bean.channelid) {
                        realPosition = i
                    }
                }
            }
        }
        LogUtil.d(ChannelRecommandStubView::class.java.simpleName, "position =" + position + "realPostion = " + realPosition)
        return realPosition
    }


    /**
     * Joins the non-null channel ids with commas, e.g. [a, b, null] gives "a,b". An empty or null
     * mData gives an empty result.
     */
    fun getSubCibeChannels(): String {
        var subCibes = ""
        mData?.let {
            for (bean in it) {
                if (bean == null) continue
                val channelId = bean.channelid ?: continue
                subCibes += "$channelId,"
            }
        }
        // Trims the separator left by the last appended id.
        if (subCibes.endsWith(',')) {
            subCibes = subCibes.substring(0, subCibes.length - 1)
        }
        return subCibes
    }

    /**
     * A null items argument still makes the view visible but keeps the old data and adapter.
     */
    fun setRecommandChannels(items: List<ChannelRecommandBean>?) {
        // When the refresh hint is already showing, hides its text and arrow but leaves its
        // container visible.
        if (mRefreshTv.visibility == View.VISIBLE && isShow) {
            mRefreshText.visibility = View.GONE
            mDownArrowIm.visibility = View.GONE
        }
        visibility = View.VISIBLE
        items?.let {
            mRecyclerView.let {
                mData = ArrayList()
                mData?.addAll(items)
                // Adds one blank bean after the real channels, so the adapter shows one more row
                // than items holds.
                mData?.add(ChannelRecommandBean())
                mAdapter = RecommandAdapter(it.getContext(), mData, mListener)
                it.adapter = mAdapter
            }
        }
    }

    class RecommandAdapter(
            context: Context,
            list: List<ChannelRecommandBean>?, listener: SubcribeListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var mContext: Context = context
        var mData: List<ChannelRecommandBean>? = list
        var mListener: SubcribeListener = listener

        override fun getItemCount(): Int {
            return mData?.size ?: 0
        }

        /**
         * Binding only happens when the item view is a RecommandItemView, which onCreateViewHolder
         * always creates.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = mData?.get(position)
            data?.let {
                (holder.itemView as? RecommandItemView)?.bindData(data, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = RecommandItemView(parent.context)
            // Gives each card a fixed size of 150 by 180 dp.
            view.layoutParams = ConstraintLayout.LayoutParams(getDp2Px(150), getDp2Px(180))
            view.setListener(mListener)
            return RecommandViewHolder(view)
        }

        class RecommandViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }


    /**
     * Only runs when the view's context is a BaseActivity with a network client; otherwise it
     * returns without sending anything.
     */
    fun subcribeChannels(channels: String?, position: Int?) {
        val context = getContext()
        if (context is BaseActivity) {
            val esunNetClient = context.esunNetClient ?: return
            val request = ApiRequest<String>()
            val requestBean = BatchSubcribeRequestBean::class.java.newInstance().apply {
                url = "https://api.service.example/memsgnews/msgnews/batch_subscribe"
                ck = UserSession.getInstance().ck
                // 推荐栏目是同时订阅多个栏目
                channelids = channels;
            }
            // If the bean's url is empty, it falls back to the url declared in the ApiUrl
            // annotation on BatchSubcribeRequestBean.
            requestBean?.let {
                val url = requestBean?.url;
                if (url.isNullOrEmpty()) {
                    requestBean.url = BatchSubcribeRequestBean::class.java.getAnnotation(ApiUrl::class.java)?.url
                }
            }
            request.request = requestBean
            // A comma in channels (subscribe-all) or a list holding only the trailing bean clears
            // the data and hides the view. Any other result removes just one row.
            request.setOnSuccess {
                if (channels?.contains(',') == true || mData!!.size == 1) {
                    if (mData!!.last()?.channelid.isNullOrEmpty()) {
                        val data = ChannelItemView.ChannelItemSubScribeStateChangedEvent(mData!!.last()?.channelid, "1" == "1")
                        EsunApplication.getLocalBroadcastManager()?.apply {
                            val intent = Intent("channel_event_changed")
                            intent.putExtra("channel", data)
                            intent.putExtra("data", "in_channel")
                            sendBroadcast(intent)
                        }
                    }
                    visibility = View.GONE;
                    mData?.clear()
                    mAdapter.notifyDataSetChanged()
                } else {
                    // On the first single subscription, slides the refresh hint in, and fillAfter
                    // keeps it at its final position.
                    if (mRefreshTv.visibility == View.GONE && !isShow) {
                        mRefreshTv.visibility = View.VISIBLE
                        val animation = AnimationUtils.loadAnimation(context, R.anim.translate_y_refreshtv)
                        animation.setFillAfter(true)
                        mRefreshTv.startAnimation(animation)
                        isShow = true
                    }

                    LogUtil.d(ChannelRecommandStubView::class.java.simpleName, "subcribeChannels() enter 1 " + channels + " position =" + position?.toString())
                    // Nothing is removed when position is null or the resolved index is past the
                    // end of mData.
                    position?.let {
                        val realPosition = realPostion(position, channels)
                        if (realPosition < mData!!.size) {
                            mData!!.removeAt(realPosition) //1.移除数据集
                            // Size 1 after removal means only the trailing blank bean remains, so
                            // the section is hidden.
                            if (mData!!.size == 1) {
                                if (!channels.isNullOrEmpty()) {
                                    val data = ChannelItemView.ChannelItemSubScribeStateChangedEvent(channels, "1" == "1")
                                    EsunApplication.getLocalBroadcastManager()?.apply {
                                        val intent = Intent("channel_event_changed")
                                        intent.putExtra("channel", data)
                                        intent.putExtra("data", "in_channel")
                                        sendBroadcast(intent)
                                    }
                                }
                                visibility = View.GONE
                                mData?.clear()
                                mAdapter.notifyDataSetChanged()
                            } else {
                                // Because the adapter shares this list, removing from mData and
                                // then calling notifyItemRemoved keeps it in sync and runs the 500
                                // ms removal animation.
                                mAdapter.notifyItemRemoved(realPosition) //2.刷新
                                if (mAdapter.mData!!.isNotEmpty()) {
                                    // Rebinds the row after the removed slot with payload 1, so a
                                    // row whose position shifted gets its bound position updated.
                                    mAdapter.notifyItemChanged(realPosition + 1, 1) //3.刷新下一项
                                }

                            }
                        }
                    }
                }
            }
            request.setOnError {
            }
            request.execute(esunNetClient, String::class.java)
        }
    }
}

/**
 * Anko DSL builder for this view: runs init on the new view before adding it to the enclosing
 * ViewGroup or AnkoContext, and throws AnkoException for any other parent.
 */
fun ViewManager.channelRecommandStub(init: ChannelRecommandStubView.() -> Unit): ChannelRecommandStubView {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = ChannelRecommandStubView(context)
    view.init()
    if (this is ViewGroup) {
        addView(view)
    } else if (this is AnkoContext<*>) {
        addView(view, null)
    } else {
        throw AnkoException("$this is the wrong parent")
    }
    return view
}
