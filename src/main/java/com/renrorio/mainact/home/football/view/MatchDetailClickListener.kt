/*
 * Click handler for a match row that opens FootBallScoreDetailActivity with detailMatch's fid,
 * using matchView's context; it does nothing when match.fid is null.
 */
package com.renrorio.mainact.home.football.view

import android.view.View
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.football.FootBallScoreDetailActivity
import com.renrorio.mainact.home.football.model.response.MatchBean

class MatchDetailClickListener internal constructor(private val match: MatchBean, private val matchView: MatchScoreView2, private val detailMatch: MatchBean) : ViewClickHelper.OnThrottleClickListener {
    override fun onClick(v: View) {
        if (match.fid != null) {
            with(FootBallScoreDetailActivity) {
                // MatchScoreView2 passes the same bean as match and detailMatch, so for those
                // calls the check above keeps this !! from throwing.
                start(matchView.context, detailMatch.fid!!)
            }
        }
    }
}
