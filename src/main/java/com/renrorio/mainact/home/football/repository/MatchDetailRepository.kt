package com.renrorio.mainact.home.football.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.request.GameBaseInfoReqBean
import com.renrorio.mainact.home.football.model.request.LeagueRankReqBean
import com.renrorio.mainact.home.football.model.request.OddsEuroReqBean
import com.renrorio.mainact.home.football.model.request.ScoreEventReqBean
import com.renrorio.mainact.home.football.model.request.TalkScoreDetailReponse
import com.renrorio.mainact.home.football.model.request.TalkScoreReqBean
import com.renrorio.mainact.home.football.model.request.TalkScoreUpReqBean
import com.renrorio.mainact.home.football.model.request.VsReqBean
import com.renrorio.mainact.home.football.model.response.CupRankResponse
import com.renrorio.mainact.home.football.model.response.DetailTabResponse
import com.renrorio.mainact.home.football.model.response.FifaRankResponse
import com.renrorio.mainact.home.football.model.response.FollowBean
import com.renrorio.mainact.home.football.model.response.FutureVsRecordResponse
import com.renrorio.mainact.home.football.model.response.GameBaseInfoBean
import com.renrorio.mainact.home.football.model.response.HistorVsRecordResponse
import com.renrorio.mainact.home.football.model.response.LeagueRankResponse
import com.renrorio.mainact.home.football.model.response.OddsAsiaResponse
import com.renrorio.mainact.home.football.model.response.OddsResponse
import com.renrorio.mainact.home.football.model.response.RecentVsRecordResponse
import com.renrorio.mainact.home.football.model.response.ScoreEventResponse
import com.renrorio.mainact.home.football.model.response.TalkUpResponse
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.RequestClient

/**
 * Each load method sends one request and reports its result through one of these SingleLiveEvent
 * fields; lifecycle is handed to ApiRequest.execute. Every method except loadGameBaseInfo and
 * unfollowMatch returns without sending anything when lifecycle is null, so a repository built
 * with the default constructor only runs those two calls.
 */
class MatchDetailRepository(private val lifecycle: RequestClient? = null) {
    val gameBaseInfo: SingleLiveEvent<GameBaseInfoBean?> = SingleLiveEvent()
    val tabs: SingleLiveEvent<List<DetailTabResponse.TabBean>?> = SingleLiveEvent()
    val follow: SingleLiveEvent<FollowBean?> = SingleLiveEvent()
    val scoreEvents: SingleLiveEvent<ScoreEventResponse?> = SingleLiveEvent()
    val cupRank: SingleLiveEvent<CupRankResponse?> = SingleLiveEvent()
    val leagueRank: SingleLiveEvent<LeagueRankResponse?> = SingleLiveEvent()
    val fifaRank: SingleLiveEvent<FifaRankResponse?> = SingleLiveEvent()
    val historyVs: SingleLiveEvent<HistorVsRecordResponse?> = SingleLiveEvent()
    val recentVs: SingleLiveEvent<RecentVsRecordResponse?> = SingleLiveEvent()
    val futureVs: SingleLiveEvent<FutureVsRecordResponse?> = SingleLiveEvent()
    val europeOdds: SingleLiveEvent<OddsResponse?> = SingleLiveEvent()
    /**
     * europeOdds and handicapOdds share OddsResponse; they are told apart only by the url passed
     * to loadEuropeOdds.
     */
    val handicapOdds: SingleLiveEvent<OddsResponse?> = SingleLiveEvent()
    val asiaOdds: SingleLiveEvent<OddsAsiaResponse?> = SingleLiveEvent()
    /**
     * asiaOdds and overUnderOdds share OddsAsiaResponse; they are told apart only by the url
     * passed to loadAsiaOdds.
     */
    val overUnderOdds: SingleLiveEvent<OddsAsiaResponse?> = SingleLiveEvent()
    val talkDetail: SingleLiveEvent<TalkScoreDetailReponse?> = SingleLiveEvent()
    val talkUp: SingleLiveEvent<TalkUpResponse?> = SingleLiveEvent()

