/*
 * Loads football and basketball odds detail through a RequestClient and publishes each result to a
 * SingleLiveEvent field for that kind of odds. Each loader builds a request bean by reflection,
 * fills it with the ids, the session ck where used and the endpoint url, then registers success
 * and error handlers and executes the request. On error the matching event gets null, so observers
 * see a null value instead of no event. When requester is null, no loader sends anything and no
 * event fires. Single euro and rangqiu odds go through OddSingleSuccessCallback and
 * OddSingleErrorCallback, which choose the event by url.
 */
package com.renrorio.mainact.home.football.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.basketball.data.LqBigResponse
import com.renrorio.mainact.home.basketball.data.LqOddEuroResponse
import com.renrorio.mainact.home.basketball.data.LqRangqiuResponse
import com.renrorio.mainact.home.football.model.request.LqOddReq
import com.renrorio.mainact.home.football.model.request.OddsSingleReqBean
import com.renrorio.mainact.home.football.model.response.OddsAsiaSingleResponse
import com.renrorio.mainact.home.football.model.response.OddsBigResponse
import com.renrorio.mainact.home.football.model.response.OddsEuroSingleResponse
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient
import com.renrorio.util.log.LogUtil

/**
 * requester may be null. Every loader is then a no-op.
 */
class OddDetailRepository(private val requester: RequestClient?) {

    val europeSingleData = SingleLiveEvent<OddsEuroSingleResponse>()
    /**
     * Shares the euro response type with europeSingleData. It is only filled by the url-routed
     * callbacks of loadSingleOdds.
     */
    val rangqiuSingleData = SingleLiveEvent<OddsEuroSingleResponse>()
    val asiaSingleData = SingleLiveEvent<OddsAsiaSingleResponse>()
    val oddsBigData = SingleLiveEvent<OddsBigResponse>()
    /**
     * The three Lq events are filled only by loadLqOdds, one per indexType branch.
     */
    val lqRangqiuData = SingleLiveEvent<LqRangqiuResponse>()
    val lqBigData = SingleLiveEvent<LqBigResponse>()
    val lqEuroData = SingleLiveEvent<LqOddEuroResponse>()

    /**
     * Results reach rangqiuSingleData or europeSingleData only when url exactly equals one of the
     * two endpoints compared in the callbacks. Any other url, including an empty one, sends the
     * request but publishes nothing.
     */
    fun loadSingleOdds(gameId: String, cid: String, handicapLine: String?, url: String) {
        requester?.run {
            ApiRequest<OddsEuroSingleResponse>().apply request@{
                // newInstance needs a public no-argument constructor on the bean.
                request = OddsSingleReqBean::class.java.newInstance().apply {
                    this.url = url
                    // ck is copied only when the session has one, so requests without a login keep
                    // the bean's default.
                    if (UserSession.getInstance().ck != null) {
                        ck = UserSession.getInstance().ck
                    }
                    this.cid = cid
                    this.gameid = gameId
                    // A null handicapLine leaves the bean's handicapline untouched.
                    handicapLine?.let { handicapline = it }
                    // For an empty url the endpoint comes from the bean class's ApiUrl annotation.
                    // If the annotation is absent, url becomes null.
                    if (this.url.isNullOrEmpty()) {
                        this.url = OddsSingleReqBean::class.java.getAnnotation(ApiUrl::class.java)?.url
                    }
                }
                // The callbacks receive the caller's url, not the annotation fallback, so an empty
                // url publishes to neither event.
                onSuccess(OddSingleSuccessCallback(url, this@OddDetailRepository))
                onError(OddSingleErrorCallback(url, this@OddDetailRepository))
                // this@run is the RequestClient. The class argument sets the type the response is
                // parsed into.
                execute(this@run, OddsEuroSingleResponse::class.java)
            }
        }
    }

