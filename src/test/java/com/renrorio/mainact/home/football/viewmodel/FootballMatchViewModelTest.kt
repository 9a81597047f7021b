package com.renrorio.mainact.home.football.viewmodel

import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.response.FollowBean
import com.renrorio.mainact.home.football.model.response.MatchResBean
import com.renrorio.mainact.home.football.view.ScoreItemView
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.home.football.loggedInAs
import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

/**
 * The score tab's football lists (what ScoreLabFragment drives): a list from the server into its
 * row view, and following a match, which the followed list then holds.
 */
@RunWith(RobolectricTestRunner::class)
class FootballMatchViewModelTest {

    /**
     * Started for each test instance; its store supplies the seed user whose login the follow
     * request needs.
     */
    private val server = StandInServer.start()

    @Test
    fun currentListShowsInRowsAndFollowedMatchJoinsTheFollowedList() {
        loggedOut()
        val model = FootballMatchViewModel()
        var live: MatchResBean? = null
        model.liveMatches.observeForever { live = it }
        model.loadLiveMatches(null, false, null)
        waitFor("current list") { live != null }
        val first = live!!.matchlist!![0]
        assertEquals(listOf("90001", "90002", "90003"), live!!.matchlist!!.map { it.fid })

        val row = ScoreItemView(RuntimeEnvironment.getApplication())
        // Binding only has to complete without throwing for a server row; the URL is the same tag
        // that ScoreLabFragment's current list carries in HomeShellTest.
        row.bind(first, true, 0, "mesport://zqscorelist?tabtype=currentmatch")

        server.loggedInAs("13800000001")
        var followed: FollowBean? = null
        model.followedMatch.observeForever { followed = it }
        model.followMatch(FollowMatchRequestBean().apply { gameid = "90002"; gametype = "zq" })
        // Waits for status "1" rather than for any value, so the refresh below cannot race the
        // follow request.
        waitFor("follow answered") { followed?.status == "1" }
        var concern: MatchResBean? = null
        model.scheduleMatches.observeForever { concern = it }
        model.refreshMatches(false)
        waitFor("followed list") { concern != null }
        assertEquals(listOf("90002"), concern!!.matchlist!!.map { it.fid })
        // The match followed above must come back flagged through isconcern, not only listed.
        assertEquals("1", concern!!.matchlist!![0].isconcern)
    }
}