    /**
     * fromCache is sent only when it is neither null nor empty. When withTabs is true, a
     * successful response also starts loadTabs, even if the body was null.
     */
    fun loadGameBaseInfo(gameid: String, fromCache: String?, withTabs: Boolean?) {
        val c: Class<GameBaseInfoReqBean> = GameBaseInfoReqBean::class.java
        // newInstance needs a public no-argument constructor and throws if the class cannot be
        // instantiated.
        val req = c.newInstance()
        req.gameid = gameid
        val cache = fromCache
        if (!cache.isNullOrEmpty()) {
            req.fromcache = fromCache
        }
        req.url = "https://api.matchdata.example/meappscore/zq/game_baseinfo"
        // fall back to the url declared on the request class
        if (req.url.isNullOrEmpty()) {
            req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
        }
        val apiRequest = ApiRequest<GameBaseInfoBean>()
        apiRequest.request = req
        apiRequest.onSuccess { bean ->
            if (bean != null) {
                gameBaseInfo.emit(bean)
            }
            // The explicit comparison with true also treats a null withTabs as false.
            if (withTabs == true) {
                loadTabs(this@MatchDetailRepository)
            }
        }
        apiRequest.onError {
            gameBaseInfo.emit(null)
        }
        apiRequest.onNetError {
            gameBaseInfo.emit(null)
        }
        apiRequest.execute(lifecycle, GameBaseInfoBean::class.java)
    }

