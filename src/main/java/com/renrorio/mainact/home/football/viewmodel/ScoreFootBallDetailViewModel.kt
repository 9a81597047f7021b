/*
 * ViewModel for one match's detail screen. It republishes LiveData from an injected
 * MatchDetailRepository and forwards each load, vote, follow and unfollow call to it, keyed by
 * game id. It keeps no state of its own beyond the repository reference and the LiveData fields
 * read from it at construction.
 */
package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.repository.MatchDetailRepository

class ScoreFootBallDetailViewModel(
        scoreFootBallDetailRepository: MatchDetailRepository
) : ViewModel() {
    /**
     * The factory passes the same repository to every model it creates, so models built by one
     * factory observe the same LiveData objects.
     */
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
    /**
     * The field names differ from the repository's: asiaOddsSecond carries the over/under odds,
     * oddsFirst the Europe odds and oddsSecond the handicap odds.
     */
    val asiaOddsFirst = repository.asiaOdds
    val asiaOddsSecond = repository.overUnderOdds
    val oddsFirst = repository.europeOdds
    val oddsSecond = repository.handicapOdds
    val talkDetail = repository.talkDetail
    val talkUp = repository.talkUp

    /**
     * fromCache defaults to null and withTabs to false when callers omit them.
     */
    fun requestGameBaseInfo(gameid: String, fromCache: String? = null, withTabs: Boolean? = false) {
        repository.loadGameBaseInfo(gameid, fromCache, withTabs)
    }

    fun loadScoreEvents(gameid: String, scoreType: String? = null) {
        repository.loadScoreEvents(gameid, scoreType)
    }

    /**
     * sameLeague and sameHa default to the string "0" and are sent as strings.
     */
    fun loadFutureVs(gameid: String, sameLeague: String? = "0", sameHa: String? = "0") {
        repository.loadFutureVs(gameid, sameLeague, sameHa)
    }

    fun loadFifaRank(gameid: String) {
        repository.loadFifaRank(gameid)
    }

    /**
     * sameLeague and sameHa may be null and are forwarded as they are.
     */
    fun loadHistoryVs(gameid: String, sameLeague: String?, sameHa: String?) {
        repository.loadHistoryVs(gameid, sameLeague, sameHa)
    }

    fun loadLeagueRank(gameid: String) {
        repository.loadLeagueRank(gameid)
    }

    /**
     * sameLeague and sameHa may be null and are forwarded unchanged.
     */
    fun loadRecentVs(gameid: String, sameLeague: String?, sameHa: String?) {
        repository.loadRecentVs(gameid, sameLeague, sameHa)
    }

    fun loadTalkDetail(gameid: String) {
        repository.loadTalkDetail(gameid)
    }

    /**
     * The vote is forwarded to voteTalk with the game id and the choice string exactly as given.
     */
    fun saveChoice(gameid: String, choice: String) {
        repository.voteTalk(gameid, choice)
    }

    fun unfollowMatch(data: FollowMatchRequestBean) {
        repository.unfollowMatch(data)
    }

    fun followMatch(data: FollowMatchRequestBean) {
        repository.followMatch(data)
    }

    /**
     * Both odds loaders need an explicit url besides the game id, and pass it on unchanged.
     */
    fun loadAsiaOdds(gameid: String, url: String) {
        repository.loadAsiaOdds(gameid, url)
    }

    fun loadCupRank(gameid: String) {
        repository.loadCupRank(gameid)

    }

    fun loadEuropeOdds(gameid: String, url: String) {
        repository.loadEuropeOdds(gameid, url)
    }
}
