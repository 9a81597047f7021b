/*
 * Lets ViewModelProvider build UserFollowChannelViewModel around the repository handed to this
 * factory.
 */
package com.renrorio.mainact.socialsquare.personspace.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renrorio.mainact.socialsquare.personspace.repository.UserFollowChannelRepository

@Suppress("UNCHECKED_CAST")
class UserFollowChannelViewModelFactory(
    private val userFollowChannelRepository: UserFollowChannelRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked and the cast is unchecked, so requesting another class fails
        // only at the caller.
        return UserFollowChannelViewModel(userFollowChannelRepository) as T
    }
}
