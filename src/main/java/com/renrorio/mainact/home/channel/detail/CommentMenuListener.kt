/*
 * Handles a tap on the comment options dialog by index, with 0 meaning reply, 1 copy and 2 report.
 * Because it implements Function2, it can be passed wherever a (DialogInterface, Int) -> Unit
 * callback is expected. Reply and report first check UserSession, and a user who is not logged in
 * is routed to the login URL instead. The reply path builds a ReplyCommentReqBean from the comment
 * and hands it to the ContentClickInterface, while copy reads the text the holder shows. The
 * dialog is dismissed last for any index.
 */
package com.renrorio.mainact.home.channel.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import com.renrorio.router.UrlRouter
import com.renrorio.d.contact.logIfNotEmpty
import com.renrorio.mainact.home.channel.ChannelRequests
import com.renrorio.mainact.home.channel.detail.ChannelReplyAdapter.ReplyViewHolder
import com.renrorio.mainact.home.channel.detail.model.ChannelCommentBean
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mainact.home.channel.view.ContentClickInterface
import com.renrorio.mainact.personnal.loginmodule.model.UserSession

/**
 * 评论菜单点击监听：0 回复，1 复制，2 举报
 **/
internal class CommentMenuListener(private val context: Context,
                                   private val clickListener: ContentClickInterface?,
                                   private val comment: ChannelCommentBean,
                                   private val newsId: String?,
                                   private val position: Int?,
                                   private val holder: ReplyViewHolder) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> {
                if (!UserSession.getInstance().isLoggedIn) {
                    // A guest is sent to the login route and nothing is replied to, so the user
                    // has to reopen the menu after logging in.
                    UrlRouter.openUrl("mesport://login", context, ContextStartActivityRef(context))
                } else {
                    if (clickListener != null) {
                        // Only the target comment id, nickname, news id and position are filled
                        // in; commentinfo stays null here. With a null clickListener the tap does
                        // nothing but dismiss.
                        val requestBean = ReplyCommentReqBean()
                        requestBean.repliedcommentid = comment.commentid
                        requestBean.repliednickname = comment.nickName
                        requestBean.newsid = newsId
                        requestBean.position = position
                        clickListener.onReplyClick(requestBean)
                    }
                }
            }
            1 -> {
                // The safe cast yields null if the service is not a ClipboardManager, and then the
                // copy is skipped without an error.
                val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // The copied text is whatever the holder's contentText currently displays, not
                // comment.content.
                val content = ClipData.newPlainText("Label", holder.contentText.text)
                clipboardManager?.setPrimaryClip(content)
                logIfNotEmpty("评论复制成功")
            }
            2 -> {
                if (!UserSession.getInstance().isLoggedIn) {
                    UrlRouter.openUrl("mesport://login", context, ContextStartActivityRef(context))
                } else {
                    // Only commentid is passed, along with the success and failure actions.
                    ChannelRequests.reportComment(comment.commentid, null, ReportSuccessAction, ReportFailureAction)
                }
            }
        }
        // Reached for every index, including values other than 0 to 2, so the dialog always
        // closes.
        dialog.dismiss()
    }
}
