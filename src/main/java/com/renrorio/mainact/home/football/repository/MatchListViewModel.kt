/*
 * Loads football match lists and follow or unfollow outcomes over the network, and publishes each
 * result into its own LiveData holder. Each load or follow method builds a request bean by
 * reflection and fills in its fields and a fixed endpoint. It then hands the bean to an
 * ApiRequest, which runs on the shared RequestClient. Callers get a holder through its getter,
 * observe it, and then trigger the matching method, because results arrive only through the
 * holders and never as return values. A null requestHost makes every load and follow call do
 * nothing.
 */
package com.renrorio.mainact.home.football.repository

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.request.MatchRequestBean
import com.renrorio.mainact.home.football.model.response.FollowBean
import com.renrorio.mainact.home.football.model.response.MatchResBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.CkReqBean
import com.renrorio.netclient.RequestClient

/**
 * Holds one LiveData per match list plus one for follow outcomes. The injected client may be null,
 * in which case nothing is requested and the holders keep whatever value they already had.
 */
class MatchListViewModel(private val requestHost: RequestClient?) {
    /**
     * 当前比赛列表
     */
    private val currentMatches = MutableLiveData<MatchResBean>()
    /**
     * 推荐比赛列表
     */
    private val recommendMatches = MutableLiveData<MatchResBean>()
    /**
     * 任九场比赛列表
     */
    private val sfcMatches = MutableLiveData<MatchResBean>()
    /**
     * 关注比赛列表
     */
    private val concernMatches = MutableLiveData<MatchResBean>()
    /**
     * 竟彩足球比赛列表
     */
    private val jczqMatches = MutableLiveData<MatchResBean>()
    /**
     * 北京单场比赛列表
     */
    private val bjdcMatches = MutableLiveData<MatchResBean>()

    /**
     * 关注 或者 取消关注的结果
     */
    private val followResult = MutableLiveData<FollowBean>()

    /**
     * Each getter returns the holder itself as MutableLiveData, so all observers share one
     * instance and callers can also write to it.
     */
    fun getCurrentMatches(): MutableLiveData<MatchResBean> {
        return currentMatches
    }

    fun getRecommendMatches(): MutableLiveData<MatchResBean> {
        return recommendMatches
    }

    fun getSfcMatches(): MutableLiveData<MatchResBean> {
        return sfcMatches
    }

    fun getJczqMatches(): MutableLiveData<MatchResBean> {
        return jczqMatches
    }

    fun getBjdcMatches(): MutableLiveData<MatchResBean> {
        return bjdcMatches
    }

    fun getConcernMatches(): MutableLiveData<MatchResBean> {
        return concernMatches
    }

    /**
     * Receives a value only after a follow or unfollow request succeeds; failures leave it
     * unchanged.
     */
    fun getFollowResult(): MutableLiveData<FollowBean> {
        return followResult
    }

    /**
     * Requests the current match list. expect is copied only when it is non-null and non-empty, so
     * "" or null leaves the bean's default, while fromcache is copied as given, including null.
     */
    fun loadCurrentMatches(expect: String?, fromcache: String?) {
        requestHost?.apply {
            val request = ApiRequest<MatchResBean>().apply {
                // The bean is created through Class.newInstance, which needs an accessible
                // no-argument constructor and throws at runtime otherwise.
                val requestBean = MatchRequestBean::class.java.newInstance().apply {
                    // ck is attached only for a logged-in session, so anonymous requests go out
                    // without it.
                    if (UserSession.getInstance().isLoggedIn) {
                        ck = UserSession.getInstance().ck
                    }
                    if (!TextUtils.isEmpty(expect)) {
                        expect?.let {
                            this.expect = expect
                        }
                    }
                    this.fromcache = fromcache
                    url = "https://api.scoreboard.example/meappscore/zq/currentmatch_list"
                }
                // 未设置地址时使用类上注解声明的地址
                if (requestBean.url.isNullOrEmpty()) {
                    // Falls back to the url of the first ApiUrl annotation on the bean class; if
                    // the class carries none, url becomes null.
                    val apiUrl = MatchRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                    requestBean.url = apiUrl?.url
                }
                // Inside this block the local request is not yet declared, so the name resolves to
                // the ApiRequest's own property and this attaches the bean to it.
                request = requestBean
                // A null payload is ignored, so observers keep the previous list instead of being
                // cleared. Assigning value on MutableLiveData is allowed only on the main thread,
                // so this depends on the callback running there.
                setOnSuccess {
                    it?.let {
                        currentMatches.value = it
                    }
                }
                // On failure the holder is set to null, and observers must treat that null as the
                // error signal because no exception detail is forwarded.
                setOnError { e ->
                    currentMatches.value = null
                }
            }
            // Nothing is sent until execute runs, which receives MatchResBean as the expected
            // response type.
            request.execute(requestHost, MatchResBean::class.java)
        }
    }

