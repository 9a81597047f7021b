/*
 * Takes a tapped basketball match from the list binder and flips its follow state. It builds a
 * basketball request from the match's fid and match time, then follows the match when isconcern is
 * "0" or unfollows it when isconcern is "1".
 */
package com.renrorio.mainact.home.basketball

import com.renrorio.mainact.home.basketball.data.BasketMatchBean
import com.renrorio.mainact.home.basketball.view.BasketMatchBinder
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.util.log.LogUtil

class FollowToggleListener(private val scoreFragment: ScoreBasketFragment):BasketMatchBinder{
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun bind(data: BasketMatchBean) {
        LogUtil.d(scoreFragment.TAG,"关注/取消{$data}")
        val bean = FollowMatchRequestBean().apply {
            gametype = "lq"
            gameid = data.fid
            matchtime = data.matchtime
        }
        // Any other isconcern value sends no request.
        when(data.isconcern){
            "0"-> scoreFragment.viewModel.followMatch(
                bean,
                scoreFragment.esunNetClient
            )
            "1"-> scoreFragment.viewModel.unfollowMatch(
                bean,
                scoreFragment.esunNetClient
            )
        }
    }
}
