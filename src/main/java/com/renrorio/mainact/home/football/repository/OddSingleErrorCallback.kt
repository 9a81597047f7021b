/*
 * Error handler for loadSingleOdds. It publishes null to the rangqiu or euro single-odds event,
 * chosen by exact url match. Any other url changes nothing.
 */
package com.renrorio.mainact.home.football.repository

class OddSingleErrorCallback(
    private val url: String,
    private val repository: OddDetailRepository
) : Function1<Exception, Unit> {

    override fun invoke(e: Exception) {
        // Matching uses string equality, so a trailing slash or query string falls through to the
        // next check.
        if (url == "https://api.scores.example/meappscore/zq/game_rangqiu_oneodds") {
            repository.rangqiuSingleData.value = null
        } else if (url == "https://api.scores.example/meappscore/zq/game_europe_oneodds") {
            repository.europeSingleData.value = null
        }
    }

}
