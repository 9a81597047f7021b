/*
 * Forwards clicks on a channel item to ChannelItemView.handleZanClick, together with the item
 * view, the bean, the tag, the position and the type it was built with.
 */
package com.renrorio.mainact.home.channel.view

import android.view.View
import com.renrorio.mainact.home.channel.model.ChannelItemBean
import kotlin.jvm.internal.Ref

class ChannelItemClickListener(val itemView: ChannelItemView,
                               val item: ChannelItemBean,
                               val tag: String,
                               val position: Ref.IntRef,
                               val type: ChannelItemView.Type): View.OnClickListener {

  /**
   * The position is passed as the mutable Ref.IntRef box rather than an Int, so handleZanClick
   * receives the box itself.
   */
  override fun onClick(v: View?) {
    ChannelItemView.handleZanClick(
        itemView, item, tag, position, type, v)
  }
}
