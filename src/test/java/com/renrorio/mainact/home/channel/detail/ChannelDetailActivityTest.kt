/*
 * Exercises the post detail screen opened by its commentdetail route. It loads a post with its
 * comments, sends a top-level comment and then a reply through the bottom sheet, and pages the
 * comment list. The paging tests seed numbered comments into channels.json on the server and
 * remove them afterwards, so other tests see the original data. Each step forces a layout and
 * polls with waitFor, because loads finish asynchronously on the main looper.
 */
package com.renrorio.mainact.home.channel.detail

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSONObject
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.loggedInAs
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.home.main.texts
import com.renrorio.mainact.home.main.views
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import java.time.Duration

/** A post with its comments (mesport://commentdetail?msgid=). */
@RunWith(RobolectricTestRunner::class)
class ChannelDetailActivityTest {

    private val server = StandInServer.start()

    /**
     * Goes through the route URL, so the screen gets the extras that the router builds.
     */
    private fun open(msgid: String) =
        Robolectric.buildActivity(ChannelDetailActivity::class.java, routeIntent("mesport://commentdetail?msgid=$msgid")).setup().get()

    @Test
    fun postAndItsCommentsAreShown() {
        server.loggedInAs("zuqiu_laowang")
        val decor = open("9001").window.decorView
        waitFor("post shown") { decor.layOut(); decor.textView("周末这场德比太精彩了，最后十分钟连进两球！") != null }
        waitFor("comment shown") { decor.layOut(); decor.textView("同感，下半场节奏完全不一样") != null }
    }

    @Test
    fun aNewCommentShowsAtOnceAndItsMenusReplyIsPostedUnderIt() {
        server.loggedInAs("zuqiu_laowang")
        val screen = open("9001")
        val decor = screen.window.decorView
        // Waits for the reply sheet by its fragment tag, types into its only EditText, taps send
        // and waits for the dialog to close. The first wait is needed because the sheet is shown
        // asynchronously after the tap that asks for it.
        fun send(text: String) {
            var sheet: DialogFragment? = null
            waitFor("reply sheet") { sheet = screen.supportFragmentManager.findFragmentByTag("replyCommentDialog") as? DialogFragment; sheet?.dialog?.isShowing == true }
            views(sheet!!.dialog!!.window!!.decorView).filterIsInstance<EditText>().single().setText(text)
            sheet!!.dialog!!.window!!.decorView.textView("发送")!!.performClick()
            waitFor("sheet closed") { sheet!!.dialog?.isShowing != true }
        }

        // a comment with no replies yet shows as soon as it is sent
        waitFor("input bar") { decor.layOut(); decor.textView("发送")?.isShown == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the pull-to-refresh settles a second after a load
        (decor.textView("发送")!!.parent.parent as View).performClick()
        send("这球进得漂亮")
        waitFor("comment shown") { decor.layOut(); decor.textView("这球进得漂亮")?.isShown == true }

        // 回复 in its menu opens the reply sheet for it; the reply is stored and shows under it
        generateSequence(decor.textView("这球进得漂亮") as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        send("同意")
        // The reply shows after a prefix and a full-width colon, so only the end of the text is
        // matched.
        waitFor("reply shown") { decor.layOut(); texts(decor).any { it.endsWith("：同意") } }
        val comments = server.store().`object`("channels.json").getJSONArray("comments").map { it as JSONObject }
        // The newest stored comment is the reply, so its repliedcommentid must equal the id of the
        // comment it answers. last{} takes the newest comment with that text.
        assertEquals(comments.last { it["commentinfo"] == "这球进得漂亮" }["commentid"], comments.last()["repliedcommentid"])
    }

    /** Seeds numbered comments under a post, runs the block, and takes them away again. */
    private fun withComments(newsid: String, count: Int, block: () -> Unit) {
        // Changed in place, so the server serves the seeded comments for as long as they are in
        // it.
        val comments = server.store().`object`("channels.json").getJSONArray("comments")
        // Every seeded comment is top-level, with an empty repliedcommentid and topcommentid, sits
        // under the given post, and is numbered 1 to count.
        val seeded = (1..count).map { i ->
            JSONObject(mapOf("commentid" to "p$i", "newsid" to newsid, "euserid" to "e10002", "commentinfo" to "第${i}楼",
                "formattime" to "2020-05-03 10:00", "repliedcommentid" to "", "topcommentid" to ""))
        }
        comments.addAll(seeded)
        try {
            block()
        } finally {
            // Runs in finally, so the seeds are removed even when the block fails.
            comments.removeAll(seeded)
        }
    }

    @Test
    fun scrollingDownLoadsTheNextPageOfFifteenComments() = withComments("9003", 16) {
        val decor = open("9003").window.decorView
        val list = views(decor).filterIsInstance<LoadMoreListView>().single()
        // Comment 16 is on the first page and comment 1 arrives only with the next page, so the
        // list runs from the last seeded comment back to the first.
        waitFor("first page") { decor.layOut(); decor.textView("第16楼")?.isShown == true }
        // Each poll scrolls one full list height, which reaches the end and triggers loading more.
        waitFor("next page") { list.scrollBy(0, list.height); decor.layOut(); decor.textView("第1楼")?.isShown == true }
    }

    /** Exactly one full page: the next page comes back empty and ends the list. */
    @Test
    fun anEmptyNextPageEndsTheComments() = withComments("9003", 15) {
        val decor = open("9003").window.decorView
        val list = views(decor).filterIsInstance<LoadMoreListView>().single()
        waitFor("first page") { decor.layOut(); decor.textView("第15楼")?.isShown == true }
        // isCanLoadMore becomes false once the empty page has arrived.
        waitFor("list ended") { list.scrollBy(0, list.height); decor.layOut(); !list.isCanLoadMore() }
        // Scrolling again past the end and running two seconds of main looper time must not bring
        // back the loading footer. The all-loaded text stays shown instead.
        list.scrollBy(0, list.height)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        decor.layOut()
        assertEquals(null, decor.textView("正在加载中..."))
        assertEquals(true, decor.textView("已加载全部")?.isShown)
    }
}
