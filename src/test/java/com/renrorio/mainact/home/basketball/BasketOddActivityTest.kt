package com.renrorio.mainact.home.basketball

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renrorio.mainact.home.football.FootBallOddsActivity
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import standin.Store

/** The basketball match detail screen and its tabs, as a list row opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BasketOddActivityTest {

    private val server = StandInServer.start()

    private var controller: ActivityController<BasketOddActivity>? = null

    private fun open(gameid: String = "1001"): Activity {
        controller = Robolectric.buildActivity(BasketOddActivity::class.java, Intent().putExtra("gameid", gameid)).setup()
        return controller!!.get()
    }

    /** The repository is one for the process: a screen left open would take the next test's answers. */
    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun texts(view: View): List<String> =
        ((view as? TextView)?.text?.toString()?.let { listOf(it) } ?: emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    private fun Activity.screenTexts() = texts(window.decorView)

    /** Header, title and the server's tabs; the server's located tab (text live) opens first and shows its section. */
    @Test
    fun detailShowsHeaderTabsAndTextLive() {
        val screen = open()
        waitFor("title") { screen.screenTexts().contains("勇士 85-88 湖人(主)") }
        waitFor("tabs") { screen.screenTexts().containsAll(listOf("指数", "分析", "文章", "直播", "统计", "湖人（主）")) }
        assertEquals(3, find(screen.window.decorView, ViewPager::class.java)!!.currentItem)
        waitFor("text live") { screen.screenTexts().contains("库里 三分球命中") }
        // the row's team and the score at that moment (away-home)
        assertTrue(screen.screenTexts().containsAll(listOf("05:30  勇士", "[85-88]")))
    }

    /**
     * The statistics tab shows the teams' figures, quarters and players; the analysis tab the standings,
     * head-to-head, recent and future games, whose rows open their match.
     */
    @Test
    fun statisticsAndAnalysisTabsShowTheirData() {
        val screen = open()
        waitFor("tabs") { find(screen.window.decorView, ViewPager::class.java) != null }
        val pager = find(screen.window.decorView, ViewPager::class.java)!!
        pager.currentItem = 4
        waitFor("statistics") { screen.findViewById<TextView>(R.id.h_bing_go_rate)?.text == "43%" }
        assertEquals("45%", screen.findViewById<TextView>(R.id.a_bing_go_rate).text)
        waitFor("quarters and players") { screen.screenTexts().containsAll(listOf("Q4", "詹姆斯", "库里", "10-19")) }
        // away on the left, as the header: each name with its own score, percentages and best players' figures
        assertEquals(listOf("勇士", "85", "VS", "88", "湖人(主)"), texts(screen.findViewById<View>(R.id.home_logo).parent as View))
        assertEquals(listOf("勇士", "湖人"), texts(screen.findViewById(R.id.most_data_header)))
        assertEquals(listOf("库里", "30", "  得分  ", "26", "詹姆斯"), texts(screen.findViewById<ViewGroup>(R.id.mvp_recycler).getChildAt(0)))
        pager.currentItem = 1
        waitFor("analysis") { screen.screenTexts().contains("西部排名") }
        waitFor("head-to-head") { screen.screenTexts().any { it.contains("1胜1负  胜率50%\n场均得分111分,  场均失分111分,  大分1次,  小分1次") } }
        waitFor("rows") { screen.screenTexts().containsAll(listOf("66.7%", "104-110(214)", "108-95(203)", "VS")) }
        // one label a standings cell; a head-to-head row names both teams and the home team's result
        assertEquals(listOf("排名", "球队", "场次", "胜/负", "胜率", "胜差", "近况"), texts(screen.findViewById(R.id.cup_rank_lab)))
        assertEquals(listOf("5", "勇士", "27", "15/12", "55.6%", "5", "1连败"), texts(screen.findViewById<ViewGroup>(R.id.cup_vs_recycler).getChildAt(0)))
        assertTrue(texts(screen.findViewById<ViewGroup>(R.id.history_vs_recycler).getChildAt(0)).containsAll(listOf("勇士", "湖人", "胜")))
        for ((list, title) in listOf(R.id.history_vs_recycler to "勇士 104-110 湖人(主)", R.id.feature_custom_recycler_view to "勇士 VS 太阳(主)")) {
            // back from the opened match, the list lays its rows out again
            waitFor("row") { screen.window.decorView.layOut(); screen.findViewById<ViewGroup>(list).getChildAt(0) != null }
            screen.findViewById<ViewGroup>(list).getChildAt(0).performClick()
            // the opened screen covers this one, which stops taking the (shared) answers until it is back
            controller!!.pause().stop()
            val match = Robolectric.buildActivity(BasketOddActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
            waitFor("opened match") { match.get().screenTexts().contains(title) }
            match.pause().stop().destroy()
            controller!!.restart().resume()
        }
    }

    /** Without the home team's players, the away team's players show and the home team's section says 暂无数据. */
    @Test
    fun statisticsWithoutOneTeamsPlayersShowTheOtherTeams() {
        val matches = server.store().`object`("basketball.json").getJSONArray("matches")
        val player = Store.find(matches, "wid", "1001").getJSONObject("statistic").getJSONObject("player")
        val home = player.remove("home")
        try {
            val screen = open()
            waitFor("tabs") { find(screen.window.decorView, ViewPager::class.java) != null }
            find(screen.window.decorView, ViewPager::class.java)!!.currentItem = 4
            waitFor("home players missing") { screen.findViewById<View>(R.id.away_data_empty)?.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.home_data).visibility)
            assertTrue(texts(screen.findViewById(R.id.home_member_list)).contains("库里"))
        } finally {
            player["home"] = home
        }
    }

    /** A CBA match's analysis shows its two teams' standings, away then home, and each team's recent games. */
    @Test
    fun otherLeagueAnalysisShowsItsStandingsAndRecentGames() {
        val screen = open("1002")
        waitFor("tabs") { find(screen.window.decorView, ViewPager::class.java) != null }
        find(screen.window.decorView, ViewPager::class.java)!!.currentItem = 1
        waitFor("standings") { screen.screenTexts().containsAll(listOf("CBA积分榜", "得分/失分", "分差")) }
        val rows = screen.findViewById<ViewGroup>(R.id.cup_vs_recycler)
        waitFor("two rows") { rows.childCount == 2 }
        assertEquals(listOf("1", "辽宁", "18", "16/2", "88.9%", "105.2/94.1", "11.1"), texts(rows.getChildAt(0)))
        assertEquals("广东", texts(rows.getChildAt(1))[1])
        waitFor("recent games") {
            screen.screenTexts().let { t -> listOf("近1场  辽宁  1胜0负", "近1场  广东  1胜0负").all { s -> t.any { it.startsWith(s) } } && t.containsAll(listOf("101-92(193)", "90-96(186)")) }
        }
    }

    /**
     * The articles tab lists the match's articles (its list row says 2篇); a tap opens one in the browser.
     * A match without articles shows others, recommended.
     */
    @Test
    fun articlesTabListsTheArticlesAndOpensOne() {
        val screen = open()
        waitFor("tabs") { find(screen.window.decorView, ViewPager::class.java) != null }
        find(screen.window.decorView, ViewPager::class.java)!!.currentItem = 2
        waitFor("articles") { screen.screenTexts().containsAll(listOf("文章(2)", "湖人vs勇士 前瞻：詹姆斯对决库里", "湖人vs勇士 大小分分析")) }
        assertEquals("https://m.example/article/601", tap(screen, "湖人vs勇士 大小分分析").getStringExtra("url"))
        // a match without articles recommends others; one of type 1 (竞彩, not 北单) is labelled 竞足
        close()
        val other = open("1002")
        waitFor("tabs") { find(other.window.decorView, ViewPager::class.java) != null }
        find(other.window.decorView, ViewPager::class.java)!!.currentItem = 2
        waitFor("recommended") { other.screenTexts().containsAll(listOf("暂无本场比赛文章，为您推荐", "竞足")) }
    }

    /** The odds tab lists the companies' win/lose odds; a row opens the shared odds history screen on that company. */
    @Test
    fun oddsTabListsCompaniesAndARowOpensItsHistory() {
        val screen = open()
        waitFor("tabs") { find(screen.window.decorView, ViewPager::class.java) != null }
        find(screen.window.decorView, ViewPager::class.java)!!.currentItem = 0
        waitFor("win/lose odds") { screen.screenTexts().containsAll(listOf("竞彩官方", "威廉希尔", "1.60", "2.20")) }
        val intent = tap(screen, "威廉希尔")
        assertEquals(listOf("basket_euro", "2"), listOf(intent.getStringExtra("odd_type"), intent.getStringExtra("odd_select_cid")))
        val history = Robolectric.buildActivity(FootBallOddsActivity::class.java, intent).setup().get()
        // its pay rates, now and first, and the now odds in the company's colour
        waitFor("history") { texts(history.window.decorView).containsAll(listOf("威廉希尔", "初盘", "1.70", "2.05", "92.63%", "92.93%")) }
        assertEquals(0xFFE64340.toInt(), (findText(history.window.decorView, "1.60") as TextView).currentTextColor)
    }

    /** Taps the row that shows the text; the screen it opens. */
    private fun tap(screen: Activity, text: String): Intent {
        var row: View? = findText(screen.window.decorView, text)
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        return shadowOf(screen).nextStartedActivity
    }

    private fun findText(view: View, text: String): View? =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }
}
