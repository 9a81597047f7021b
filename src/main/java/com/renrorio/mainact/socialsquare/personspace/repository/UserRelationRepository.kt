package com.renrorio.mainact.socialsquare.personspace.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.model.request.UserInfoReqBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.mainact.socialsquare.personspace.model.request.FollowReqBean
import com.renrorio.netclient.RequestClient

/**
 * A user's details as the logged-in user sees them, and following or unfollowing that user.
 */
class UserRelationRepository(private val esunNetClient: RequestClient) {

    val userInfo = SingleLiveEvent<UserDetailInfo?>()

    /**
     * "1" after a follow, "0" after an unfollow; a failure posts the server's message.
     */
    val followResult = SingleLiveEvent<String?>()

    fun requestUserInfo(euserid: String) {
        ApiRequest<UserDetailInfo>().apply {
            request = UserInfoReqBean().apply {
                url = "https://api.service.example/meappuser/user/get_userinfo_byeuserid"
                ck = UserSession.instance.ck
                this.euserid = euserid
            }
            setOnSuccess { userInfo.value = it }
            setOnNetError { _, _ -> userInfo.value = null }
            execute(esunNetClient, UserDetailInfo::class.java)
        }
    }

    fun followUser(euserid: String) {
        relation("https://api.service.example/meappuser/concern/follow_user", euserid, "1")
    }

    fun unfollowUser(euserId: String) {
        relation("https://api.service.example/meappuser/concern/unfollow_user", euserId, "0")
    }

    private fun relation(api: String, euserid: String, state: String) {
        ApiRequest<String>().apply {
            request = FollowReqBean().apply {
                url = api
                ck = UserSession.instance.ck
                this.euserid = euserid
            }
            setOnSuccess { followResult.value = state }
            setOnError { followResult.value = it.message }
            execute(esunNetClient, String::class.java)
        }
    }
}
