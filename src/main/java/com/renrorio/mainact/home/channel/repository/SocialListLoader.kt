/*
 * Loads three paged lists (channel members, fans and follows) through the injected client, and
 * each list has its own page counter and its own observable result. A call with loadMore false
 * resets that list's counter to 1. With loadMore true it first increments the counter, and the
 * resulting number is sent as pn with a page size of "15". Success publishes the response tagged
 * with loadMore, so observers can tell a next page from a refresh, and a network error publishes
 * null. The three methods share no state with each other.
 */
package com.renrorio.mainact.home.channel.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserListBean
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserRequestBean
import com.renrorio.mainact.home.channel.subscribed.model.FansListBean
import com.renrorio.mainact.home.channel.subscribed.model.FansListRequestBean
import com.renrorio.mainact.home.channel.subscribed.model.FollowListBean
import com.renrorio.mainact.home.channel.subscribed.model.FollowListRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient

class SocialListLoader(
    private val esunNetClient: RequestClient
) {

    val channelUsers = SingleLiveEvent<ChannelUserListBean?>()
    val fans = SingleLiveEvent<FansListBean?>()
    val follows = SingleLiveEvent<FollowListBean?>()

    // Page counters, one for each list
    private var pageNo = 1
    private var fansPageNo = 1
    private var followsPageNo = 1

    /**
     * The counter moves before the null check, so a call with a null channelId still resets or
     * advances it, and it stays moved whatever the request's outcome. For example, a refresh sets
     * 1, then two loadMore calls send pn "2" and "3".
     */
    fun loadChannelUsers(channelId: String?, loadMore: Boolean) {
        val pageNo = if (loadMore) {
            ++this.pageNo
        } else {
            this.pageNo = 1
            1
        }
        if (channelId == null) return

        val request = ApiRequest<ChannelUserListBean>()
        val requestBean = ChannelUserRequestBean::class.java.newInstance()
        requestBean.channelid = channelId
        requestBean.url = "https://api.newsapp.example/memsgnews/msgnews/getusers_bychannelid"
        requestBean.pn = pageNo.toString()
        // The page size sent as rn is fixed at 15 items per request.
        requestBean.rn = "15"

        // Fall back to the URL declared on the request class annotation
        if (requestBean.url.isNullOrEmpty()) {
            requestBean.url = ChannelUserRequestBean::class.java.annotations.iterator()
                    .asSequence()
                    .filter { it is ApiUrl }
                    .map { (it as ApiUrl).url }
                    .firstOrNull()
        }
        request.request = requestBean
        request.setOnSuccess {
            it?.loadMore = loadMore
            channelUsers.value = it
        }
        request.setOnNetError { _, _ ->
            channelUsers.value = null
        }
        request.execute(esunNetClient, ChannelUserListBean::class.java)
    }

    /**
     * Same paging rules as loadChannelUsers, using its own counter.
     */
    fun loadFans(euserid: String?, loadMore: Boolean) {
        val pageNo = if (loadMore) {
            ++this.fansPageNo
        } else {
            this.fansPageNo = 1
            1
        }
        // Returns before any request is built when euserid is null, after the fans counter has
        // already moved.
        if (euserid == null) return

        val request = ApiRequest<FansListBean>()
        val requestBean = FansListRequestBean::class.java.newInstance()
        requestBean.url = "https://api.newsapp.example/meappuser/concern/get_fanslist"
        // ck is read from the session singleton on each call, so a changed session value applies
        // to the next page.
        requestBean.ck = UserSession.instance.ck
        requestBean.pn = pageNo.toString()
        requestBean.rn = "15"
        requestBean.euserid = euserid

        // Fall back to the URL declared on the request class annotation
        if (requestBean.url.isNullOrEmpty()) {
            requestBean.url = FansListRequestBean::class.java.annotations.iterator()
                    .asSequence()
                    .filter { it is ApiUrl }
                    .map { (it as ApiUrl).url }
                    .firstOrNull()
        }

        request.request = requestBean
        request.setOnSuccess {
            it?.loadMore = loadMore
            fans.value = it
        }
        request.setOnNetError { _, _ ->
            fans.value = null
        }
        request.execute(esunNetClient, FansListBean::class.java)
    }

    /**
     * Same paging rules as loadFans, using its own counter.
     */
    fun loadFollows(euserid: String?, loadMore: Boolean) {
        val pageNo = if (loadMore) {
            ++this.followsPageNo
        } else {
            this.followsPageNo = 1
            1
        }
        // As in loadFans, a null euserid returns only after followsPageNo has already been reset
        // or advanced.
        if (euserid == null) return

        val request = ApiRequest<FollowListBean>()
        val requestBean = FollowListRequestBean::class.java.newInstance()
        requestBean.url = "https://api.newsapp.example/meappuser/concern/get_followlist"
        // As in loadFans, ck comes from the current session at call time.
        requestBean.ck = UserSession.instance.ck
        requestBean.pn = pageNo.toString()
        requestBean.rn = "15"
        requestBean.euserid = euserid

        // Fall back to the URL declared on the request class annotation
        if (requestBean.url.isNullOrEmpty()) {
            requestBean.url = FollowListRequestBean::class.java.annotations.iterator()
                    .asSequence()
                    .filter { it is ApiUrl }
                    .map { (it as ApiUrl).url }
                    .firstOrNull()
        }

        request.request = requestBean
        request.setOnSuccess {
            // Tags the result with this call's loadMore, as the other two lists do.
            it?.loadMore = loadMore
            follows.value = it
        }
        request.setOnNetError { _, _ ->
            follows.value = null
        }
        request.execute(esunNetClient, FollowListBean::class.java)
    }
}
