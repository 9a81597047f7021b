/*
 * Configures a LoadMoreListView when invoked as a function. It hides the load-more footer and sets
 * the background. It then creates an ExchangePlayerAdapter and stores it in the fragment's
 * mAdapter before attaching it, so the fragment and the list share one adapter instance.
 */
package com.renrorio.mainact.home.football.fragment

import com.renrorio.mesportstore.R
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

class ScoreTelevisionListInitializer(private val scoreTelevisionFragment: ScoreTelevtionFragment) :
    (LoadMoreListView) -> Unit {
    override operator fun invoke(view: LoadMoreListView) {
        view.apply {
            hideLoadMoreView()
            setBackgroundResource(R.drawable.televition_drawable)
            scoreTelevisionFragment.mAdapter = ExchangePlayerAdapter(this.context)
            setAdapter(scoreTelevisionFragment.mAdapter)
            // Lets child views draw outside the list's bounds.
            clipChildren = false
        }
    }
}
