/*
 * Callback for a match response: a non-null response is stored as the recommended matches, while a
 * null one leaves the existing value in place.
 */
package com.renrorio.mainact.home.football.repository

import com.renrorio.mainact.home.football.model.response.MatchResBean

class MatchSuccessCallback(private val viewModel: MatchListViewModel) : (MatchResBean?) -> Unit {
    override fun invoke(response: MatchResBean?) {
        response?.let {
            viewModel.getRecommendMatches().value = it
        }
    }
}