    fun loadAsiaSingleOdds(gameId: String, cid: String, url: String) {
        requester?.run {
            ApiRequest<OddsAsiaSingleResponse>().apply request@{
                request = OddsSingleReqBean::class.java.newInstance().apply {
                    this.url = url
                    if (UserSession.getInstance().ck != null) {
                        ck = UserSession.getInstance().ck
                    }
                    this.cid = cid
                    this.gameid = gameId
                    if (this.url.isNullOrEmpty()) {
                        this.url = OddsSingleReqBean::class.java.getAnnotation(ApiUrl::class.java)?.url
                    }
                }
                // The parsed response is published directly, so a null result also reaches
                // observers as null.
                onSuccess({ asiaSingleData.setValue(it) })
                onError({ asiaSingleData.setValue(null) })
                execute(this@run, OddsAsiaSingleResponse::class.java)
            }
        }
    }

    /**
     * indexType picks both the response type and the event. "zongfen" fills lqRangqiuData,
     * "rangqiu" fills lqBigData and "europe" fills lqEuroData. Any other value sends nothing.
     * Unlike the football loaders, these requests carry no session ck.
     */
    fun loadLqOdds(gameId: String, cid: String, indexType: String, matchDate: String?) {
        LogUtil.d(
                OddDetailRepository::class.java.simpleName,
                "requestLQodd() enter $matchDate")
        when (indexType) {
            "zongfen" -> requester?.run {
                ApiRequest<LqRangqiuResponse>().apply request@{
                    request = LqOddReq::class.java.newInstance().apply {
                        // All three branches post to the same endpoint, and only index_type tells
                        // the server which data to return.
                        url = "https://api.scores.example/meappscore/lq/game_index_detail"
                        this.gameid = gameId
                        this.cid = cid
                        this.index_type = indexType
                        // matchDate may be null and is passed on unchanged.
                        this.matchdate = matchDate

                        if (this.url.isNullOrEmpty()) {
                            this.url = LqOddReq::class.java.getAnnotation(ApiUrl::class.java)?.url
                        }
                    }
                    onSuccess({ lqRangqiuData.setValue(it) })
                    onError({ lqRangqiuData.setValue(null) })
                    execute(this@run, LqRangqiuResponse::class.java)
                }
            }
            "rangqiu" -> requester?.run {
                ApiRequest<LqBigResponse>().apply request@{
                    request = LqOddReq::class.java.newInstance().apply {
                        url = "https://api.scores.example/meappscore/lq/game_index_detail"
                        this.gameid = gameId
                        this.cid = cid
                        this.index_type = indexType
                        this.matchdate = matchDate
                        if (this.url.isNullOrEmpty()) {
                            this.url = LqOddReq::class.java.getAnnotation(ApiUrl::class.java)?.url
                        }
                    }
                    onSuccess({ lqBigData.setValue(it) })
                    onError({ lqBigData.setValue(null) })
                    execute(this@run, LqBigResponse::class.java)
                }
            }
            "europe" -> requester?.run {
                ApiRequest<LqOddEuroResponse>().apply request@{
                    request = LqOddReq::class.java.newInstance().apply {
                        url = "https://api.scores.example/meappscore/lq/game_index_detail"
                        this.gameid = gameId
                        this.cid = cid
                        this.index_type = indexType
                        this.matchdate = matchDate
                        if (this.url.isNullOrEmpty()) {
                            this.url = LqOddReq::class.java.getAnnotation(ApiUrl::class.java)?.url
                        }
                    }
                    onSuccess({ lqEuroData.setValue(it) })
                    onError({ lqEuroData.setValue(null) })
                    execute(this@run, LqOddEuroResponse::class.java)
                }
            }
        }
    }

    /**
     * Builds the same request as loadAsiaSingleOdds but parses OddsBigResponse and publishes to
     * oddsBigData.
     */
    fun loadBigOdds(gameId: String, cid: String, url: String) {
        requester?.run {
            ApiRequest<OddsBigResponse>().apply request@{
                request = OddsSingleReqBean::class.java.newInstance().apply {
                    this.url = url
                    if (UserSession.getInstance().ck != null) {
                        ck = UserSession.getInstance().ck
                    }
                    this.cid = cid
                    this.gameid = gameId
                    if (this.url.isNullOrEmpty()) {
                        this.url = OddsSingleReqBean::class.java.getAnnotation(ApiUrl::class.java)?.url
                    }
                }
                onSuccess({ oddsBigData.setValue(it) })
                onError({ oddsBigData.setValue(null) })
                execute(this@run, OddsBigResponse::class.java)
            }
        }
    }
}
