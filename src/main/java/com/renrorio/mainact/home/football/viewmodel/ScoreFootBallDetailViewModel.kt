package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.repository.MatchDetailRepository

/**
 * All exposed fields are the repository's own holders, not copies, so every load call below
 * publishes through them.
 */
class ScoreFootBallDetailViewModel(
        scoreFootBallDetailRepository: MatchDetailRepository
) : ViewModel() {
    private val repository = scoreFootBallDetailRepository
    val gameBaseInfo = repository.gameBaseInfo
    val tabs = repository.tabs
    val follow = repository.follow
    val scoreEvent = repository.scoreEvents
    val cupRank = repository.cupRank
    val fifaRank = repository.fifaRank
    val leagueRank = repository.leagueRank
    val futureVsRecord = repository.futureVs
    val historVsRecord = repository.historyVs
    val recentVsRecord = repository.recentVs
    val asiaOddsFirst = repository.asiaOdds
    val asiaOddsSecond = repository.overUnderOdds
    val oddsFirst = repository.europeOdds
    val oddsSecond = repository.handicapOdds
    val talkDetail = repository.talkDetail
    val talkUp = repository.talkUp

    /**
     * cid defaults to null and refresh to false when callers omit them.
     */
    fun requestGameBaseInfo(gameid: String, cid: String? = null, refresh: Boolean? = false) {
        repository.loadGameBaseInfo(gameid, cid, refresh)
    }

    fun loadScoreEvents(gameid: String, scoreType: String? = null) {
        repository.loadScoreEvents(gameid, scoreType)
    }

    /**
     * page and pageSize default to the string "0" and are sent as strings.
     */
    fun loadFutureVs(gameid: String, page: String? = "0", pageSize: String? = "0") {
        repository.loadFutureVs(gameid, page, pageSize)
    }

    fun loadBaseInfo(gameid: String) {
        repository.loadFifaRank(gameid)
    }

    /**
     * cupId and fifaId may be null and are forwarded as they are.
     */
    fun loadRank(gameid: String, cupId: String?, fifaId: String?) {
        repository.loadHistoryVs(gameid, cupId, fifaId)
    }

    fun loadEvents(gameid: String) {
        repository.loadLeagueRank(gameid)
    }

    /**
     * tvsId and tpagesize may be null and are forwarded unchanged.
     */
    fun loadVsRecord(gameid: String, tvsId: String?, tpagesize: String?) {
        repository.loadRecentVs(gameid, tvsId, tpagesize)
    }

    fun loadFollowState(gameid: String) {
        repository.loadTalkDetail(gameid)
    }

    fun saveChoice(gameid: String, choice: String) {
        repository.voteTalk(gameid, choice)
    }

    /**
     * Follow and unfollow both take the same request bean type.
     */
    fun unfollowMatch(data: FollowMatchRequestBean) {
        repository.unfollowMatch(data)
    }

    fun followMatch(data: FollowMatchRequestBean) {
        repository.followMatch(data)
    }

    fun loadStats(gameid: String, url: String) {
        repository.loadAsiaOdds(gameid, url)
    }

    fun loadTabs(gameid: String) {
        repository.loadCupRank(gameid)

    }

    fun loadTalk(gameid: String, url: String) {
        repository.loadEuropeOdds(gameid, url)
    }
}
