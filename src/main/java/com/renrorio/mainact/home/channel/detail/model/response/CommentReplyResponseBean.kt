/*
 * Carries one page of replies to a comment. Unlike ChannelCommentsResponseBean, loadMore starts as
 * true.
 */
package com.renrorio.mainact.home.channel.detail.model.response

import com.renrorio.net.basic.BaseBean

/*
 * 频道评论回复列表网络请求返回实体类
 *
 **/
class CommentReplyResponseBean : BaseBean() {

    var commentslist: List<CommentReplyBean>? = null  // 回复评论列表
    var loadMore: Boolean = true  // 是否加载更多
}