    /**
     * The url picks both the endpoint and the event that gets the result. Any url other than the
     * two compared below still sends the request, but the response is dropped.
     */
    fun loadEuropeOdds(gameid: String, url: String) {
        if (lifecycle != null) {
            val c: Class<OddsEuroReqBean> = OddsEuroReqBean::class.java
            val req = c.newInstance()
            req.gameid = gameid
            // ck is copied only when the session has one, so a logged-out user leaves the bean's
            // default ck in place.
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.url = url
            val apiRequest = ApiRequest<OddsResponse>()
            apiRequest.onSuccess { bean ->
                if (url == "https://api.matchdata.example/meappscore/zq/game_europeodds") {
                    europeOdds.emit(bean)
                } else if (url == "https://api.matchdata.example/meappscore/zq/game_rangqiuodds") {
                    handicapOdds.emit(bean)
                }
            }
            // Failures are swallowed; neither event is emitted, so observers cannot tell a failed
            // load from one still in flight.
            apiRequest.onError { }
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, OddsResponse::class.java)
        }
    }

    /**
     * Works like loadEuropeOdds. The url selects asiaOdds or overUnderOdds, and any other url
     * sends the request but drops the result.
     */
    fun loadAsiaOdds(gameid: String, url: String) {
        if (lifecycle != null) {
            val c: Class<OddsEuroReqBean> = OddsEuroReqBean::class.java
            val req = c.newInstance()
            req.gameid = gameid
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.url = url
            val apiRequest = ApiRequest<OddsAsiaResponse>()
            apiRequest.onSuccess { bean ->
                if (url == "https://api.matchdata.example/meappscore/zq/game_asianodds") {
                    asiaOdds.emit(bean)
                } else if (url == "https://api.matchdata.example/meappscore/zq/game_daxiaoqiuodds") {
                    overUnderOdds.emit(bean)
                }
            }
            // Failures are swallowed and no event is emitted.
            apiRequest.onError { }
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, OddsAsiaResponse::class.java)
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun followMatch(data: FollowMatchRequestBean) {
        if (lifecycle != null) {
            val c: Class<FollowMatchRequestBean> = FollowMatchRequestBean::class.java
            val req = c.newInstance()
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.gameid = data.gameid
            req.gametype = data.gametype
            req.matchtime = data.matchtime
            req.url = "https://api.matchdata.example/meappscore/normal/follow_match"
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<String>()
            // The response body is ignored. Any success is reported as status "1" for data.gameid,
            // and a failure emits nothing.
            apiRequest.onSuccess {
                val b = FollowBean()
                b.fid = data.gameid
                b.status = "1"
                follow.emit(b)
            }
            apiRequest.onError { }
            apiRequest.request = req
            apiRequest.execute(lifecycle, String::class.java)
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun unfollowMatch(data: FollowMatchRequestBean) {
        val c: Class<FollowMatchRequestBean> = FollowMatchRequestBean::class.java
        val req = c.newInstance()
        if (UserSession.getInstance().ck != null) {
            req.ck = UserSession.getInstance().ck
        }
        req.gameid = data.gameid
        req.gametype = data.gametype
        req.matchtime = data.matchtime
        req.url = "https://api.matchdata.example/meappscore/normal/unfollow_match"
        // fall back to the url declared on the request class
        if (req.url.isNullOrEmpty()) {
            req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
        }
        val apiRequest = ApiRequest<String>()
        // Any success is reported as status "0" for data.gameid, so follow carries both follow and
        // unfollow results for the same id.
        apiRequest.onSuccess {
            val b = FollowBean()
            b.fid = data.gameid
            b.status = "0"
            follow.emit(b)
        }
        apiRequest.onError { }
        apiRequest.request = req
        apiRequest.execute(lifecycle, String::class.java)
    }

    /**
     * A non-null fromCache is sent even when it is empty, which differs from loadGameBaseInfo.
     */
    fun loadScoreEvents(gameid: String, fromCache: String?) {
        if (lifecycle != null) {
            val c: Class<ScoreEventReqBean> = ScoreEventReqBean::class.java
            val req = c.newInstance()
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.url = "https://api.matchdata.example/meappscore/zq/game_eventsinfo"
            req.gameid = gameid
            if (fromCache != null) {
                req.fromcache = fromCache
            }
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<ScoreEventResponse>()
            apiRequest.onSuccess { bean ->
                if (bean != null) {
                    scoreEvents.emit(bean)
                }
            }
            apiRequest.onError {
                scoreEvents.emit(null)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, ScoreEventResponse::class.java)
        }
    }

    /**
     * loadCupRank, loadLeagueRank and loadFifaRank all send LeagueRankReqBean and differ only in
     * url and target event. A null success body is emitted unchanged, the same as an error.
     */
    fun loadCupRank(gameid: String) {
        if (lifecycle != null) {
            val c: Class<LeagueRankReqBean> = LeagueRankReqBean::class.java
            val req = c.newInstance()
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.gameid = gameid
            req.url = "https://api.matchdata.example/meappscore/zq/game_cuprank"
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<CupRankResponse>()
            apiRequest.onSuccess { bean ->
                cupRank.emit(bean)
            }
            apiRequest.onError {
                cupRank.emit(null)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, CupRankResponse::class.java)
        }
    }

    fun loadLeagueRank(gameid: String) {
        if (lifecycle != null) {
            val c: Class<LeagueRankReqBean> = LeagueRankReqBean::class.java
            val req = c.newInstance()
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.gameid = gameid
            req.url = "https://api.matchdata.example/meappscore/zq/game_leaguerank"
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<LeagueRankResponse>()
            apiRequest.onSuccess { bean ->
                leagueRank.emit(bean)
            }
            apiRequest.onError {
                leagueRank.emit(null)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, LeagueRankResponse::class.java)
        }
    }

    fun loadFifaRank(gameid: String) {
        if (lifecycle != null) {
            val c: Class<LeagueRankReqBean> = LeagueRankReqBean::class.java
            val req = c.newInstance()
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.gameid = gameid
            req.url = "https://api.matchdata.example/meappscore/zq/game_fifarank"
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<FifaRankResponse>()
            apiRequest.onSuccess { bean ->
                fifaRank.emit(bean)
            }
            apiRequest.onError {
                fifaRank.emit(null)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, FifaRankResponse::class.java)
        }
    }

    /**
     * sameLeague and sameHa are assigned even when null, which overwrites any default the bean
     * has. History, recent and future loads share VsReqBean and differ only in url and target
     * event.
     */
    fun loadHistoryVs(gameid: String, sameLeague: String?, sameHa: String?) {
        if (lifecycle != null) {
            val c: Class<VsReqBean> = VsReqBean::class.java
            val req = c.newInstance()
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.gameid = gameid
            req.url = "https://api.matchdata.example/meappscore/zq/game_historyrecord"
            req.sameleague = sameLeague
            req.sameha = sameHa
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<HistorVsRecordResponse>()
            apiRequest.onSuccess { bean ->
                historyVs.emit(bean)
            }
            apiRequest.onError {
                historyVs.emit(null)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, HistorVsRecordResponse::class.java)
        }
    }

    fun loadRecentVs(gameid: String, sameLeague: String?, sameHa: String?) {
        if (lifecycle != null) {
            val c: Class<VsReqBean> = VsReqBean::class.java
            val req = c.newInstance()
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.gameid = gameid
            req.url = "https://api.matchdata.example/meappscore/zq/game_recentrecord"
            req.sameleague = sameLeague
            req.sameha = sameHa
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<RecentVsRecordResponse>()
            apiRequest.onSuccess { bean ->
                recentVs.emit(bean)
            }
            apiRequest.onError {
                recentVs.emit(null)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, RecentVsRecordResponse::class.java)
        }
    }

    fun loadFutureVs(gameid: String, sameLeague: String?, sameHa: String?) {
        if (lifecycle != null) {
            val c: Class<VsReqBean> = VsReqBean::class.java
            val req = c.newInstance()
            if (UserSession.getInstance().ck != null) {
                req.ck = UserSession.getInstance().ck
            }
            req.gameid = gameid
            req.url = "https://api.matchdata.example/meappscore/zq/game_futurematch"
            req.sameleague = sameLeague
            req.sameha = sameHa
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<FutureVsRecordResponse>()
            apiRequest.onSuccess { bean ->
                futureVs.emit(bean)
            }
            apiRequest.onError {
                futureVs.emit(null)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, FutureVsRecordResponse::class.java)
        }
    }

    /**
     * No ck is attached and no error handler is set, so a failed load emits nothing to talkDetail.
     */
    fun loadTalkDetail(gameid: String) {
        if (lifecycle != null) {
            val c: Class<TalkScoreReqBean> = TalkScoreReqBean::class.java
            val req = c.newInstance()
            req.gameid = gameid
            req.url = "https://api.matchdata.example/meappscore/zq/game_votedetail"
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<TalkScoreDetailReponse>()
            apiRequest.onSuccess { bean ->
                talkDetail.emit(bean)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, TalkScoreDetailReponse::class.java)
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun voteTalk(gameid: String,choice: String) {
        if (lifecycle != null) {
            val c: Class<TalkScoreUpReqBean> = TalkScoreUpReqBean::class.java
            val req = c.newInstance()
            req.url = "https://api.matchdata.example/meappscore/zq/game_dovote"
            req.choice = choice
            req.gameid = gameid
            // ck is assigned even when it is null, unlike the other methods, which keep the bean's
            // default.
            req.ck = UserSession.getInstance().ck
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<TalkUpResponse>()
            // No error handler is set, so a failed vote emits nothing to talkUp.
            apiRequest.onSuccess { bean ->
                talkUp.emit(bean)
            }
            apiRequest.request = req
            apiRequest.execute(lifecycle, TalkUpResponse::class.java)
        }
    }

    /**
     * loadTabs takes the repository explicitly so the success callback knows which instance's tabs
     * to update, and so it can also be called statically from Java.
     */
    companion object {
        @JvmStatic
        fun loadTabs(repository: MatchDetailRepository) {
            val c: Class<RequestBean> = RequestBean::class.java
            // A plain RequestBean is used because this endpoint needs no game id or session value.
            val req = c.newInstance()
            req.url = "https://api.matchdata.example/meappscore/zq/zqdetail_tab"
            // fall back to the url declared on the request class
            if (req.url.isNullOrEmpty()) {
                req.url = (c.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            val apiRequest = ApiRequest<DetailTabResponse>()
            apiRequest.request = req
            // DetailTabSuccessCallback receives the repository; the tabs event is updated through
            // it, not in this method.
            apiRequest.onSuccess(DetailTabSuccessCallback(repository))
            apiRequest.onError { }
            // Uses the repository's lifecycle, possibly null, without the null check most instance
            // methods make.
            apiRequest.execute(repository.lifecycle, DetailTabResponse::class.java)
        }
    }
}