    /**
     * Same flow as loadCurrentMatches, but it fills recommendMatches from the import-match
     * endpoint.
     */
    fun loadLoadRecommendMatches(expect: String?, fromcache: String?) {
        requestHost?.apply {
            val request = ApiRequest<MatchResBean>().apply {
                val requestBean = MatchRequestBean::class.java.newInstance().apply {
                    if (UserSession.getInstance().isLoggedIn) {
                        ck = UserSession.getInstance().ck
                    }
                    if (!TextUtils.isEmpty(expect)) {
                        expect?.let {
                            this.expect = expect
                        }
                    }
                    this.fromcache = fromcache
                    url = "https://api.scoreboard.example/meappscore/zq/importmatch_list"
                }
                // 未设置地址时使用类上注解声明的地址
                if (requestBean.url.isNullOrEmpty()) {
                    val apiUrl = MatchRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                    requestBean.url = apiUrl?.url
                }
                request = requestBean
                setOnSuccess {
                    it?.let {
                        recommendMatches.value = it
                    }
                }
                setOnError { e ->
                    recommendMatches.value = null
                }
            }
            request.execute(requestHost, MatchResBean::class.java)
        }
    }

    /**
     * Same flow, but it targets the jczq list endpoint and jczqMatches.
     */
    fun loadJczqMatches(expect: String?, fromcache: String?) {
        requestHost?.apply {
            val request = ApiRequest<MatchResBean>().apply {
                val requestBean = MatchRequestBean::class.java.newInstance().apply {
                    if (UserSession.getInstance().isLoggedIn) {
                        ck = UserSession.getInstance().ck
                    }
                    if (!TextUtils.isEmpty(expect)) {
                        expect?.let {
                            this.expect = expect
                        }
                    }
                    this.fromcache = fromcache
                    url = "https://api.scoreboard.example/meappscore/zq/jczqmatch_list"
                }
                // 未设置地址时使用类上注解声明的地址
                if (requestBean.url.isNullOrEmpty()) {
                    val apiUrl = MatchRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                    requestBean.url = apiUrl?.url
                }
                request = requestBean
                setOnSuccess {
                    it?.let {
                        jczqMatches.value = it
                    }
                }
                setOnError { e ->
                    jczqMatches.value = null
                }
            }
            request.execute(requestHost, MatchResBean::class.java)
        }
    }

    /**
     * Same flow, but it targets the bjdc list endpoint and bjdcMatches.
     */
    fun loadBjdcMatches(expect: String?, fromcache: String?) {
        requestHost?.apply {
            val request = ApiRequest<MatchResBean>().apply {
                val requestBean = MatchRequestBean::class.java.newInstance().apply {
                    if (UserSession.getInstance().isLoggedIn) {
                        ck = UserSession.getInstance().ck
                    }
                    if (!TextUtils.isEmpty(expect)) {
                        expect?.let {
                            this.expect = expect
                        }
                    }
                    this.fromcache = fromcache
                    url = "https://api.scoreboard.example/meappscore/zq/bjdcmatch_list"
                }
                // 未设置地址时使用类上注解声明的地址
                if (requestBean.url.isNullOrEmpty()) {
                    val apiUrl = MatchRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                    requestBean.url = apiUrl?.url
                }
                request = requestBean
                setOnSuccess {
                    it?.let {
                        bjdcMatches.value = it
                    }
                }
                setOnError { e ->
                    bjdcMatches.value = null
                }
            }
            request.execute(requestHost, MatchResBean::class.java)
        }
    }

