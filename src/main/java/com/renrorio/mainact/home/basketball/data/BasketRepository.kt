/*
 * Loads basketball match lists (all matches, jclq matches and followed matches) and follows or
 * unfollows single matches, publishing each result into a MutableLiveData field that callers
 * observe. Each call builds a request bean, attaches the session ck and executes an ApiRequest.
 * The list calls use the netClient held by the instance, while follow and unfollow use a client
 * passed in. One shared instance comes from getInstance, so every observer sees the same LiveData
 * state.
 */
package com.renrorio.mainact.home.basketball.data

import androidx.lifecycle.MutableLiveData
import com.renrorio.d.contact.ApiRequest
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.response.FollowBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.netclient.RequestClient
import com.renrorio.util.log.LogUtil

class BasketRepository private constructor(private val netClient: RequestClient) {




    //关注赛程
    fun requestFollowMatch(data:FollowMatchRequestBean, client: RequestClient?) {
        // 数据请求
        if (client == null) return

        val request = ApiRequest<String>().apply {
            this.request = (FollowMatchRequestBean::class.java.newInstance().apply {
                gameid = data.gameid
                gametype = data.gametype
                matchtime= data.matchtime
                // The ck is always sent here, without the isLoggedIn check that the list requests
                // make.
                ck = UserSession.instance.ck
                url = "https://api.scores.example/meappscore/normal/follow_match"
            })

            // The response body is ignored: followLive gets a fresh FollowBean built from the
            // request's gameid with status "1".
            setOnSuccess {
                val bean = FollowBean()
                followLive.setValue(bean.apply {
                    fid = data.gameid
                    status = "1"//status:0未关注 1 已关注
                })
            }

            // A failure is dropped, so followLive keeps its previous value.
            setOnError(IgnoreFollowError)
        }

        request.execute(client, String::class.java)

    }

    //请求所有赛程
    fun requestAllMatch( matchDate: String?,type:String?) {
        val request = ApiRequest<BasketMatchResponse>().apply {
            this.request = (LqReqBean::class.java.newInstance().apply {

                url = "https://api.scores.example/meappscore/lq/all_match_list";
                if (matchDate != null) {
                    this.expect = matchDate;        // 选择时间
                }
                // When type is "1" or null, use_cache keeps the bean's default; any other value,
                // such as "0", is copied in.
                if (type == "1" || type == null) {
                } else {
                    use_cache = type
                }
                // ck is attached only for a logged-in session; otherwise the request goes out
                // without it.
                if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                    ck = com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck;
                }
            })


            setOnSuccess {
                // A null response never overwrites a list that was already loaded.
                if (it != null) allMatchLive.setValue(it)
            }

            setOnError {
                // On error, null is posted only while nothing has been loaded, so observers are
                // still notified without losing earlier data.
                if (allMatchLive.value == null)
                    allMatchLive.setValue(null)
            }
        }

        // 执行相关的逻辑
        request.execute(netClient, BasketMatchResponse::class.java)
    }
    //请求竞彩篮球赛程
    fun requestJclqMatch( matchDate: String?,type:String?) {
        val request = ApiRequest<BasketMatchResponse>().apply {
            this.request = (LqReqBean::class.java.newInstance().apply {

                url = "https://api.scores.example/meappscore/lq/jclq_match_list";
                if (matchDate != null) {
                    this.expect = matchDate;        // 选择时间
                }
                // Unlike requestAllMatch, a null type is assigned to use_cache here.
                if (type == "1") {

                } else {
                    use_cache = type
                }
                if (com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.isLoggedIn) {
                    ck = com.renrorio.mainact.personnal.loginmodule.model.UserSession.instance.ck;
                }
            })


            setOnSuccess {
                if (it != null) jclqMatchLive.setValue(it)
            }

            setOnError {
                if (jclqMatchLive.value == null)
                    jclqMatchLive.setValue(null)
            }
        }

        // 执行相关的逻辑
        request.execute(netClient, BasketMatchResponse::class.java)
    }


    //取关赛程
    fun requestUnfollowMatch(data:FollowMatchRequestBean, client: RequestClient?) {
        // 数据请求
        if (client == null) return

        val request = ApiRequest<FollowMatchRequestBean>().apply {
            this.request = (FollowMatchRequestBean::class.java.newInstance().apply {
                gameid = data.gameid
                gametype = data.gametype
                // No matchtime is sent, unlike requestFollowMatch.
                ck = UserSession.instance.ck
                url = "https://api.scores.example/meappscore/normal/unfollow_match"
            })

            // Reports status "0" for the same gameid, whatever the response contains.
            setOnSuccess {
                val bean = FollowBean()
                followLive.setValue(bean.apply {
                    fid = data.gameid
                    status = "0"//status:0未关注 1 已关注
                })
            }

            setOnError(IgnoreUnfollowError)
        }

        request.execute(client, FollowMatchRequestBean::class.java)

    }

    val concenLive = MutableLiveData<BasketMatchResponse>()   // 请求我的关注
    val allMatchLive = MutableLiveData<BasketMatchResponse>()   // 请求所有赛程
    val jclqMatchLive = MutableLiveData<BasketMatchResponse>()   // 请求竞彩篮球赛程


    /**
     * Follow, unfollow and postFollowResult all write to this field, so observers cannot tell
     * which of them set a value.
     */
    val followLive = MutableLiveData<FollowBean>()//关注结果，不为null时有效

    /**
     * 构造单例
     */
    companion object {
        /**
         * @volatile 可见性相关的问题
         * synchronized 同步的问题
         */
        @Volatile
        private var instance: BasketRepository? = null
        // Double-checked locking on the volatile field: once the instance exists, later netClient
        // arguments are ignored.
        fun getInstance(esunNetClient: RequestClient): BasketRepository {
            return instance ?: synchronized(this) {
                instance ?: BasketRepository(esunNetClient).also { instance = it }
            }
        }
    }


    /**
     * Lets callers publish a follow result without making a network request.
     */
    fun postFollowResult(bean: FollowBean) {
        followLive.setValue(bean)
    }

    // 请求我的关注
    fun requestConcenData2(matchDate: String?, type: String? = "0") {
        LogUtil.d(
            BasketRepository::class.java.simpleName,
            "requestConcenData() enter"
        )
        val request = ApiRequest<BasketMatchResponse>().apply {
            this.request = (LqReqBean::class.java.newInstance().apply {


                // ck is sent whether or not the session is logged in.
                this.ck = UserSession.instance.ck;

                this.url = "https://api.scores.example/meappscore/lq/folllow_match_list"

                // Because type defaults to "0", use_cache is "0" unless the caller passes "1".
                if (type == "1") {

                } else {
                    use_cache = type
                }

            })


            setOnSuccess {

                if (it != null) concenLive.setValue(it)

            }

            setOnError {

                // As with the other lists, null signals failure only before the first successful
                // load.
                if (concenLive.value == null)
                    concenLive.setValue(null)
            }

        }

        // 执行相关的逻辑
        request.execute(netClient, BasketMatchResponse::class.java)
    }

}
