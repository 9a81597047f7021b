/*
 * Opens the comment detail screen through ContentDetailActivity.start on a host activity and
 * builds it from the intent that start queued. The first test replies to the comment and reads the
 * newest stored comment on the server to confirm what was posted. The second test seeds a comment
 * with twelve replies, pages through them, and removes the seeds in a finally block.
 */
package com.renrorio.mainact.home.channel.detail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSONObject
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.loggedInAs
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.home.main.views
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** A comment with its replies (opened from a post's comment, as ChannelReplyAdapter opens it), and replying to it. */
@RunWith(RobolectricTestRunner::class)
class ContentDetailActivityTest {

    private val server = StandInServer.start()

    @Test
    fun replyToTheCommentIsPostedAndShown() {
        server.loggedInAs("zuqiu_laowang")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only queues an intent on the host, here with comment id 7001 and a null last
        // argument.
        ContentDetailActivity.start(host, "7001", null)
        // nextStartedActivity hands over the queued intent, so the screen gets the extras that
        // start set.
        val screen = Robolectric.buildActivity(ContentDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val decor = screen.window.decorView
        waitFor("top comment shown") { decor.layOut(); decor.textView("同感，下半场节奏完全不一样") != null }
        // No new layout here: the check relies on the layout done in the previous wait.
        waitFor("its reply shown") { decor.textView("替补上来的前锋立功了") != null }

        // the input bar under the list opens the reply sheet
        (decor.textView("发送")!!.parent.parent as View).performClick()
        var sheet: View? = null
        waitFor("reply sheet shown") {
            // The window's decor exists only after the dialog fragment has created its dialog, so
            // each poll looks the fragment up again.
            sheet = (screen.supportFragmentManager.findFragmentByTag("replyCommentDialog") as? DialogFragment)?.dialog?.window?.decorView
            sheet != null
        }
        // Returns the first EditText found depth-first, which is the sheet's input.
        fun View.editText(): EditText? = this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }
        sheet!!.editText()!!.setText("绝对是本赛季最佳")
        sheet!!.textView("发送")!!.performClick()

        waitFor("reply shown") { decor.layOut(); decor.textView("绝对是本赛季最佳") != null }
        // A new reply is appended at the end of the stored comments.
        val reply = server.store().`object`("channels.json").getJSONArray("comments").last() as JSONObject
        assertEquals("绝对是本赛季最佳", reply.getString("commentinfo"))
        // repliedcommentid is the id of the opened comment, which ties the reply to it.
        assertEquals("7001", reply.getString("repliedcommentid"))
    }

    @Test
    fun scrollingDownLoadsTheNextPageOfTenReplies() {
        val comments = server.store().`object`("channels.json").getJSONArray("comments")
        // q0 is top-level and q1 to q12 reply to it. That is twelve replies, more than one page of
        // ten.
        val seeded = (0..12).map { i ->
            JSONObject(mapOf("commentid" to "q$i", "newsid" to "9003", "euserid" to "e10002", "commentinfo" to "第${i}条",
                "formattime" to "2020-05-03 10:00", "repliedcommentid" to if (i == 0) "" else "q0", "topcommentid" to if (i == 0) "" else "q0"))
        }
        comments.addAll(seeded)
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            ContentDetailActivity.start(host, "q0", null)
            val decor = Robolectric.buildActivity(ContentDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get().window.decorView
            val list = views(decor).filterIsInstance<LoadMoreListView>().single()
            // Reply 1 is on the first page. Reply 12 lies past the first ten, so it appears only
            // after a scroll loads the second page.
            waitFor("first page") { decor.layOut(); decor.textView("第1条") != null }
            waitFor("next page") { list.scrollBy(0, list.height); decor.layOut(); decor.textView("第12条") != null }
        } finally {
            // Runs in finally, so the seeded comments are removed even when the test fails.
            comments.removeAll(seeded)
        }
    }
}
