/*
 * Reposts the fragment's runnable on its view stub, removing any pending copy first so only one
 * stays queued.
 */
package com.renrorio.mainact.home.basketball

internal class ScoreBasketRefreshAction(private val scoreFragment: ScoreBasketFragment): () -> Unit {
    override fun invoke() {
        scoreFragment.mViewStub?.removeCallbacks(scoreFragment.runnable)
        scoreFragment.mViewStub?.post(scoreFragment.runnable)
    }
}
