/*
 * A thin ViewModel over BasketOddMainRepository. Each public field is the repository's own
 * SingleLiveEvent, read once at construction, and each method forwards its arguments, with the
 * caller's RequestClient, to a repository call. Results never come back as return values. They
 * reach the screen only through those shared objects, so callers observe the fields and then fire
 * requests. The ViewModel keeps no state of its own.
 */
package com.renrorio.mainact.home.basketball.viewmodel

import androidx.lifecycle.ViewModel
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.basketball.data.BasketBaseReqBean
import com.renrorio.mainact.home.basketball.data.BasketFeatureResponse
import com.renrorio.mainact.home.basketball.data.BasketLiveDataResponse
import com.renrorio.mainact.home.basketball.data.BasketMatchInfoBean
import com.renrorio.mainact.home.basketball.data.BasketNoNbaRankResponse
import com.renrorio.mainact.home.basketball.data.BasketOddMainRepository
import com.renrorio.mainact.home.basketball.data.BasketRankResponse
import com.renrorio.mainact.home.basketball.data.BasketRecentResponse
import com.renrorio.mainact.home.basketball.data.BasketTabResponse
import com.renrorio.mainact.home.basketball.data.BigSmallOddBean
import com.renrorio.mainact.home.basketball.data.HistoryVsDataResponse
import com.renrorio.mainact.home.basketball.data.MemberSkillResponse
import com.renrorio.mainact.home.basketball.data.RangQiuOddBean
import com.renrorio.mainact.home.basketball.data.SectionReqBean
import com.renrorio.mainact.home.basketball.data.StatistReqBean
import com.renrorio.mainact.home.basketball.data.WinLostOddBean
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.netclient.RequestClient

/**
 * The repository is a constructor parameter, so a ViewModelProvider needs BasketViewModelFactory
 * to create this class.
 */
