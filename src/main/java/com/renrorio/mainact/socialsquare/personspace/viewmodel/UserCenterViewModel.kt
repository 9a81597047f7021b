/*
 * Exposes a user's profile and follow actions to the UI by forwarding every call to the injected
 * UserRelationRepository.
 */
package com.renrorio.mainact.socialsquare.personspace.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.mainact.socialsquare.personspace.repository.UserRelationRepository

class UserCenterViewModel(
    private val userCenterRepository: UserRelationRepository
) : ViewModel() {

    /**
     * Both fields point to the repository's own objects, not copies, so values the repository
     * posts reach this ViewModel's observers directly.
     */
    val userDetail: SingleLiveEvent<UserDetailInfo?> = userCenterRepository.userInfo
    val statusMessage: SingleLiveEvent<String?> = userCenterRepository.followResult

    fun followUser(euserId: String) {
        userCenterRepository.followUser(euserId)
    }

    fun loadUserDetail(euserid: String) {
        userCenterRepository.requestUserInfo(euserid = euserid)
    }

    fun unfollowUser(euserId: String) {
        userCenterRepository.unfollowUser(euserId = euserId)
    }
}
