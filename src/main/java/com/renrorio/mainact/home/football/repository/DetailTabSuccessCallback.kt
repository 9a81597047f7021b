/*
 * Publishes the response's dtopzq list to the repository's tabs value only when the response and
 * list exist and the list is non-empty.
 */
package com.renrorio.mainact.home.football.repository

import com.renrorio.mainact.home.football.model.response.DetailTabResponse

class DetailTabSuccessCallback(private val repository: MatchDetailRepository) :
    Function1<DetailTabResponse?, Unit> {
    override fun invoke(res: DetailTabResponse?) {
        res?.run {
            dtopzq?.run {
                // An empty list is skipped, so tabs keeps its earlier value.
                if (dtopzq?.size!! > 0)
                    repository.tabs.value = dtopzq
            }
        }
    }
}
