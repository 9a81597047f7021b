/*
 * Configures the detail screen's comment list and builds its header. When invoked with the list,
 * it sets the empty-state image, text and height, touch handling and load-more behavior, then
 * creates the reply adapter and stores it on the activity. It then builds a vertical header
 * holding a hidden channel item, a divider, a comment-count row and a thin line, and adds it to
 * the list as a header view. The channel item and count text are stored in activity fields so
 * other code can update them.
 */
package com.renrorio.mainact.home.channel.detail

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mesportstore.R
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ChannelDetailLayoutBuilder(private val activity: ChannelDetailActivity) : Function1<LoadMoreListView, Unit>{
     override fun invoke(loadMoreListView: LoadMoreListView) {
        with(loadMoreListView) {
            setNoResultImageResource(R.drawable.empty_msg)
            setNoResultText("现在评论，沙发就是你的")
            setNoResultViewHeight(300.dp2Px)
            setOnTouchListener(PassThroughTouchListener)
            hideLoadMoreView()
            // Load-more on this list calls the view model's follow update for the current message
            // id, not a comment load.
            onLoadMore(MessageRefreshAction(activity))
            // The adapter is stored on the activity first, because the next two lines read it back
            // from there to set its click listener and attach it.
            activity.mAdapter= ChannelReplyAdapter(activity)
            activity.mAdapter.setClickListener(activity)
            setAdapter(activity.mAdapter)
        }
        loadMoreListView.context.verticalLayout {

                activity.mChannelItem = ankoView({ ChannelItemView(it) }, 0) {
                    visibility=View.GONE
                }.lparams(matchParent, wrapContent)


                                //分割线
                view {
                    backgroundColor =0xFFF4F4F4.toInt()
                }.lparams(matchParent,6.dp2Px)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    backgroundColor = Color.WHITE
                    activity.mCommentCount = textView{
                        textSize=15f
                        textColor=0xFF333333.toInt()
                        typeface= Typeface.defaultFromStyle(Typeface.BOLD)
                    }.lparams(wrapContent,wrapContent){
                        leftMargin=15.dp2Px
                    }
                }.lparams(matchParent,40.dp2Px)

                view {
                    backgroundColor =0xFFF4F4F4.toInt()
                }.lparams(matchParent,1)
        }.apply {
            loadMoreListView.addHeaderView(this)
        }
    }
}
