/*
 * Requests the score tab data on each loadScoreTab call and publishes the parsed ScoreTabResponse
 * through a single LiveEvent that callers get from getScoreData. Every call builds a new request,
 * so repeated calls are independent of each other.
 */
package com.renrorio.mainact.home.fragment.channel

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.football.model.response.ScoreTabResponse
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.RequestClient

class ScoreTabLoader(private val esunNetClient: RequestClient) {

    private val scoreData = SingleLiveEvent<ScoreTabResponse>()

    fun getScoreData(): SingleLiveEvent<ScoreTabResponse> = scoreData

    fun loadScoreTab() {
        val req = ApiRequest<ScoreTabResponse>()
        val mReq = RequestBean()
        mReq.url = "https://api.sportsapp.example/meappscore/normal/scoreindex_tab"

        req.setOnSuccess{
            scoreData.value = it
        }

        // A network error publishes null, so observers must treat null as a failed load, not as an
        // empty tab set.
        req.setOnNetError { _, _ ->
            scoreData.value = null
        }

        // fall back to the URL declared on the bean class
        if (mReq.url.isNullOrEmpty()) {
            mReq.url = RequestBean::class.java.annotations
                .filterIsInstance<ApiUrl>()
                .firstOrNull()?.url
        }

        req.request = mReq
        req.execute(esunNetClient, ScoreTabResponse::class.java)
    }
}
