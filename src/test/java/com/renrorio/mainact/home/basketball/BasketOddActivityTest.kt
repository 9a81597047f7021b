package com.renrorio.mainact.home.basketball

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renrorio.mainact.home.football.FootBallOddsActivity
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

/** The basketball match detail screen and its tabs, as a list row opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BasketOddActivityTest {

    private val server = StandInServer.start()

    private var controller: ActivityController<BasketOddActivity>? = null

    private fun open(): Activity {
        controller = Robolectric.buildActivity(BasketOddActivity::class.java, Intent().putExtra("gameid", "1001")).setup()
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
    }

    /** The statistics tab shows the teams' figures; the analysis tab the standings and head-to-head games. */
    @Test
    fun statisticsAndAnalysisTabsShowTheirData() {
        val screen = open()
        waitFor("tabs") { find(screen.window.decorView, ViewPager::class.java) != null }
        val pager = find(screen.window.decorView, ViewPager::class.java)!!
        pager.currentItem = 4
        waitFor("statistics") { screen.findViewById<TextView>(R.id.h_bing_go_rate)?.text == "43%" }
        assertEquals("45%", screen.findViewById<TextView>(R.id.a_bing_go_rate).text)
        pager.currentItem = 1
        waitFor("analysis") { screen.screenTexts().contains("西部排名") }
        waitFor("head-to-head") { screen.screenTexts().any { it.contains("1胜1负  胜率50%\n场均得分111分,  场均失分111分,  大分1次,  小分1次") } }
    }

    /** The odds tab lists the companies' win/lose odds; a row opens the shared odds history screen on that company. */
    @Test
    fun oddsTabListsCompaniesAndARowOpensItsHistory() {
        val screen = open()
        waitFor("tabs") { find(screen.window.decorView, ViewPager::class.java) != null }
        find(screen.window.decorView, ViewPager::class.java)!!.currentItem = 0
        waitFor("win/lose odds") { screen.screenTexts().containsAll(listOf("竞彩官方", "威廉希尔", "1.60", "2.20")) }
        var row: View? = findText(screen.window.decorView, "威廉希尔")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(listOf("basket_euro", "2"), listOf(intent.getStringExtra("odd_type"), intent.getStringExtra("odd_select_cid")))
        val history = Robolectric.buildActivity(FootBallOddsActivity::class.java, intent).setup().get()
        waitFor("history") { texts(history.window.decorView).containsAll(listOf("威廉希尔", "初盘", "1.70", "2.05")) }
    }

    private fun findText(view: View, text: String): View? =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }
}
