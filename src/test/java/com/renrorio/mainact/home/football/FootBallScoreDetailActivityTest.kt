/*
 * Opens the football match detail screen through start with a match id and walks its server-driven
 * tabs. The tabs cover the poll, the events, the analysis with its toggles, the articles with
 * paging and a timed refresh, and the odds with their history screen. A tab is chosen by index
 * once the ViewPager exists, and content is matched through the visible text of the view tree.
 * Only the poll test logs a user in. Tests that change football.json on the server restore it in a
 * finally block.
 */
package com.renrorio.mainact.home.football

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.renrorio.mainact.home.football.fragment.TalkScoreFragment
import com.renrorio.mainact.home.football.fragment.TopicFragment
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/**
 * The match detail as the score list opens it (FootBallScoreDetailActivity.start with the row's
 * fid): header from the server's base info, the server's tabs, and the poll tab's vote.
 */
@RunWith(RobolectricTestRunner::class)
class FootBallScoreDetailActivityTest {

    private val server = StandInServer.start()

    /**
     * A caller activity lets start queue its intent, and the screen is built from that intent, so
     * its extras are exactly the ones start sets.
     */
    private fun open(gameId: String): FootBallScoreDetailActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        FootBallScoreDetailActivity.start(caller, gameId)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(FootBallScoreDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Collects the text of every visible TextView depth-first. A view that is not VISIBLE drops
     * its whole subtree, so hidden text never matches.
     */
    private fun texts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else
        (if (view is TextView) listOf(view.text.toString()) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun headerAndTabsComeFromTheServer() {
        loggedOut()
        val screen = open("90001")
        val root = screen.window.decorView
        // For 90001 the header shows the home team, the score and the away team.
        waitFor("header") { texts(root).containsAll(listOf("曼联", "2-1", "切尔西")) }
        // The article tab's label carries a count, so only its prefix is matched.
        waitFor("tabs") { texts(root).containsAll(listOf("聊球", "赛况", "分析", "指数")) && texts(root).any { it.startsWith("文章") } }
    }

    @Test
    fun headerShowsAMatchWithTeamLogos() {
        loggedOut()
        val match = server.store().`object`("football.json").getJSONArray("matches").getJSONObject(0)
        // A logo URL on the first match makes the header go through its logo-loading path, and the
        // header must still fill.
        match["homelogo"] = "https://img.assets.example/upimages/avatar/10001.jpg"
        try {
            val root = open("90001").window.decorView
            waitFor("header") { texts(root).containsAll(listOf("曼联", "2-1", "切尔西")) }
        } finally {
            // Set back to empty, so later tests see the match without a logo.
            match["homelogo"] = ""
        }
    }

    @Test
    fun pollShowsResultsOnceTheUserHasVoted() {
        // The other tests in this class call loggedOut first.
        server.loggedInAs("13800000001")
        // Tab 0 is the poll tab.
        val root = open("90002").showTab(0)
        waitFor("poll tab") { root.findViewById<View>(R.id.win_tv) != null }
        // The question ends with a note about results after voting, so only its prefix is matched.
        waitFor("poll counts") { texts(root).any { it.startsWith("你认为谁会获胜？（投票后查看结果") } }
        root.findViewById<View>(R.id.win_tv).performClick()
        // talked becomes visible once the vote is accepted and results replace the question.
        waitFor("results") { root.findViewById<View>(R.id.talked).visibility == View.VISIBLE }
        assertTrue(texts(root).contains("主胜100%"))
    }

    /** Shows the tab at the index of the server's tab list (聊球, 赛况, 分析, 指数, 文章). */
    private fun FootBallScoreDetailActivity.showTab(index: Int): View {
        // The tabs come from the server, so the pager appears only after they arrive. The tab is
        // then switched by setting currentItem directly, with no swipe.
        val root = window.decorView
        waitFor("tabs") { pager(root) != null }
        pager(root)!!.currentItem = index
        return root
    }

    /**
     * Returns the view itself if it is a ViewPager. Otherwise it returns the first one found
     * depth-first.
     */
    private fun pager(view: View): ViewPager? =
        view as? ViewPager ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { pager(g.getChildAt(it)) }.firstOrNull() }

    @Test
    fun eventsTabShowsTheTimelineAndStatistics() {
        loggedOut()
        val root = open("90001").showTab(1)
        // The timeline's scorers and a minute mark must all show, and 55% is checked from the
        // statistics.
        waitFor("events") { texts(root).containsAll(listOf("重要事件", "拉什福德", "帕尔默", "60'")) }
        assertTrue(texts(root).contains("55%"))
    }

    @Test
    fun analysisTabShowsStandingsHistoryAndFutureMatchesAndItsTogglesSwitchThem() {
        loggedOut()
        val root = open("90001").showTab(2)
        // Standings, history and future matches all arrive before any toggle is tapped.
        waitFor("analysis") { texts(root).containsAll(listOf("欧冠小组赛", "英超积分", "FIFA世界排名", "热刺")) }

        // the standings' 主客 shows the home team's home and the away team's away records
        assertTrue(texts(root).containsAll(listOf("9/4/3", "8/4/4")))
        findText(root, "主客")!!.performClick()
        waitFor("home and away standings") { texts(root).containsAll(listOf("6/1/1", "3/2/3")) }
        // the head-to-head asks again with 同赛事 (this league only), then also 同主客 (this home team at home)
        waitFor("head-to-head") { texts(root).contains("近3场交战  曼联  2胜1平0负  胜率67%") }
        findText(root, "同赛事")!!.performClick()
        // With this league only, 1 win and 1 draw in 2 matches gives 50%.
        waitFor("same league") { texts(root).contains("近2场交战  曼联  1胜1平0负  胜率50%") }
        findText(root, "同主客")!!.performClick()
        // Adding same home leaves one match, a win, which gives 100%.
        waitFor("same league, same home") { texts(root).contains("近1场交战  曼联  1胜0平0负  胜率100%") }
    }

    @Test
    fun articlesTabListsTheMatchArticlesPagesOnAndRefreshes() {
        loggedOut()
        val screen = open("90001")
        val root = screen.showTab(4)
        // Titles are numbered 0 to 11, and the first page starts with 0.
        waitFor("articles") { texts(root).contains("曼联vs切尔西 前瞻0") }
        // The tab label shows the total of 12 before all twelve are loaded.
        waitFor("count in the tab") { texts(root).contains("文章(12)") }

        // scrolled to the end, the list asks for the next page (pn 2) and appends it
        val tab = screen.supportFragmentManager.fragments.filterIsInstance<TopicFragment>().single()
        fun titles() = tab.mAdapter!!.mData.map { it.title }
        // A scroll far past the end reaches the bottom and asks for page 2.
        tab.mRecyclerView!!.scrollBy(0, 100000)
        // Twelve in all: page 1's ten plus page 2's two.
        waitFor("second page") { titles().size == 12 }
        assertEquals("曼联vs切尔西 前瞻11", titles().last())
        // a list that holds every article says so at its end
        tab.mRecyclerView!!.scrollBy(0, 100000)
        // A second scroll at the end asks for nothing more and shows the all-loaded footer.
        waitFor("end of the list") { texts(root).contains("已加载全部") }
        // the server's frequency (60 s) later, the first page is asked again and replaces the list
        val articles = server.store().`object`("football.json").getJSONObject("articles").getJSONArray("90001")
        // A copy of the newest article with a new aid and title is put first, so the refreshed
        // first page must start with it.
        val fresh = (articles[0] as JSONObject).clone() as JSONObject
        fresh["aid"] = "512"
        fresh["title"] = "曼联vs切尔西 赛后"
        articles.add(0, fresh)
        try {
            // Advancing the main looper by 60 seconds runs the refresh timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            waitFor("refreshed") { titles().firstOrNull() == "曼联vs切尔西 赛后" }
            // The refresh replaces the twelve with page 1 alone, ten items, instead of adding to
            // them.
            assertEquals(10, titles().size)
            // The tab's count follows the server's new total of 13.
            waitFor("new count in the tab") { texts(root).contains("文章(13)") }
        } finally {
            // Removed in finally, so the server's article list is back to twelve.
            articles.remove(fresh)
        }
    }

    @Test
    fun oddsTabListsCompaniesAndARowOpensItsHistory() {
        loggedOut()
        val screen = open("90001")
        val root = screen.showTab(3)
        // The first company's euro row with its odds. tap climbs from the name to the clickable
        // row, which starts the history screen.
        waitFor("euro odds") { texts(root).contains("威廉希尔") && texts(root).contains("1.95") }
        tap(root, "威廉希尔")
        val intent = shadowOf(screen).nextStartedActivity
        // odd_type euro tells the history screen which kind of odds to show.
        assertEquals("euro", intent.getStringExtra("odd_type"))
        val history = Robolectric.buildActivity(FootBallOddsActivity::class.java, intent).setup().get()
        // the company's odds, now and first, with their pay rate and no handicap column
        waitFor("history") { texts(history.window.decorView).containsAll(listOf("威廉希尔", "12-14 18:00", "1.95", "2.10", "93%")) }
        assertFalse(texts(history.window.decorView).contains("-1"))
    }

    /** 亚's history shows the company's home odds, handicap and away odds; picking another company shows its own. */
    @Test
    fun asianHistoryShowsItsColumnsPerCompany() {
        loggedOut()
        val screen = open("90001")
        val root = screen.showTab(3)
        waitFor("odds tabs") { findText(root, "亚") != null }
        // Switches the odds tab to Asian before any company is tapped.
        tap(root, "亚")
        waitFor("asian odds") { texts(root).contains("澳门") }
        tap(root, "澳门")
        val history = Robolectric.buildActivity(FootBallOddsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The values are matched as a set, not by column position.
        waitFor("history") { texts(history.window.decorView).containsAll(listOf("0.85", "半球", "0.97", "12-14 18:30", "0.92")) }
        // Tapping another company inside the history screen reloads it for that company without
        // leaving the screen.
        tap(history.window.decorView, "皇冠")
        waitFor("other company") { texts(history.window.decorView).containsAll(listOf("0.88", "半球/一球", "12-13 12:00")) }
    }

    /**
     * Climbs from the text to the nearest ancestor with a click listener. If none exists, the !!
     * fails the test.
     */
    private fun tap(root: View, text: String) {
        var clicked: View? = findText(root, text)
        while (clicked != null && !clicked.hasOnClickListeners()) clicked = clicked.parent as? View
        clicked!!.performClick()
    }

    /**
     * Like texts, but returns the view itself and ignores visibility, so it also finds controls
     * that are not shown.
     */
    private fun findText(view: View, text: String): View? =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { findText(g.getChildAt(it), text) }.firstOrNull() }
}
