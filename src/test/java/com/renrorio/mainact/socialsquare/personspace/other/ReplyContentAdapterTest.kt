/*
 * Binds ReplyContentAdapter rows by hand, without a RecyclerView, to check the text each reply
 * line gets. Both replies share topCommentId 7001. The first reply's repliedcommentid equals 7001,
 * so it reads as a plain reply. The second points at 7002, so its line also names the user it
 * answers.
 */
package com.renrorio.mainact.socialsquare.personspace.other

import android.widget.FrameLayout
import com.renrorio.mainact.home.channel.detail.model.ChannelCommentBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReplyContentAdapterTest {

    /**
     * Every reply hangs under top comment 7001. Only repliedId decides whether the line names the
     * replied user.
     */
    private fun reply(nick: String, replied: String, repliedId: String, text: String) =
        ChannelCommentBean.ReplySimpleBean().apply {
            nickname = nick
            repliednickname = replied
            repliedcommentid = repliedId
            topCommentId = "7001"
            commentinfo = text
        }

    /** A reply to the comment itself reads "name：text"; a reply to a reply names whom it answers. */
    @Test
    fun replyLinesNameTheRepliedUserOnlyBelowTheTopComment() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = ReplyContentAdapter(app, listOf(
            reply("足球老王", "篮球小李", "7001", "同感"),
            reply("篮球小李", "足球老王", "7002", "是的")))
        val parent = FrameLayout(app)
        val lines = (0 until adapter.itemCount).map {
            // A fresh holder is used for each position, so no row's text can carry over from an
            // earlier bind.
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, it)
            (holder as ReplyContentAdapter.ReplyViewHolder).contentTextView.text.toString()
        }
        assertEquals(listOf("足球老王：同感", "篮球小李 回复 足球老王：是的"), lines)
    }
}
