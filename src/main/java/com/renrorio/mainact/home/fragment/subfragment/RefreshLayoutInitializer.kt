/*
 * Builds the whole ScoreLabFragment page inside the refresh layout using Anko DSL. A
 * ConstraintLayout holds three children: a hidden top bar with a clear button, a not-logged-in
 * error view, and the load-more list. The list is constrained below the bar. Each built view is
 * stored on a fragment field. initView is called last, after the refresh layout, container, top
 * bar, error view and list have all been assigned.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.loadMoreListView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.view.ChannelErrorStubView
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding

internal class RefreshLayoutInitializer(private val fragment: ScoreLabFragment) : (EsunRefreshLayout) -> Unit {
  override fun invoke(p1: EsunRefreshLayout) {
    // The refresh layout is stored before its children are built.
    fragment.esunRreshLayout = p1
    p1.apply {
      setBackgroundColor(0xFFF4F4F4.toInt())
      fragment.mParentScore = constraintLayout {
        backgroundColor = 0xFFF4F4F4.toInt()
        linearLayout{
          // topId is the anchor that the list's topToBottom constraint uses.
          id = ScoreLabFragment.topId
          gravity =Gravity.CENTER_VERTICAL
          orientation =LinearLayout.HORIZONTAL
          LogUtil.d(fragment.TAG, "mTitleTag = ${fragment.mTitleTag}")

          // The bar starts GONE. Under ConstraintLayout a gone target collapses to a point at its
          // top edge, so the list then starts at the container's top.
          visibility = View.GONE


          textView{
            textSize = 12f
            textColor = 0xFF333333.toInt()
            text = ""
          }.lparams(width = 0) {
            weight =1f
            leftMargin =getDp2Px(15)

          }
          textView {
            backgroundResource = R.drawable.ffaa00_rectangle_dp12
            // 顶部加个清空已关注
            textSize = 12f
            textColor = 0xFFFFAA00.toInt()
            text="清空"
            topPadding =getDp2Px(3)
            bottomPadding =getDp2Px(3)
            gravity = Gravity.CENTER
            // The button itself is passed to ClearConcernClickListener, whose context is used to
            // build the confirmation dialog.
            ViewClickHelper.setOnClickThrottle1500ms(this, ClearConcernClickListener(this, fragment))
          }.lparams {

            width= getDp2Px(44)
            height = LinearLayout.LayoutParams.WRAP_CONTENT
            rightMargin =getDp2Px(15)

          }


        }.lparams {
          width= LinearLayout.LayoutParams.MATCH_PARENT
          height = getDp2Px(46)
          topToTop = ConstraintLayout.LayoutParams.PARENT_ID
          leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
          rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

        }.also {
          fragment.topLinearLayout = it
        }

        fragment.mErrorView = channelErrorStubView {
          // The error view is shown only when the user is logged out and this is the
          // followed-matches tab. In that case the NotLogin state is applied before it becomes
          // visible. Every other case hides it.
          visibility = if (!UserSession.getInstance().isLoggedIn() && fragment.mTitleTag == "mesport://zqscorelist?tabtype=concernmatch" ) { // 您还未登录
            applyState(ChannelErrorStubView.ErrorType.NotLogin)
            View.VISIBLE
          } else {
            View.GONE
          }

        }.lparams {
          width= ViewGroup.LayoutParams.MATCH_PARENT
          height=  ViewGroup.LayoutParams.WRAP_CONTENT
          topToTop = ConstraintLayout.LayoutParams.PARENT_ID
          leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
          rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        }






        // LoadMoreListConfigurator applies the layout manager, the header and the load-more setup
        // when the list is created.
        fragment.mRecyclerView = loadMoreListView(LoadMoreListConfigurator(fragment)).lparams {
          width = ViewGroup.LayoutParams.MATCH_PARENT
          height = ViewGroup.LayoutParams.WRAP_CONTENT

          rightMargin = getDp2Px(15)
          leftMargin = getDp2Px(15)
          // Because this constraint points at the bar, the list moves down whenever the bar is
          // made visible.
          topToBottom = ScoreLabFragment.topId
        }

      }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, EmptyLayoutParamsAction)
    }

    // initView runs last, once every fragment field above has been assigned.
    fragment.initView()
  }
}