class BasketViewModel(private val basketRepository: BasketOddMainRepository) :
    ViewModel() {


    /**赛事基础信息*/
    val matchInfo: SingleLiveEvent<BasketMatchInfoBean> = basketRepository.matchInfo

    /**tab*/
    val tabs: SingleLiveEvent<BasketTabResponse> = basketRepository.tabs

    /**竞彩胜负*/
    val winLostOdds: SingleLiveEvent<List<WinLostOddBean>> = basketRepository.winLostOdds

    /**让球*/
    val rangQiuOdds: SingleLiveEvent<List<RangQiuOddBean>> = basketRepository.rangQiuOdds

    /**大小*/
    val bigSmallOdds: SingleLiveEvent<List<BigSmallOddBean>> = basketRepository.bigSmallOdds

    /** 获取NBA联赛 篮球排名*/
    val rankInfo: SingleLiveEvent<BasketRankResponse> = basketRepository.rank

    /**获取其它联赛的篮球排名*/
    val noNbaRank: SingleLiveEvent<BasketNoNbaRankResponse> = basketRepository.otherRank

    /**技术*/
    val memberSkill: SingleLiveEvent<MemberSkillResponse> = basketRepository.skill

    /**近期战绩*/
    val recentMatches: SingleLiveEvent<BasketRecentResponse> = basketRepository.recent

    /**文字直播*/
    val liveData: SingleLiveEvent<BasketLiveDataResponse> = basketRepository.liveData

    /**关注赛事返回信息*/
    val followStatus: SingleLiveEvent<Boolean> = basketRepository.followResult

    /**展开情况*/
    val expandStatus: SingleLiveEvent<Boolean> = basketRepository.loading

    /**历史交战*/
    val historyVs: SingleLiveEvent<HistoryVsDataResponse> = basketRepository.historyVs

    /**赔率Header*/
    val featureInfo: SingleLiveEvent<BasketFeatureResponse> = basketRepository.feature

    /**站点名*/
    val tagNames: SingleLiveEvent<List<String?>> = basketRepository.sectionTitles

    /**站点id*/
    val sectionNames: SingleLiveEvent<List<String?>> = basketRepository.sectionTags


    /**===========================请求=================================**/

    /**请求其它联赛 篮球排名*/
    fun fetchOtherLeagueRank(reqBean: BasketBaseReqBean, requestClient: RequestClient?){
        // Non-NBA standings use a separate response type, BasketNoNbaRankResponse, exposed as
        // noNbaRank. RankRowView draws its rows with bindNoNbaRank, not bindRank.
        basketRepository.fetchOtherLeagueRank(reqBean,requestClient)
    }


    /**请求赔率数据*/
    fun fetchOdds(gameId: String,indexType: String, requestClient: RequestClient?){
        // Passes gameId and indexType through unchanged, with no check here for blank values.
        basketRepository.fetchOdds(gameId,indexType,requestClient)
    }

    /**加载近期战绩*/
    fun fetchRecentGames(reqBean: BasketBaseReqBean, requestClient: RequestClient?){
        basketRepository.fetchRecentGames(reqBean,requestClient)
    }


    /**加载技术统计*/
    fun fetchSkillStatistics(reqBean: StatistReqBean, requestClient: RequestClient?){
        basketRepository.fetchSkillStatistics(reqBean,requestClient)
    }


    /**加载历史交战*/
    fun fetchHeadToHead(reqBean: BasketBaseReqBean, requestClient: RequestClient?){
        basketRepository.fetchHeadToHead(reqBean,requestClient)
    }

    /**保存站点名*/
    fun saveTagNames(list: List<String?>?){
        // Goes to setSectionTitles. Note that tagNames is read from sectionTitles, and
        // sectionNames from sectionTags, which saveSectionNames sets.
        basketRepository.setSectionTitles(list)
    }

    /**保存站点id*/
    fun saveSectionNames(list: List<String?>?){
        basketRepository.setSectionTags(list)
    }


    /**取关关注的赛事*/
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun unfollowMatch(data: FollowMatchRequestBean,requestClient: RequestClient?){
        // @Throws only informs Java callers. The listed exceptions can only come from the
        // repository call, since this method does nothing else.
        basketRepository.unfollowMatch(data,requestClient)
    }


    /**关注赛事*/
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun followMatch(data: FollowMatchRequestBean,requestClient: RequestClient?){
        basketRepository.followMatch(data,requestClient)
    }




    /**获取篮球tabs*/
    fun fetchTabs(requestClient: RequestClient?){
        // Takes only the client, so tabs are requested without any game or league filter at this
        // layer.
        basketRepository.fetchTabs(requestClient)
    }

    /**获取赛事基础信息*/
    fun fetchFutureGames(reqBean: BasketBaseReqBean, requestClient: RequestClient?){
        basketRepository.fetchFutureGames(reqBean,requestClient)
    }

    /**加载赔率header信息*/
    fun fetchGameBaseInfo(gameId: String, requestClient: RequestClient?){
        // gameId alone identifies the header request, unlike fetchTextLive, which also carries
        // section and localId.
        basketRepository.fetchGameBaseInfo(gameId,requestClient)
    }



    /**加载「文字直播」+「即时」*/
    fun fetchTextLive(gameId: String,section: String?,localId: String?,requestClient: RequestClient?){
       // Packs the three values into a new SectionReqBean on each call. section and localId may
       // stay null and are passed on as such.
       val bean = SectionReqBean()
        bean.gameid = gameId
        bean.section = section
        bean.localid = localId

        basketRepository.fetchTextLive(bean, requestClient)
    }


    /**
     * The NBA counterpart of fetchOtherLeagueRank. Its response type, BasketRankResponse, is the
     * one rankInfo carries and RankRowView.bindRank renders.
     */
    fun fetchNbaRank(reqBean: BasketBaseReqBean, requestClient: RequestClient?){
        basketRepository.fetchNbaRank(reqBean,requestClient)
    }

}
