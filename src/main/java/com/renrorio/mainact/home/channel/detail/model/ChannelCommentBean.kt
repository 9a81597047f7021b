/*
 * Holds one comment parsed from JSON. @JSONField maps server keys such as headimg, formattime and
 * zannum onto clearer property names, and fields without the annotation map by their own names.
 * Every value is a nullable String, including counts and the like flag, so callers must parse
 * zanCount or replynum themselves and handle null. Replies arrive as ReplySimpleBean entries in
 * replylist. CommentMenuListener reads commentid and nickName from this bean to build a reply
 * request.
 */
package com.renrorio.mainact.home.channel.detail.model

import com.alibaba.fastjson.annotation.JSONField
import com.renrorio.net.basic.BaseBean

class ChannelCommentBean : BaseBean() {
    var homeurl: String? = null
    var level: String? = null
    var levelname: String? = null

    /**
     * 头像
     */
    @JSONField(name = "headimg") var avatar: String? = null
    /**
     * 昵称
     */
    @JSONField(name = "nickname") var nickName: String? = null
    /**
     * 发表时间
     */
    @JSONField(name = "formattime") var timeStamp: String? = null

    /**
     * 评论的内容
     */
    @JSONField(name = "commentinfo") var content: String? = null

    /**
     * 点赞数
     */
    @JSONField(name = "zannum") var zanCount: String? = null
    /**
     *是否已经点赞
     */
    @JSONField(name = "iszan") var zan: String? = null

    /**
     * 评论id
     */
    @JSONField(name = "commentid") var commentid: String? = null
    /**
     * 发表评论的用户ID
     */
    @JSONField(name = "euserid") var euserid: String? = null
    /**
     * 状态
     */
    @JSONField(name = "status") var status: String? = null

    /**
     * 回复数量
     */
    @JSONField(name = "replynum") var replynum: String? = null

    /**
     * 所有的回复
     */
    @JSONField(name = "replylist") var replylist: List<ReplySimpleBean>? = null

    /**
     * One entry of replylist. Here nickname is the author of the reply and repliednickname is the
     * person being answered.
     */
    class ReplySimpleBean : BaseBean() {
        var homeurl: String? = null
        var level: String? = null
        var levelname:String? = null

        /**
         * 父级节点/回复目标/回复和被回复的人的昵称
         */
        @JSONField(name = "repliednickname") var repliednickname: String? = null
        /**
         * 子集节点/昵称
         */
        @JSONField(name = "nickname") var nickname: String? = null

        /**
         * 评论内容
         */
        @JSONField(name = "commentinfo") var commentinfo: String? = null

        /**
         * Id of the comment this reply answers.
         */
        @JSONField(name = "repliedcommentid") var repliedcommentid: String? = null
        /**
         * 最顶层的评论ID
         */
        var topCommentId: String? = null

        override fun toString(): String {
            // levelname is printed under the label tagname, so logs show tagname= for that field.
            return """ReplySimpleBean(repliednickname=$repliednickname, nickname=$nickname, commentinfo=$commentinfo, repliedcommentid=$repliedcommentid, topCommentId=$topCommentId, homeurl=$homeurl, level=$level, tagname=$levelname)"""
        }
    }

    override fun toString(): String {
        // levelname is labelled tagname here as well, and replylist prints through
        // ReplySimpleBean.toString.
        return "ChannelCommentBean(avatar=$avatar, nickName=$nickName, timeStamp=$timeStamp, content=$content, zanCount=$zanCount, zan=$zan, commentid=$commentid, euserid=$euserid, status=$status, replynum=$replynum, replylist=$replylist, homeurl=$homeurl, level=$level, tagname=$levelname)"
    }


}
