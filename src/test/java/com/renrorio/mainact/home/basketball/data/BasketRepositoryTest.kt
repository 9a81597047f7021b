/*
 * Drives the basketball repository through a whole follow and unfollow cycle, with the user logged
 * in by filling the session singleton directly. Each request posts its result into a field holding
 * a value, and the test polls that value with waitFor, so each call is followed by a wait before
 * the value is read. The follow must be recorded before the lists are asked for, because the
 * all-matches list carries each match's followed flag.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.netclient.RequestClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The basketball match lists and following, as the list pages load them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BasketRepositoryTest {

    /**
     * Started once per test instance, and JUnit builds a new instance for each test method.
     */
    private val server = StandInServer.start()

    @Test
    fun followedMatchIsListedAndMarkedUntilUnfollowed() {
        val user = server.store().user("lanqiu_xiaoli")
        // The session gets a ck that the server issued for this user, plus the user's stored
        // token, so requests from the repository's client count as logged in.
        UserSession.getInstance().updateFromLoginResponse(LoginResponseBean().apply {
            username = "lanqiu_xiaoli"
            ck = server.store().login(user)
            token = user.getString("token")
            ck_expire = 7200
        })
        val client = RequestClient()
        // the one repository keeps the client of the first screen that asked for it, which an earlier test's screen closed
        BasketRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Because the instance field was just cleared, getInstance builds a new repository around
        // this test's client.
        val repository = BasketRepository.getInstance(client)
        val follow = FollowMatchRequestBean().apply { gametype = "lq"; gameid = "1001" }

        repository.requestFollowMatch(follow, client)
        // status becomes 1 once the server records the follow. Waiting for it keeps the list
        // requests from reading the old followed flags.
        waitFor("followed") { repository.followLive.value?.status == "1" }
        repository.requestAllMatch(null, null)
        waitFor("all matches") { repository.allMatchLive.value != null }
        // Only 1001 was followed, so only 1001 carries isconcern 1. Matches are compared by fid
        // and in the server's order.
        assertEquals(listOf("1001" to "1", "1002" to "0"), repository.allMatchLive.value!!.matchlist!!.map { it.fid to it.isconcern })
        repository.requestJclqMatch(null, null)
        waitFor("jclq matches") { repository.jclqMatchLive.value != null }
        // The jclq list is keyed by wid rather than fid, and it holds only 1001.
        assertEquals(listOf("1001"), repository.jclqMatchLive.value!!.matchlist!!.map { it.wid })
        repository.requestConcenData2(null)
        waitFor("followed list") { repository.concenLive.value?.matchlist?.size == 1 }

        // Unfollowing flips status to 0. The followed list has to be asked for again, because
        // concenLive keeps its last result until a new one arrives.
        repository.requestUnfollowMatch(follow, client)
        waitFor("unfollowed") { repository.followLive.value?.status == "0" }
        repository.requestConcenData2(null)
        waitFor("followed list empty") { repository.concenLive.value?.matchlist?.isEmpty() == true }
    }
}
