/*
 * Sends the basketball match-detail requests and publishes each parsed response into its own
 * SingleLiveEvent field, which callers observe instead of receiving return values. Each request
 * method does nothing when the client is null. Otherwise it builds a fresh request bean by
 * reflection, copies request fields into it and attaches the session ck where needed. It then
 * registers success and error callbacks, fills a missing url from the bean class's ApiUrl
 * annotation, assigns the bean and executes with the class the response is parsed into. One shared
 * instance backs every caller, so all callers read and overwrite the same fields. Several error
 * paths post null only while the field holds no value, so an earlier result survives a later
 * failure; others leave the field untouched.
 */
package com.renrorio.mainact.home.basketball.data

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.request.GameBaseInfoReqBean
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.RequestClient
import com.renrorio.util.log.LogUtil

/**
 * The private constructor leaves the companion's instance as the only way to obtain one, so every
 * field below is shared by all callers.
 */
class BasketOddMainRepository private constructor() {
    val matchInfo: SingleLiveEvent<BasketMatchInfoBean> = SingleLiveEvent()
    val tabs: SingleLiveEvent<BasketTabResponse> = SingleLiveEvent()
    /**
     * Receives true after a successful followMatch and false after a successful unfollowMatch;
     * failures of either post nothing.
     */
    val followResult: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * These three odds fields are written by the separate success callback classes, which hold a
     * reference to this repository, not by lambdas in this class.
     */
    val winLostOdds: SingleLiveEvent<List<WinLostOddBean>> = SingleLiveEvent()
    val rangQiuOdds: SingleLiveEvent<List<RangQiuOddBean>> = SingleLiveEvent()
    val bigSmallOdds: SingleLiveEvent<List<BigSmallOddBean>> = SingleLiveEvent()
    val rank: SingleLiveEvent<BasketRankResponse> = SingleLiveEvent()
    val otherRank: SingleLiveEvent<BasketNoNbaRankResponse> = SingleLiveEvent()
    val skill: SingleLiveEvent<MemberSkillResponse> = SingleLiveEvent()
    val liveData: SingleLiveEvent<BasketLiveDataResponse> = SingleLiveEvent()
    /**
     * Written in one place only, the error handler of fetchTextLive, and only ever set to true.
     */
    val loading: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val recent: SingleLiveEvent<BasketRecentResponse> = SingleLiveEvent()
    val historyVs: SingleLiveEvent<HistoryVsDataResponse> = SingleLiveEvent()
    val feature: SingleLiveEvent<BasketFeatureResponse> = SingleLiveEvent<BasketFeatureResponse>()
    /**
     * Filled only through setSectionTitles and setSectionTags; no request writes these two fields.
     */
    val sectionTitles: SingleLiveEvent<List<String?>> = SingleLiveEvent()
    val sectionTags: SingleLiveEvent<List<String?>> = SingleLiveEvent()
    /**
     * Requests the match header info with fromcache "0". Success posts the parsed bean, and both
     * failure callbacks post null unconditionally, so a failure overwrites any earlier value,
     * unlike the guarded error handlers further down.
     */
    fun fetchGameBaseInfo(gameId: String, client: RequestClient?) {
        LogUtil.d(BasketOddMainRepository::class.java.simpleName, "JetPack: create requestGameBaseInfo")
        if (client != null) {
            // The type argument matches the class later passed to execute, which names the type
            // the response is parsed into.
            val e = ApiRequest<BasketMatchInfoBean>()
            // Class.newInstance needs an accessible no-argument constructor and rethrows whatever
            // that constructor throws, so a change to a bean's constructors surfaces at runtime in
            // every method that builds beans this way.
            val basketMatchInfoBean = GameBaseInfoReqBean::class.java.newInstance()
            val requestBean: GameBaseInfoReqBean = basketMatchInfoBean as GameBaseInfoReqBean
            requestBean.gameid = gameId
            requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/game_base_info")
            requestBean.fromcache = "0"
            e.setOnSuccess { info ->
                LogUtil.d(BasketOddMainRepository::class.java.simpleName, "JetPack :获取数据成功")
                matchInfo.setValue(info)
            }
            e.setOnError {
                LogUtil.d(BasketOddMainRepository::class.java.simpleName, "JetPack获取数据失败")
                matchInfo.setValue(null)
            }
            // Network failures arrive through a separate two-argument callback; this is the only
            // method in the class that registers one.
            e.setOnNetError { _, _ ->
                LogUtil.d(BasketOddMainRepository::class.java.simpleName, "JetPack获取数据失败 网络错误")
                matchInfo.setValue(null)
            }
            // The url was set just above, so the annotation fallback takes effect only if getUrl
            // still reports null or empty.
            applyDefaultUrl(basketMatchInfoBean, GameBaseInfoReqBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.execute(client, BasketMatchInfoBean::class.java)
        }
    }

    /**
     * indexType picks both the branch and the index_type sent. "europe", "rangqiu" and "zongfen"
     * all hit the same game_index_info endpoint but parse into different beans and feed different
     * fields. Any other value only logs and sends nothing. Example: "rangqiu" parses
     * BasketRangQiuOddBean and ends in rangQiuOdds.
     */
    fun fetchOdds(gameId: String, indexType: String, client: RequestClient?) {
        val simpleName: String = BasketOddMainRepository::class.java.getSimpleName()
        LogUtil.d(simpleName, "赔率数据 $indexType")
        when (indexType) {
            "europe" -> if (client != null) {
                val e = ApiRequest<BasketEuroOddBean>()
                val basketEuroOddBean = com.renrorio.mainact.home.basketball.data.CidBasketReqBean::class.java.newInstance()
                val requestBean: com.renrorio.mainact.home.basketball.data.CidBasketReqBean = basketEuroOddBean as com.renrorio.mainact.home.basketball.data.CidBasketReqBean
                requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/game_index_info")
                requestBean.gameid = gameId
                requestBean.index_type = indexType
                // The ck is attached only for a logged-in session, so anonymous users still get
                // odds without it.
                if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                    requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
                }
                // The callback posts indexinfo.odds to winLostOdds; a response lacking indexinfo
                // or odds posts nothing and logs nothing.
                e.setOnSuccess(com.renrorio.mainact.home.basketball.data.EuroOddSuccessCallback(indexType, this))
                // Only this odds branch posts null on failure, and only while winLostOdds is still
                // empty; the other two branches use handlers that ignore the error.
                e.setOnError {
                    if (winLostOdds.getValue() == null) winLostOdds.setValue(null)
                }
                applyDefaultUrl(basketEuroOddBean, com.renrorio.mainact.home.basketball.data.CidBasketReqBean::class.java)
                e.request = basketEuroOddBean as RequestBean
                e.execute(client, BasketEuroOddBean::class.java)
            }
            "rangqiu" -> if (client != null) {
                val e = ApiRequest<BasketRangQiuOddBean>()
                val basketEuroOddBean = com.renrorio.mainact.home.basketball.data.CidBasketReqBean::class.java.newInstance()
                val requestBean: com.renrorio.mainact.home.basketball.data.CidBasketReqBean = basketEuroOddBean as com.renrorio.mainact.home.basketball.data.CidBasketReqBean
                requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/game_index_info")
                requestBean.gameid = gameId
                requestBean.index_type = indexType
                if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                    requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
                }
                e.setOnSuccess(com.renrorio.mainact.home.basketball.data.RangQiuOddSuccessCallback(indexType, this))
                // A failed "rangqiu" request leaves rangQiuOdds exactly as it was.
                e.setOnError(com.renrorio.mainact.home.basketball.data.RangQiuErrorHandler)
                applyDefaultUrl(basketEuroOddBean, com.renrorio.mainact.home.basketball.data.CidBasketReqBean::class.java)
                e.request = basketEuroOddBean as RequestBean
                e.execute(client, BasketRangQiuOddBean::class.java)
            }
            "zongfen" -> if (client != null) {
                val e = ApiRequest<BasketBigSmallOddBean>()
                val basketEuroOddBean = com.renrorio.mainact.home.basketball.data.CidBasketReqBean::class.java.newInstance()
                val requestBean: com.renrorio.mainact.home.basketball.data.CidBasketReqBean = basketEuroOddBean as com.renrorio.mainact.home.basketball.data.CidBasketReqBean
                requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/game_index_info")
                requestBean.gameid = gameId
                requestBean.index_type = indexType
                if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                    requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
                }
                e.setOnSuccess(com.renrorio.mainact.home.basketball.data.BigSmallOddSuccessCallback(indexType, this))
                // A failed "zongfen" request leaves bigSmallOdds exactly as it was.
                e.setOnError(com.renrorio.mainact.home.basketball.data.BigSmallErrorHandler)
                applyDefaultUrl(basketEuroOddBean, com.renrorio.mainact.home.basketball.data.CidBasketReqBean::class.java)
                e.request = basketEuroOddBean as RequestBean
                e.execute(client, BasketBigSmallOddBean::class.java)
            }
        }
    }

    /**
     * Sends no game id and no ck; the bare RequestBean carries only the tab url.
     */
    fun fetchTabs(client: RequestClient?) {
        LogUtil.d(BasketOddMainRepository::class.java.simpleName, "requestGameTabs() enter")
        if (client != null) {
            val e = ApiRequest<BasketTabResponse>()
            val r = RequestBean::class.java.newInstance()
            r.setUrl("https://api.sportsdata.example/meappscore/lq/lqdetail_tab")
            // Passes RequestBean::class.java, so any fallback url would have to come from an
            // annotation on the base class itself.
            applyDefaultUrl(r, RequestBean::class.java)
            e.request = r
            e.setOnSuccess { response -> tabs.setValue(response) }
            e.setOnError {
                // Posts null only while no value is held, the same condition as the other error
                // handlers.
                if (tabs.getValue() == null) tabs.setValue(null) }
            e.execute(client, BasketTabResponse::class.java)
        }
    }

    /**
     * Copies only gameid and gametype from data into a new bean instead of sending data itself.
     * Success posts false to followResult, and errors go to a handler that ignores them.
     */
    fun unfollowMatch(data: FollowMatchRequestBean, client: RequestClient?) {
        if (client != null) {
            val e = ApiRequest<FollowMatchRequestBean>()
            val basketMatchInfoBean = FollowMatchRequestBean::class.java.newInstance()
            val requestBean: FollowMatchRequestBean = basketMatchInfoBean as FollowMatchRequestBean
            requestBean.gameid = data.gameid
            requestBean.gametype = data.gametype
            requestBean.setUrl("https://api.sportsdata.example/meappscore/normal/unfollow_match")
            // The ck is attached without a login check here and in followMatch, while the read
            // requests attach it only for a logged-in session.
            requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            applyDefaultUrl(basketMatchInfoBean, FollowMatchRequestBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.setOnSuccess { followResult.setValue(false) }
            e.setOnError(com.renrorio.mainact.home.basketball.data.UnfollowErrorHandler)
            // The response is parsed as FollowMatchRequestBean, but the success lambda does not
            // use it.
            e.execute(client, FollowMatchRequestBean::class.java)
        }
    }

    /**
     * Also copies matchtime, which unfollowMatch does not send. Success posts true to
     * followResult, and the response is parsed as a plain String and otherwise unused.
     */
    fun followMatch(data: FollowMatchRequestBean, client: RequestClient?) {
        if (client != null) {
            val e = ApiRequest<String>()
            val basketMatchInfoBean = FollowMatchRequestBean::class.java.newInstance()
            val requestBean: FollowMatchRequestBean = basketMatchInfoBean as FollowMatchRequestBean
            requestBean.gameid = data.gameid
            requestBean.gametype = data.gametype
            requestBean.matchtime = data.matchtime
            requestBean.setUrl("https://api.sportsdata.example/meappscore/normal/follow_match")
            requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            applyDefaultUrl(basketMatchInfoBean, FollowMatchRequestBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.setOnSuccess { followResult.setValue(true) }
            e.setOnError(com.renrorio.mainact.home.basketball.data.FollowErrorHandler)
            e.execute(client, String::class.java)
        }
    }

    /**
     * Only gameid is copied from reqBean; any other field it carries is not sent.
     */
    fun fetchRecentGames(reqBean: BasketBaseReqBean, client: RequestClient?) {
        LogUtil.d(BasketOddMainRepository::class.java.simpleName, "近期赛程")
        if (client != null) {
            val e = ApiRequest<BasketRecentResponse>()
            val basketMatchInfoBean = BasketBaseReqBean::class.java.newInstance()
            val requestBean: BasketBaseReqBean = basketMatchInfoBean as BasketBaseReqBean
            requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/team_recent_record")
            requestBean.gameid = reqBean.gameid
            if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            }
            e.setOnSuccess { response ->
                recent.setValue(response)
            }
            // Posts null only for a failure before any value arrived, so a failed refresh keeps
            // the last recent record in place.
            e.setOnError {
                if (recent.getValue() == null) recent.setValue(null)
            }
            applyDefaultUrl(basketMatchInfoBean, BasketBaseReqBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.execute(client, BasketRecentResponse::class.java)
        }
    }

    /**
     * Same shape as fetchRecentGames against the team_eachother_record endpoint, with results in
     * historyVs and the same keep-last-value rule on failure.
     */
    fun fetchHeadToHead(reqBean: BasketBaseReqBean, client: RequestClient?) {
        LogUtil.d(BasketOddMainRepository::class.java.simpleName, "球队相互战绩")
        if (client != null) {
            val e = ApiRequest<HistoryVsDataResponse>()
            val basketMatchInfoBean = BasketBaseReqBean::class.java.newInstance()
            val requestBean: BasketBaseReqBean = basketMatchInfoBean as BasketBaseReqBean
            requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/team_eachother_record")
            requestBean.gameid = reqBean.gameid
            if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            }
            e.setOnSuccess { response ->
                historyVs.setValue(response)
            }
            e.setOnError {
                if (historyVs.getValue() == null) historyVs.setValue(null)
            }
            applyDefaultUrl(basketMatchInfoBean, BasketBaseReqBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.execute(client, HistoryVsDataResponse::class.java)
        }
    }

    /**
     * Results go to otherRank. The error handler ignores the exception, so otherRank keeps
     * whatever it held, null or not.
     */
    fun fetchOtherLeagueRank(reqBean: BasketBaseReqBean, client: RequestClient?) {
        LogUtil.d(BasketOddMainRepository::class.java.simpleName, "其他联赛排名")
        if (client != null) {
            val e = ApiRequest<BasketNoNbaRankResponse>()
            val basketMatchInfoBean = BasketBaseReqBean::class.java.newInstance()
            val requestBean: BasketBaseReqBean = basketMatchInfoBean as BasketBaseReqBean
            requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/team_rank_others")
            requestBean.gameid = reqBean.gameid
            if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            }
            e.setOnSuccess { response ->
                otherRank.setValue(response)
            }
            e.setOnError(OtherRankErrorHandler)
            applyDefaultUrl(basketMatchInfoBean, BasketBaseReqBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.execute(client, BasketNoNbaRankResponse::class.java)
        }
    }

    /**
     * Copies gameid, section and localid from sectionBean, so the caller chooses which section and
     * position of the text feed to request.
     */
    fun fetchTextLive(sectionBean: SectionReqBean, client: RequestClient?) {
        LogUtil.d(BasketOddMainRepository::class.java.simpleName, "文字直播")
        if (client != null) {
            val e = ApiRequest<BasketLiveDataResponse>()
            val basketMatchInfoBean = SectionReqBean::class.java.newInstance()
            val requestBean: SectionReqBean = basketMatchInfoBean as SectionReqBean
            requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/game_text_zhibo")
            requestBean.gameid = sectionBean.gameid
            requestBean.section = sectionBean.section
            requestBean.localid = sectionBean.localid
            if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            }
            e.setOnSuccess { response ->
                liveData.setValue(response)
            }
            e.setOnError {
                if (liveData.getValue() == null) liveData.setValue(null)
                // Set on every failure, whether or not liveData already holds a value.
                loading.setValue(true)
            }
            applyDefaultUrl(basketMatchInfoBean, SectionReqBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.execute(client, BasketLiveDataResponse::class.java)
        }
    }

    /**
     * Same shape as fetchRecentGames against the team_future_game endpoint, posting to feature.
     */
    fun fetchFutureGames(reqBean: BasketBaseReqBean, client: RequestClient?) {
        LogUtil.d(BasketOddMainRepository::class.java.simpleName, "未来赛程")
        if (client != null) {
            val e = ApiRequest<BasketFeatureResponse>()
            val basketMatchInfoBean = BasketBaseReqBean::class.java.newInstance()
            val requestBean: BasketBaseReqBean = basketMatchInfoBean as BasketBaseReqBean
            requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/team_future_game")
            requestBean.gameid = reqBean.gameid
            if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            }
            e.setOnSuccess { response ->
                feature.setValue(response)
            }
            e.setOnError {
                if (feature.getValue() == null) feature.setValue(null)
            }
            applyDefaultUrl(basketMatchInfoBean, BasketBaseReqBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.execute(client, BasketFeatureResponse::class.java)
        }
    }

    /**
     * Copies homeid, awayid and gameid, so both team ids must be set on reqBean for the statistics
     * to refer to the right teams.
     */
    fun fetchSkillStatistics(reqBean: StatistReqBean, client: RequestClient?) {
        LogUtil.d(BasketOddMainRepository::class.java.simpleName, "球队技术统计")
        if (client != null) {
            val e = ApiRequest<MemberSkillResponse>()
            val basketMatchInfoBean = StatistReqBean::class.java.newInstance()
            val requestBean: StatistReqBean = basketMatchInfoBean as StatistReqBean
            requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/game_skill_statistics")
            requestBean.homeid = reqBean.homeid
            requestBean.awayid = reqBean.awayid
            requestBean.gameid = reqBean.gameid
            // A null fromcache in reqBean leaves the fresh bean's own default in place instead of
            // overwriting it with null.
            if (reqBean.fromcache != null) {
                requestBean.fromcache = reqBean.fromcache
            }
            if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            }
            e.setOnSuccess { response ->
                LogUtil.d(BasketOddMainRepository::class.java.simpleName, "球队技术统计 成功")
                skill.setValue(response)
            }
            e.setOnError {
                if (skill.getValue() == null) skill.setValue(null)
            }
            applyDefaultUrl(basketMatchInfoBean, StatistReqBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.execute(client, MemberSkillResponse::class.java)
        }
    }

    /**
     * Logs only on success. The error handler ignores failures, so rank keeps its previous value.
     */
    fun fetchNbaRank(reqBean: BasketBaseReqBean, client: RequestClient?) {
        if (client != null) {
            val e = ApiRequest<BasketRankResponse>()
            val basketMatchInfoBean = BasketBaseReqBean::class.java.newInstance()
            val requestBean: BasketBaseReqBean = basketMatchInfoBean as BasketBaseReqBean
            requestBean.gameid = reqBean.gameid
            requestBean.setUrl("https://api.sportsdata.example/meappscore/lq/team_rank_nba")
            if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                requestBean.setCk(com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck)
            }
            e.setOnSuccess { response ->
                LogUtil.d(BasketOddMainRepository::class.java.simpleName, "NBA排名")
                rank.setValue(response)
            }
            e.setOnError(NbaRankErrorHandler)
            applyDefaultUrl(basketMatchInfoBean, BasketBaseReqBean::class.java)
            e.request = basketMatchInfoBean as RequestBean
            e.execute(client, BasketRankResponse::class.java)
        }
    }

    /**
     * Posts the given list unchanged, null included, without any request.
     */
    fun setSectionTitles(titles: List<String?>?) {
        sectionTitles.setValue(titles)
    }

    fun setSectionTags(tags: List<String?>?) {
        sectionTags.setValue(tags)
    }

    // Falls back to the @ApiUrl value of the bean class when the bean has no url
    private fun applyDefaultUrl(bean: RequestBean, beanClass: Class<*>) {
        val url: String? = bean.getUrl()
        // isNullOrEmpty treats both null and "" as missing, so either one triggers the annotation
        // lookup.
        if (url.isNullOrEmpty()) {
            // Takes the first ApiUrl among the class's annotations. When the class has none, the
            // safe cast yields null and the url is set to null.
            bean.setUrl((beanClass.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url)
        }
    }

    companion object {
        /**
         * by lazy defaults to synchronized initialization, so concurrent first accesses still
         * create a single instance.
         */
        val instance: BasketOddMainRepository by lazy { BasketOddMainRepository() }
    }
}
