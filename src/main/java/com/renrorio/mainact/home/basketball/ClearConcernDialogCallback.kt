/*
 * Handles the two dialog buttons. The left button does nothing. The right button acts only when
 * the fragment's title tag is the followed-matches tab: it joins the fid of every adapter item
 * into a comma-separated string and asks the view model to unfollow all of them in one basketball
 * request.
 */
package com.renrorio.mainact.home.basketball

import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil

class ClearConcernDialogCallback(private val scoreFragment: ScoreBasketFragment) : DialogUtil.DoubleBtnListener {
    override fun leftBtnOnClickListener() {}

    override fun rightBtnOnclickListener() {
        val currentTag = scoreFragment.TAG
        if (scoreFragment.mTitleTag == "mesport://lqscorelist?tabtype=concernmatch") {
            scoreFragment.mAdapter?.mData?.run {
                //1，得到所有关注的比赛拼接；
                var ids = ""
                for (element in this) {
                    ids = "$ids${element.fid},"
                }
                LogUtil.d(currentTag, "清空关注$ids")
                if (ids.isNotEmpty()) ids.run {
                    // On an empty list ids is "", and this block is skipped.
                    val endIndex = this.lastIndexOf(",")
                    val gameid = this.substring(0, endIndex)
                    val bean = FollowMatchRequestBean().apply {
                        gametype = "lq"
                        this.gameid = gameid
                    }
                    //2,取消关注
                    scoreFragment.viewModel.unfollowMatch(bean, scoreFragment.esunNetClient)
                }
            }
        }
    }
}