    /**
     * Builds its request like the other list loaders, but it exits early on a null client and
     * clears sfcMatches through onNetError rather than setOnError.
     */
    fun loadSfcMatches(expect: String?, fromcache: String?) {
        // Because requestHost is a private val, the early return lets it be smart-cast to non-null
        // for the execute call below.
        if (requestHost == null) return
        val request = ApiRequest<MatchResBean>().apply {
            val requestBean = MatchRequestBean::class.java.newInstance().apply {
                if (UserSession.getInstance().isLoggedIn) {
                    ck = UserSession.getInstance().ck
                }
                if (!TextUtils.isEmpty(expect)) {
                    expect?.let {
                        this.expect = expect
                    }
                }
                this.fromcache = fromcache
                url = "https://api.scoreboard.example/meappscore/zq/sfcmatch_list"
            }
            // 未设置地址时使用类上注解声明的地址
            if (requestBean.url.isNullOrEmpty()) {
                val apiUrl = MatchRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                requestBean.url = apiUrl?.url
            }
            request = requestBean
            setOnSuccess {
                it?.let {
                    sfcMatches.value = it
                }
            }
            // Only the onNetError callback clears the holder here, and ApiRequest decides which
            // failures reach it.
            onNetError {
                sfcMatches.value = null
            }
        }
        request.execute(requestHost, MatchResBean::class.java)
    }

    /**
     * Loads the followed-match list; unlike the other loaders it takes no arguments and sends no
     * expect or fromcache.
     */
    fun loadConcernMatches() {
        requestHost?.apply {
            val request = ApiRequest<MatchResBean>().apply {
                val requestBean = CkReqBean::class.java.newInstance().apply {
                    url = "https://api.scoreboard.example/meappscore/zq/concernmatch_list"
                    // ck is taken from the session without a login check, so a logged-out call
                    // sends whatever the session currently returns.
                    ck = UserSession.getInstance().ck
                }
                // 未设置地址时使用类上注解声明的地址
                if (requestBean.url.isNullOrEmpty()) {
                    val apiUrl = CkReqBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                    requestBean.url = apiUrl?.url
                }
                request = requestBean
                setOnSuccess {
                    it?.let {
                        concernMatches.value = it
                    }
                }
                setOnError { e ->
                    concernMatches.value = null
                }
            }
            request.execute(requestHost, MatchResBean::class.java)
        }
    }

    /**
     * Sends a follow request and, on success, publishes a FollowBean with fid set to the game id
     * and status "1"; the server's response text is not read.
     */
    fun followMatch(data: FollowMatchRequestBean) {
        requestHost?.apply {
            val request = ApiRequest<String>().apply {
                // Only gameid, gametype and matchtime are copied into a fresh bean, so other
                // fields on data, including its url, are not copied.
                val requestBean = FollowMatchRequestBean::class.java.newInstance().apply {
                    gameid = data.gameid
                    gametype = data.gametype
                    matchtime = data.matchtime
                    url = "https://api.scoreboard.example/meappscore/normal/follow_match"
                }
                // 未设置地址时使用类上注解声明的地址
                if (requestBean.url.isNullOrEmpty()) {
                    val apiUrl = FollowMatchRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                    requestBean.url = apiUrl?.url
                }
                request = requestBean
                setOnSuccess {
                    // Built locally from the request data, so following game id 123 yields fid 123
                    // and status "1".
                    val result = FollowBean().apply {
                        fid = data.gameid
                        status = "1"
                    }
                    followResult.value = result
                }
                // Errors are swallowed and followResult is not updated, so observers get no signal
                // of a failed follow.
                setOnError { }
            }
            request.execute(requestHost, String::class.java)
        }
    }

    /**
     * Mirrors followMatch against the unfollow endpoint; success publishes status "0" for the same
     * game id.
     */
    fun unfollowMatch(data: FollowMatchRequestBean) {
        requestHost?.apply {
            val request = ApiRequest<String>().apply {
                val requestBean = FollowMatchRequestBean::class.java.newInstance().apply {
                    gameid = data.gameid
                    gametype = data.gametype
                    matchtime = data.matchtime
                    url = "https://api.scoreboard.example/meappscore/normal/unfollow_match"
                }
                // 未设置地址时使用类上注解声明的地址
                if (requestBean.url.isNullOrEmpty()) {
                    val apiUrl = FollowMatchRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                    requestBean.url = apiUrl?.url
                }
                request = requestBean
                setOnSuccess {
                    val result = FollowBean().apply {
                        fid = data.gameid
                        status = "0"
                    }
                    followResult.value = result
                }
                // As with follow, a failed unfollow leaves followResult untouched.
                setOnError { }
            }
            request.execute(requestHost, String::class.java)
        }
    }
}
