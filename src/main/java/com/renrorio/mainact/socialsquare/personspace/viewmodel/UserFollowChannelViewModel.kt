/*
 * Thin ViewModel over UserFollowChannelRepository: loadChannels triggers a fetch, and channels is
 * the repository's own field, where results arrive.
 */
package com.renrorio.mainact.socialsquare.personspace.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.mainact.socialsquare.personspace.repository.UserFollowChannelRepository

class UserFollowChannelViewModel(
    private val userFollowChannelRepository: UserFollowChannelRepository
) : ViewModel() {

    val channels = userFollowChannelRepository.channels

    fun loadChannels(euserid: String?) {
        // A null euserid is forwarded as is.
        userFollowChannelRepository.fetchChannels(euserid)
    }
}
