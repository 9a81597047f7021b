/*
 * Asks for confirmation before unfollowing every listed match. Tapping the clear button opens a
 * two-button dialog. Its right button gathers the fid of each item in the fragment's adapter into
 * one comma-separated id string. That string goes to the fragment's view model in a single
 * unfollowMatch request with gametype "zq".
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.view.View
import android.widget.TextView
import com.renrorio.click.ViewClickHelper
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.model.response.ScoreItemBean
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil

class ClearConcernClickListener internal constructor(private val clearView: TextView, private val fragment: ScoreLabFragment) :
    ViewClickHelper.OnThrottleClickListener {

    override fun onClick(v: View) {
        // 清空前先弹窗确认
        DialogUtil.createDoubleBtnDialog(clearView.context, "","清空已关注比赛？","否","是",ClearConcernDialogListener(fragment))?.show()
    }

    class ClearConcernDialogListener internal constructor(private val fragment: ScoreLabFragment) :
        DialogUtil.DoubleBtnListener {
        /**
         * The 否 button runs no code of its own.
         */
        override fun leftBtnOnClickListener() {
        }

        override fun rightBtnOnclickListener() {


            // Only the followed-matches tab sends the request. On any other tag the confirmation
            // does nothing.
            if (fragment.mTitleTag == "mesport://zqscorelist?tabtype=concernmatch"  ) {
                // Stops when the adapter or its data list is null.
                val data = fragment.mAdapter?.mData ?: return
                //拼接gameId
                var gameId = ""
                data.forEach {
                    //拼接id
                    gameId += "${(it as ScoreItemBean).fid},"
                }
                LogUtil.d(fragment.TAG, "清空关注$gameId")
                // With empty data there is no comma, so nothing is sent.
                gameId.takeIf { it.isNotEmpty() }?.run {
                    //去掉最后一个逗号
                    val gameIds = gameId.substring(0, gameId.lastIndexOf(","))
                    //增加取消关注数据
                    val requestBean = FollowMatchRequestBean().apply {
                        this.gametype = "zq"
                        this.gameid = gameIds
                    }
                    fragment.viewModel.unfollowMatch(requestBean)

                }


            }
        }

    }
}
