/*
 * Callback for a failed match request: it ignores the exception and sets the current-matches
 * LiveData to null.
 */
package com.renrorio.mainact.home.football.repository

class MatchErrorCallback(private val viewModel: MatchListViewModel) : (Exception?) -> Unit {
    override fun invoke(exception: Exception?) {
        viewModel.getCurrentMatches().value = null
    }
}
