/*
 * Maps one reply in a comment thread from JSON through fastjson. Most properties name their JSON
 * key in @JSONField, so a Kotlin name can differ from its key: avatar reads headimg and statu
 * reads status. Every value, counts and flags included, is a nullable String, so readers must
 * null-check and convert before doing arithmetic or comparisons.
 */
package com.renrorio.mainact.home.channel.detail.model.response

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

/**
 * 频道回复评论网络请求返回实体类
 *
 **/
class CommentReplyBean : BaseBean() {

    @JSONField(name = "formattime")
    var formattime: String? = null  // 回复时间
    @JSONField(name = "commentid")
    var commentid: String? = null  // 评论id
    @JSONField(name = "isparent")
    var isparent: String? = null  // 是否为父评论
    @JSONField(name = "replynum")
    var replynum: String? = null  // 回复数量
    @JSONField(name = "zannum")
    var zannum: String? = null  // 赞数量
    var level: String? = null  // 用户评论等级
    @JSONField(name = "commentinfo")
    var commentinfo: String? = null  // 评论内容
    @JSONField(name = "status")
    var statu: String? = null  // 状态
    var levelname: String? = null  // 等级名称
    @JSONField(name = "reportnum")
    var reportnum: String? = null  // 举报数
    @JSONField(name = "iszan")
    var iszan: String? = null  // 当前用户是否是赞
    var homeurl: String? = null  // 主页url
    @JSONField(name = "headimg")
    var avatar: String? = null  // 用户头像
    @JSONField(name = "nickname")
    var nickname: String? = null  // 用户昵称
    @JSONField(name = "euserid")
    var euserid: String? = null  // euserid
    @JSONField(name = "newsid")
    var newsid: String? = null  // 新闻的id
    @JSONField(name = "repliednickname")
    var repliednickname: String? = null  // 被回复人昵称
    @JSONField(name = "repliedcommentid")
    var repliedcommentid: String? = null  // 被回复评论id

    var topCommentId: String? = null  // 父回复id
}
