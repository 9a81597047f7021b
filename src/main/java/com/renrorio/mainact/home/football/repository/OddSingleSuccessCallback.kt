/*
 * Success handler for loadSingleOdds. It writes the parsed euro-typed response to
 * rangqiuSingleData or europeSingleData, and a null response is written as null.
 */
package com.renrorio.mainact.home.football.repository

import com.renrorio.mainact.home.football.model.response.OddsEuroSingleResponse

class OddSingleSuccessCallback(
    private val url: String,
    private val repository: OddDetailRepository
) : Function1<OddsEuroSingleResponse?, Unit> {

    // The requested endpoint decides which live data receives the result
    override fun invoke(res: OddsEuroSingleResponse?) {
        // Only these two exact urls are routed. With url "" or any other endpoint, res is dropped
        // and neither event fires.
        if (url == "https://api.scores.example/meappscore/zq/game_rangqiu_oneodds") {
            repository.rangqiuSingleData.value = res
        } else if (url == "https://api.scores.example/meappscore/zq/game_europe_oneodds") {
            repository.europeSingleData.value = res
        }
    }
}
