package com.renrorio.mainact.home.football.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.repository.MatchListViewModel
import com.renrorio.netclient.RequestClient

class FootballMatchViewModel:ViewModel() {
    /**
     * The repository is created here with a new RequestClient, so
     * each instance of this model owns its own repository.
     */
    private val repository = MatchListViewModel(RequestClient())
    val liveMatches = repository.getCurrentMatches()
    val finishedMatches = repository.getRecommendMatches()
    val upcomingMatches = repository.getSfcMatches()
    val scheduleMatches = repository.getConcernMatches()
    val notStartedMatches = repository.getJczqMatches()
    val rankingMatches = repository.getBjdcMatches()
    val followedMatch = repository.getFollowResult()

    /**
     * pageNum and date are passed through as nullable strings.
     */
    fun loadLiveMatches(pageNum: String?,refresh: Boolean?,date: String?){
        repository.loadCurrentMatches(pageNum,date)
    }

    fun loadFinishedMatches(pageNum: String?,refresh: Boolean?,date: String?){
        repository.loadJczqMatches(pageNum,date)
    }

    fun loadUpcomingMatches(pageNum: String?,refresh: Boolean?,date: String?){
        repository.loadBjdcMatches(pageNum,date)
    }

    fun loadScheduleMatches(pageNum: String?,refresh: Boolean?,date: String?){
        repository.loadSfcMatches(pageNum,date)
    }

    fun loadRankingMatches(pageNum: String?,refresh: Boolean?,date: String?){
        repository.loadLoadRecommendMatches(pageNum,date)
    }

    fun refreshMatches(refresh: Boolean?){
        repository.loadConcernMatches()
    }

    fun unfollowMatch(data: FollowMatchRequestBean){
        repository.unfollowMatch(data)
    }

    /**
     * The outcome of follow and unfollow requests is published through followedMatch.
     */
    fun followMatch(data: FollowMatchRequestBean){
        repository.followMatch(data)
    }
}
