/*
 * Holds one shared repository that sends basketball match list and follow/unfollow requests
 * through EsunNetClient and hands the results to typed holder fields. Each request method builds a
 * request bean by reflection, fills in the token, cache flag and URL, registers success and error
 * handlers, then calls doGet. The host client is fixed by the first obtain call; when it is null,
 * every list request silently does nothing. Follow and unfollow use the client passed with each
 * call instead, and report through separate callback objects.
 */
package com.renrorio.mainact.home.basketball.data

import android.util.Log
import androidx.lifecycle.t
import com.renrorio.client.EsunNetClient
import com.renrorio.http.request.NetRequest
import com.renrorio.http.request.RequestUrl
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.BaseBean
import com.heytap.mcssdk.e.b_2

class ScoreBasketRepository private constructor(private val host: EsunNetClient?) {
    val todayMatches = t<BasketMatchResponse>()
    val concenMatches = t<BasketMatchResponse>()
    val allMatches = t<BasketMatchResponse>()
    val followSuccess = t<Boolean>()

    val followState = t<FollowBean>()

    companion object {
        @Volatile
        private var instance: ScoreBasketRepository? = null
        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check inside synchronized stops two threads from both constructing one. The
        // client given on the first call is kept, and later arguments are ignored.
        fun obtain(j: EsunNetClient?) =
            instance ?: synchronized(this) {
                instance
                        ?: ScoreBasketRepository(j).also { instance = it }
            }
    }

    fun requestConcenData2(expect: String? = null, useCache: String? = "0") {
        b_2.a(ScoreBasketRepository::class.java.simpleName, "requestConcenData() enter")
        host?.let { j ->
            NetRequest<BasketMatchResponse>()
                .apply {
                    // newInstance needs a public no-arg constructor on LqReqBean, otherwise it
                    // throws.
                    val req = LqReqBean::class.java.newInstance().apply {
                        ck = UserSession.getInstance().ck
                        url = "https://api.scoreapp.example/meappscore/lq/folllow_match_list"
                        // A cache flag of "1" leaves use_cache at its default; any other value,
                        // including null, is copied as is.
                        if (useCache != "1") {
                            this.use_cache = useCache
                        }
                    }
                    // 未设置url时取注解中声明的url
                    if (req.url.isNullOrEmpty())
                        // Falls back to the class's RequestUrl annotation when url is null or
                        // empty; with no such annotation, the cast yields null and url stays null.
                        req.url = (LqReqBean::class.java.annotations.asList().firstOrNull { it is RequestUrl } as RequestUrl?)?.url
                    this.req = req
                    success { data ->
                        concenMatches.b(data)
                    }
                    error {
                        // Failures are turned into a response with null data that carries the
                        // error message and code, so concenMatches receives failures in the same
                        // type as successes.
                        concenMatches.b(BasketMatchResponse(
                            msg = it.errormsg,
                            code = it.errorcode.toInt(),
                            data = null,
                            error = throwable
                        ))
                    }
                }
                .doGet(j, BasketMatchResponse::class.java)
        }
    }

    fun requestJclqMatches(expect: String?, useCache: String?) {
        host?.let { j ->
            NetRequest<BasketMatchResponse>().apply {
                val req = LqReqBean::class.java.newInstance().apply {
                    url = "https://api.scoreapp.example/meappscore/lq/jclq_match_list"
                    expect?.let { this.expect = it }
                    this.expect = expect
                    if (useCache != "1") this.use_cache = useCache
                    // The session token is sent only when a user is logged in; otherwise ck keeps
                    // its default.
                    if (UserSession.getInstance().isLogin) {
                        ck = UserSession.getInstance().ck
                    }
                }
                success {
                    todayMatches.b(it)
                }
                error {
                    // Unlike the other list requests, a failure here is only logged, and
                    // todayMatches gets nothing.
                    Log.e("jclq请求error", "$it")
                }
                // 未设置url时取注解中声明的url
                if (req.url.isNullOrEmpty())
                    req.url = (LqReqBean::class.java.annotations.asList().firstOrNull { it is RequestUrl } as RequestUrl?)?.url
                this@apply.req = req
            }.doGet(j, BasketMatchResponse::class.java)
        }
    }

