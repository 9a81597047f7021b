/*
 * Builds the basketball score page inside the refresh layout it is invoked with, and writes each
 * created view back onto the ScoreBasketFragment it was given so the fragment can drive those
 * views later. A ConstraintLayout is filled with a hidden header row, an error view and a
 * load-more list, whose setup is handed to ScoreListConfigurator. The container is attached to the
 * refresh layout only after all three exist. On the concern-match tab it also registers the
 * fragment's login receiver, and for a signed-out user it shows the error view in its
 * not-logged-in state.
 */
package com.renrorio.mainact.home.basketball

import android.content.IntentFilter
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.click.ViewClickHelper.setOnClickThrottle1500ms
import com.renrorio.d.contact.loadMoreListView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding

/**
 * 构建比分页面布局：刷新布局内包含顶部布局、错误布局和比分列表
 */
internal class ScoreLayoutBuilder(
    private val fragment: ScoreBasketFragment
): (EsunRefreshLayout) ->Unit{
    override fun invoke(esunRefreshLayout: EsunRefreshLayout) {
        esunRefreshLayout.run{
            // Pull-to-refresh is handled by a ScoreBasketRefreshAction bound to the same fragment,
            // and the fragment keeps this refresh layout in esunRreshLayout.
            onRefresh(ScoreBasketRefreshAction(fragment))
            fragment.esunRreshLayout = this
            backgroundColor = 0XFFF4F4F4.toInt()

            //填充总布局，顶部布局+错误布局+ListView；总布局不自动添加，最后手动添加
            val parentScore = _ConstraintLayout(context)
            fragment.run {
                // Inside fragment.run, every this@run below refers to the fragment, not the
                // refresh layout, because the innermost run label wins.
                mParentScore = parentScore
                parentScore.apply {
                    //头部
                    topLinearLayout = linearLayout {
                        // The list further down anchors to this id with topToBottom, so the header
                        // and the list must keep using the same ScoreBasketFragment.topId.
                        id = ScoreBasketFragment.topId
                        backgroundColor = 0XFFF4F4F4.toInt()
                        gravity = Gravity.CENTER_VERTICAL
                        orientation = LinearLayout.HORIZONTAL
                        //如果是我的关注界面
                        if (mTitleTag == "mesport://lqscorelist?tabtype=concernmatch") {
                            // Registration is skipped when the fragment has no broadcast manager;
                            // when one exists, mLoginReceiver hears both the login and the logout
                            // action.
                            mLocalBroadcastManager?.run {
                                registerReceiver(mLoginReceiver, IntentFilter().apply {
                                    addAction("com.renrorio.ui_panther.mainact.login.successful")
                                    addAction("com.renrorio.ui_panther.mainact.logout.successful")
                                })
                            }
                        }
                        //顶部布局默认不可见
                        visibility = View.GONE
                        textView {
                            textSize = 12f
                            textColor = 0XFF333333.toInt()
                            text = ""
                        }.lparams(width = 0, height = -2) {
                            weight = 1.0f
                            leftMargin = getDp2Px(15)
                        }
                        textView {
                            setBackgroundResource(R.drawable.ffaa00_rectangle_dp12)
                            textSize = 12f
                            textColor = 0XFFFFAA00.toInt()
                            text = "清空"
                            horizontalPadding = getDp2Px(3)
                            verticalPadding = getDp2Px(3)
                            gravity = Gravity.CENTER
                            // The listener receives this TextView and the fragment, and clicks go
                            // through the throttle helper rather than a plain click listener.
                            setOnClickThrottle1500ms(ClearConcernClickListener(this, this@run))
                        }.lparams(width = getDp2Px(44), height  = -2) {
                            rightMargin = getDp2Px(15)
                        }
                    }.lparams(width = -1, height = getDp2Px(46)) {
                        topToTop = ConstraintSet.PARENT_ID
                        leftToLeft = ConstraintSet.PARENT_ID
                        rightToRight = ConstraintSet.PARENT_ID
                    }

                    //错误布局
                    mErrorView = ankoView({ ChannelErrorStubView(it) }, 0) {
                        //如果是没登录，且是我的关注，默认显示未登录状态
                        visibility = if (!UserSession.instance.isLoggedIn && mTitleTag == "mesport://lqscorelist?tabtype=concernmatch") {
                            applyState(ChannelErrorStubView.ErrorType.NotLogin)
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }.lparams(width = -1, height = -2) {
                        topToTop = ConstraintSet.PARENT_ID
                        leftToLeft = ConstraintSet.PARENT_ID
                        rightToRight = ConstraintSet.PARENT_ID
                    }

                    // ScoreListConfigurator sets up the adapter, header and load-more footer for
                    // this list. The list keeps 15dp side margins and wraps its height.
                    mRecyclerView = loadMoreListView(ScoreListConfigurator(this@run)).lparams(width = -1, height = -2) {
                        rightMargin = getDp2Px(15)
                        leftMargin = getDp2Px(15)
                        topToBottom = ScoreBasketFragment.topId
                    }
                }
            }

            //手动添加总布局并设置布局参数
            addView(parentScore)
            // -1 is MATCH_PARENT, so the container fills the refresh layout in both directions.
            parentScore.lparams(-1, -1)
        }
    }
}
