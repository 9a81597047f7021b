/*
 * Wraps one nullable list of ChannelRecommandBean, where null is distinct from an empty list.
 */
package com.renrorio.mainact.home.channel.model.response

import com.renrorio.net.basic.BaseBean

class ChannelRecommandListResponseBean : BaseBean() {
    var recommend_channels: List<ChannelRecommandBean>? = null
}
