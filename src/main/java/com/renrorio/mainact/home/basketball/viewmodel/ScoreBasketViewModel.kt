/*
 * Exposes BasketRepository's match-list and follow LiveData to the score screen and forwards load,
 * refresh and follow requests to it. The fields are the repository's own objects, read at
 * construction, so values the repository posts reach observers of this ViewModel. No method
 * returns data; callers observe a field and then trigger the matching request.
 */
package com.renrorio.mainact.home.basketball.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.renrorio.mainact.home.basketball.data.BasketMatchResponse
import com.renrorio.mainact.home.basketball.data.BasketRepository
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.response.FollowBean
import com.renrorio.netclient.RequestClient

class ScoreBasketViewModel(private val basketRepository: BasketRepository) : ViewModel() {

    /**重要赛事*/
    val concernMatches: MutableLiveData<BasketMatchResponse> = basketRepository.concenLive

    /**所有赛事*/
    val allMatches: MutableLiveData<BasketMatchResponse> = basketRepository.allMatchLive

    /**
     * Filled by loadJclqMatches, not by loadAllMatches, which fills allMatches.
     */
    val jclqMatches: MutableLiveData<BasketMatchResponse> = basketRepository.jclqMatchLive

    /**
     * Unlike unfollowMatch, this method declares IllegalAccessException and InstantiationException
     * for Java callers. Both can only arise inside requestFollowMatch.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun followMatch(data: FollowMatchRequestBean, requestClient: RequestClient?){
        basketRepository.requestFollowMatch(data, requestClient)
    }

    /**
     * Declared after followMatch but initialised with the other fields at construction, so it
     * exists before any follow request is made.
     */
    val followResult: MutableLiveData<FollowBean> = basketRepository.followLive


    /**取关关注的赛事*/
    fun unfollowMatch(data: FollowMatchRequestBean,requestClient: RequestClient?){
        basketRepository.requestUnfollowMatch(data, requestClient)
    }

    fun loadAllMatches(date: String?, type: String?) {
        basketRepository.requestAllMatch(date, type)
    }

    fun refreshMatches(){
        // Takes no date or type, unlike the other loads; it refreshes the list exposed as
        // concernMatches.
        basketRepository.requestConcenData2(null)
    }

    fun loadJclqMatches(date: String?, type: String?){
        basketRepository.requestJclqMatch(date,type)
    }
}