    /**
     * Needs no client, so it works even when host is null.
     */
    fun postFollowState(bean: FollowBean) {
        followState.b(bean)
    }

    fun requestAllMatches(expect: String?, useCache: String?) {
        host?.let { j ->
            NetRequest<BasketMatchResponse>().apply {
                val req = LqReqBean::class.java.newInstance().apply {
                    url = "https://api.scoreapp.example/meappscore/lq/all_match_list"
                    expect?.let { this.expect = it }
                    this.expect = expect
                    // use_cache is set only when the flag is neither "1" nor null: "0" is sent,
                    // while "1" and null leave the default.
                    if ((useCache != "1") and (useCache != null)) this.use_cache = useCache
                    if (UserSession.getInstance().isLogin) {
                        ck = UserSession.getInstance().ck
                    }
                }
                success { data ->
                    allMatches.b(data)
                }
                error {
                    allMatches.b(
                        BasketMatchResponse(
                            msg = it.errormsg,
                            code = it.errorcode.toInt(),
                            data = null,
                            error = throwable
                        )
                    )
                }
                // 未设置url时取注解中声明的url
                if (req.url.isNullOrEmpty())
                    req.url = (LqReqBean::class.java.annotations.asList().firstOrNull { it is RequestUrl } as RequestUrl?)?.url
                this@apply.req = req
            }.doGet(j, BasketMatchResponse::class.java)
        }
    }

    /**
     * Sends the unfollow request on the given client rather than host, copying only gameid and
     * gametype into a fresh bean; the success callback receives the caller's original bean.
     */
    fun unfollowMatch(req: FollowMatchRequestBean, j: EsunNetClient?) {
        j?.also {
            NetRequest<FollowMatchRequestBean>().apply {
                val re = FollowMatchRequestBean::class.java.newInstance().apply {
                    gameid = req.gameid
                    gametype = req.gametype
                    url = "https://api.scoreapp.example/meappscore/normal/unfollow_match"
                }
                // 未设置url时取注解中声明的url
                if (re.url.isNullOrEmpty())
                    re.url = (FollowMatchRequestBean::class.java.annotations.asList().firstOrNull { it is RequestUrl } as RequestUrl?)?.url
                this@apply.req = re
                success(UnfollowSuccessCallback(this@ScoreBasketRepository, req))
                error(UnfollowErrorCallback)
            }.doGet(j, FollowMatchRequestBean::class.java)
        }
    }

    /**
     * Like unfollowMatch, but also copies matchtime and parses the reply as a plain String.
     */
    fun followMatch(req: FollowMatchRequestBean, j: EsunNetClient?) {
        j?.also {
            NetRequest<String>().apply {
                val re = FollowMatchRequestBean::class.java.newInstance().apply {
                    gameid = req.gameid
                    gametype = req.gametype
                    matchtime = req.matchtime
                    url = "https://api.scoreapp.example/meappscore/normal/follow_match"
                }
                // 未设置url时取注解中声明的url
                if (re.url.isNullOrEmpty())
                    re.url = (FollowMatchRequestBean::class.java.annotations.asList().firstOrNull { it is RequestUrl } as RequestUrl?)?.url
                this@apply.req = re
                success(FollowSuccessCallback(this@ScoreBasketRepository, req))
                error(FollowErrorCallback)
            }.doGet(j, String::class.java)
        }
    }

    /**
     * Follow state record passed through postFollowState; status defaults to "0" until set.
     */
    class FollowBean : BaseBean() {
        var fid: String? = null
        var status: String? = "0"

        override fun toString(): String {
            return "FollowBean(fid=$fid, status=$status)"
        }
    }
}
