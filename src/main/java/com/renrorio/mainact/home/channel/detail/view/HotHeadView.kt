/*
 * Shows the user's frequently used channels in a RecyclerView. The list always begins with a blank
 * placeholder bean; after a successful fetch it holds placeholder, channels, placeholder, or just
 * two placeholders when none come back. A fetch runs at construction if logged in, and again when
 * the refresh broadcast arrives while the view is attached, since the receiver is registered on
 * attach and removed on detach.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.detail.HotHeadAdapter
import com.renrorio.mainact.home.channel.model.response.UsualChannelBean
import com.renrorio.mainact.home.channel.model.response.UsualChannelListResponse
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.CkReqBean
import org.jetbrains.anko.constraint.layout._ConstraintLayout

class HotHeadView(context: Context): _ConstraintLayout(context){

    /**
     * Mutated in place; every change is followed by notifyDataSetChanged on the adapter built from
     * it.
     */
    private val dataList:ArrayList<UsualChannelBean> = ArrayList()


    /**
     * Inflates the layout into this view and keeps only its recycler.
     */
    private val recyclerView = View.inflate(context, R.layout.follow_head_view,this).findViewById<RecyclerView>(R.id.usual_channel_recycler)

    private var adapter: HotHeadAdapter


    init {
        // A single placeholder gives the adapter one item before any fetch or when logged out.
        dataList.add(UsualChannelBean())
        adapter = HotHeadAdapter(dataList, context)
        recyclerView.adapter = adapter
        // 15dp is added on both left and right of every item, so neighbouring items sit 30dp
        // apart.
        recyclerView.addItemDecoration(HotHeadView.SpacingDecoration(getDp2Px(15)))
        if(UserSession.getInstance().isLoggedIn){
            refreshChannels()
        }
    }

    fun refreshChannels(){
        // Nothing is requested unless the context is a BaseActivity with a non-null network
        // client.
        val activity = context as? BaseActivity
        activity?.run {
            esunNetClient?.let {client ->
                ApiRequest<UsualChannelListResponse>()
                        .apply {
                            // The request bean is created reflectively and given the session's ck
                            // value.
                            val requestBean = CkReqBean::class.java.newInstance()!!.also {
                                it.url = "https://api.newsfeed.example/memsgnews/msgnews/user_oftenchannels"
                                it.ck = UserSession.getInstance().ck
                            }
                            if (requestBean.url.isNullOrEmpty()) {
                                requestBean.url =
                                        requestBean.javaClass.getAnnotation(ApiUrl::class.java)?.url
                            }
                            request = requestBean
                            setOnSuccess {
                                // A null response, a null list and an empty list all take the else
                                // branch.
                                if(it?.often_channels?.isEmpty()==false){
                                    dataList.clear()
                                    dataList.add(UsualChannelBean())
                                    // The !! cannot throw here because the branch condition
                                    // already proved the list non-null.
                                    dataList.addAll(it.often_channels!!)
                                    dataList.add(UsualChannelBean())
                                    adapter.notifyDataSetChanged()
                                }else{
                                    //没有常用频道
                                    dataList.clear()
                                    dataList.add(UsualChannelBean())
                                    dataList.add(UsualChannelBean())
                                    adapter.notifyDataSetChanged()
                                }
                            }
                            setOnError { }
                        }
                        .execute(client, UsualChannelListResponse::class.java)
            }

        }
    }

    /**
     * If this is null the receiver is never registered, so broadcasts never trigger a refresh.
     */
    private val localBroadcastManager = EsunApplication.getLocalBroadcastManager()
    private val refreshReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Refreshing still requires a logged-in session when the broadcast arrives.
            if (intent?.action == "com.renrorio.mainact.usual_channel.REFRESH") {
                if (UserSession.getInstance().isLoggedIn) {
                    refreshChannels()
                }
            }
        }
    }



    /**
     * Sets only horizontal offsets; top and bottom keep the values the superclass left.
     */
    class SpacingDecoration(private val spacing: Int): RecyclerView.ItemDecoration(){

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so repeated attach and detach cycles
        // leave one registration at most.
        localBroadcastManager?.registerReceiver(refreshReceiver, IntentFilter("com.renrorio.mainact.usual_channel.REFRESH"))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        localBroadcastManager?.unregisterReceiver(refreshReceiver)
    }

}
