/*
 * Builds the click callback for a comment's menu dialog. The chosen index selects reply, copy or
 * report on the captured comment, and the dialog is dismissed afterwards in every case, including
 * indices outside 0 to 2.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import com.renrorio.router.UrlRouter
import com.renrorio.d.contact.logIfNotEmpty
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mainact.home.channel.detail.model.response.CommentReplyBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession

/**
 * Returns a lambda with the parameters of a dialog click listener; the comment bean and item view
 * are captured, so each menu needs its own instance.
 */
internal fun CommentMenuClickListener(commentReply: CommentReplyBean,itemView: ChannelCommentItemView): (DialogInterface, Int)->Unit {
    return invoke@{dialog, index ->
        when(index){
            0->{//回复
                // Only the target comment id, nickname and news id are filled; no reply text is
                // set here.
                val replyTo = ReplyCommentReqBean().also {
                    val itemData = commentReply
                    it.repliedcommentid = itemData.commentid
                    it.repliednickname = itemData.nickname
                    it.newsid = itemData.newsid
                }
                // With no click listener on the item view the reply is dropped, yet the dialog
                // still closes.
                itemView.clickListener?.onReplyClick(replyTo)
            }
            1->{//复制
                // A failed cast gives null, so nothing is copied, but the log call below still
                // runs.
                val clipboard =  itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clipData = ClipData.newPlainText("Label", commentReply.commentinfo)
                clipboard?.setPrimaryClip(clipData)
                logIfNotEmpty("评论复制成功")
            }
            2->{//举报
                // Reporting needs a logged-in session; otherwise the login route is opened instead
                // and no report is sent.
                if(UserSession.getInstance().isLoggedIn){
                    ChannelRequests.reportComment(commentReply.commentid,null,
                            ReportSuccessAction, ReportFailAction)
                }else{
                    // StartActivityRef lets the router launch its resolved intent from the item
                    // view's context.
                    UrlRouter.openUrl("mesport://login", itemView.context, StartActivityRef(itemView.context))
                }
            }
        }
        dialog.dismiss()
    }
}
