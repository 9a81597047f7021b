/*
 * Sets up the score list for ScoreLabFragment. It uses a vertical LinearLayoutManager and adds a
 * 20dp grey spacer header on every tab except followed matches. It then gives the list a generated
 * view id, an empty load tip and a 100dp load-more view.
 */
package com.renrorio.mainact.home.fragment.subfragment

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView

internal class LoadMoreListConfigurator(private val fragment: ScoreLabFragment) : (LoadMoreListView) -> Unit {
  override fun invoke(p1: LoadMoreListView) {
    p1.layoutManager = LinearLayoutManager(p1.context)
    p1.apply {

      // The followed-matches tab gets no spacer. Its top bar from RefreshLayoutInitializer sits
      // above the list instead.
      if (fragment.mTitleTag != "mesport://zqscorelist?tabtype=concernmatch") {


        val viewLine = View(context)

        viewLine.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp2Px(20))
        viewLine.setBackgroundColor(0xFFF4F4F4.toInt())
        addHeaderView(viewLine)

      }

      // The list needs a runtime id because this code builds it without XML.
      id = ViewCompat.generateViewId()
      setLoadTipsStr("")
      showLoadMoreView(getDp2Px(100))
    }
  }
}
