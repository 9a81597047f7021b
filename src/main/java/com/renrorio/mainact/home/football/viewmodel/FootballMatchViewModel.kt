/*
 * Android ViewModel that exposes the match lists and the follow result held by a
 * MatchListViewModel repository, and forwards load, follow and unfollow calls to it. The exposed
 * fields are the objects the repository getters return at construction, so updates posted to them
 * show up here without further calls.
 */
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
    /**
     * These getters are read once, when the model is built, and each field keeps the object
     * returned then.
     */
    val liveMatches = repository.getCurrentMatches()
    val recommendMatches = repository.getRecommendMatches()
    val sfcMatches = repository.getSfcMatches()
    /**
     * scheduleMatches is backed by the concern-match data, which refreshMatches loads.
     */
    val scheduleMatches = repository.getConcernMatches()
    val jczqMatches = repository.getJczqMatches()
    val bjdcMatches = repository.getBjdcMatches()
    val followedMatch = repository.getFollowResult()

    /**
     * expect and fromcache are passed through as nullable strings.
     */
    fun loadLiveMatches(expect: String?,refresh: Boolean?,fromcache: String?){
        // The refresh flag is not forwarded to the repository, here or in the other load methods,
        // so only expect and fromcache reach it.
        repository.loadCurrentMatches(expect,fromcache)
    }

    fun loadJczqMatches(expect: String?,refresh: Boolean?,fromcache: String?){
        repository.loadJczqMatches(expect,fromcache)
    }

    fun loadBjdcMatches(expect: String?,refresh: Boolean?,fromcache: String?){
        repository.loadBjdcMatches(expect,fromcache)
    }

    fun loadSfcMatches(expect: String?,refresh: Boolean?,fromcache: String?){
        repository.loadSfcMatches(expect,fromcache)
    }

    fun loadRecommendMatches(expect: String?,refresh: Boolean?,fromcache: String?){
        repository.loadLoadRecommendMatches(expect,fromcache)
    }

    /**
     * The refresh argument is ignored: every call reloads the concern matches with no parameters.
     */
    fun refreshMatches(refresh: Boolean?){
        repository.loadConcernMatches()
    }

    fun unfollowMatch(data: FollowMatchRequestBean){
        repository.unfollowMatch(data)
    }

    fun followMatch(data: FollowMatchRequestBean){
        repository.followMatch(data)
    }
}
