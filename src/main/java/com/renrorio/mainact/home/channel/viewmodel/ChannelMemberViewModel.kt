/*
 * Gives a member or social list screen three event objects from SocialListLoader, one each for
 * channel users, fans and follows. It also has load methods that forward an id and a refresh flag.
 * Results are read from the events, since the load methods return nothing.
 */
package com.renrorio.mainact.home.channel.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.repository.SocialListLoader
import com.renrorio.mainact.home.channel.subscribed.model.ChannelUserListBean
import com.renrorio.mainact.home.channel.subscribed.model.FansListBean
import com.renrorio.mainact.home.channel.subscribed.model.FollowListBean

class ChannelMemberViewModel(private val channelMemberRepository: SocialListLoader) : ViewModel() {

    val users: SingleLiveEvent<ChannelUserListBean?> = channelMemberRepository.channelUsers
    val fans: SingleLiveEvent<FansListBean?> = channelMemberRepository.fans
    val follows: SingleLiveEvent<FollowListBean?> = channelMemberRepository.follows

    /**
     * refresh is passed through as is; what it changes is decided by SocialListLoader, not here.
     */
    fun loadUsers(channelId: String?, refresh: Boolean) {
        channelMemberRepository.loadChannelUsers(channelId, refresh)
    }

    fun loadFans(userNo: String?, refresh: Boolean) {
        channelMemberRepository.loadFans(userNo, refresh)
    }

    fun loadFollows(userNo: String?, refresh: Boolean) {
        channelMemberRepository.loadFollows(userNo, refresh)
    }
}
