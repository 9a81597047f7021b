/*
 * Opens the football score detail screen for one score item when its view is clicked, passing the
 * item's fid, which must be non-null by click time.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.content.Context
import android.view.View

import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.football.FootBallScoreDetailActivity
import com.renrorio.mainact.home.football.model.response.ScoreItemBean

class ItemClickListener(private val context: Context, private val bean: ScoreItemBean): ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        FootBallScoreDetailActivity.start(context, bean.fid!!)
    }
}
