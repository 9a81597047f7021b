/*
 * Holds one page of channel comments from a network response, plus two Boolean flags about further
 * pages that both default to false.
 */
package com.renrorio.mainact.home.channel.detail.model.response

import com.renrorio.mainact.home.channel.detail.model.ChannelCommentBean
import com.renrorio.net.basic.BaseBean

/**
 * 频道评论列表网络请求返回实体类
 *
 **/
class ChannelCommentsResponseBean : BaseBean() {

    var commentslist: List<ChannelCommentBean>? = null  // 评论列表
    var hasMore: Boolean = false  // 是否还有更多
    var loadMore: Boolean = false  // 是否加载更多

}
