/*
 * Goes from the launcher to the score tab's basketball home and checks its match list pages
 * against the server from StandInServer.start(). Each page is a ScoreBasketFragment found by its
 * tab-type tag. A row is made and bound by the page's own adapter, so it can be clicked whether or
 * not the list has laid it out. BasketRepository's singleton field is set to null before each
 * test, so the repository is made again for the screen under test. The follow toggles are checked
 * against each row's isconcern value and the followed page's data, and clearing is confirmed
 * through a dialog.
 */
package com.renrorio.mainact.home.basketball

import android.view.View
import android.widget.TextView
import com.renrorio.mainact.home.basketball.data.BasketRepository
import com.renrorio.mainact.home.fragment.HomePageScoreFragment
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.mainact.home.main.Launchers
import com.renrorio.mainact.home.main.startHome
import com.renrorio.mainact.home.main.tapTab
import com.renrorio.mainact.home.main.texts
import com.renrorio.mainact.home.main.views
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.shownDialogTexts
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The basketball match list pages of the score tab: the rows' quarters, following from a row, and clearing the followed tab. */
@RunWith(RobolectricTestRunner::class)
class ScoreBasketFragmentTest {

    /**
     * Each test gets its own server from StandInServer.start().
     */
    private val server = StandInServer.start()
    /**
     * Screens opened through launchers.keep are passed to this rule.
     */
    @get:Rule
    val launchers = Launchers()

    /** Launcher → bottom tab 比分 → 篮球: the basketball score home. */
    private fun basketball(): BasketBallFragment {
        val score = launchers.keep(startHome()).get().tapTab("比分") as HomePageScoreFragment
        // the sport tabs answer clicks once the server's score tabs are in
        waitFor("basketball tab") { score.view?.findViewById<View>(R.id.basket_tab)?.hasOnClickListeners() == true }
        score.requireView().findViewById<View>(R.id.basket_tab).performClick()
        waitFor("basketball home") { score.childFragmentManager.fragments.any { it is BasketBallFragment } }
        // Expects exactly one basketball home among the score fragment's children.
        return score.childFragmentManager.fragments.filterIsInstance<BasketBallFragment>().single()
    }

    /**
     * Matches a page by its mTitleTag URI with the tab type; returns null until that page is
     * added.
     */
    private fun BasketBallFragment.page(tabType: String) = childFragmentManager.fragments.filterIsInstance<ScoreBasketFragment>()
        .firstOrNull { it.mTitleTag == "mesport://lqscorelist?tabtype=$tabType" }

    /** A row of the page as its own adapter makes and binds it, whether or not the list has laid it out. */
    private fun ScoreBasketFragment.row(fid: String): View {
        val adapter = mAdapter!!
        val position = adapter.mData.indexOfFirst { it.fid == fid }
        return adapter.createViewHolder(mRecyclerView!!, 0).also { adapter.bindViewHolder(it, position) }.itemView
    }

    /** A row shows its quarters' scores across; a tap on them opens the match. */
    @Test
    fun rowShowsItsQuarterScores() {
        // Sets BasketRepository's static "instance" to null through reflection so a new repository
        // is made.
        BasketRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val home = basketball()
        // 24 and 19 are quarter scores the all-matches page must show.
        waitFor("quarters") { home.page("allnmatch")?.view?.let { texts(it).containsAll(listOf("24", "19")) } == true }
        val all = home.page("allnmatch")!!
        (views(all.requireView()).first { it is TextView && it.text == "19" }.parent as View).performClick()
        assertEquals("1001", shadowOf(all.requireActivity()).nextStartedActivity.getStringExtra("gameid"))
    }

    @Test
    fun rowsFollowAndUnfollowAndClearingEmptiesTheFollowedTab() {
        // Logs in as this user first, because following needs a signed-in user.
        loggedInAs(server, "lanqiu_xiaoli")
        // the one repository keeps the client of the first screen that asked for it, which an earlier test's screen closed
        BasketRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val home = basketball()
        waitFor("all matches") { home.page("allnmatch")?.mAdapter?.mData?.size == 2 }
        val all = home.page("allnmatch")!!
        // isconcern is "1" for a followed match and "0" otherwise.
        fun concern(fid: String) = all.mAdapter!!.mData.first { it.fid == fid }.isconcern
        assertEquals(listOf("0", "0"), all.mAdapter!!.mData.map { it.isconcern })
        // a row opens its match's detail
        all.row("1001").performClick()
        val detail = shadowOf(all.requireActivity()).nextStartedActivity
        assertEquals(BasketOddActivity::class.java.name to "1001", detail.component?.className to detail.getStringExtra("gameid"))

        // Each toggle waits for the page's data to change before the next click, so the requests
        // do not overlap.
        all.row("1001").findViewById<View>(R.id.follow_match).performClick()
        waitFor("1001 followed") { concern("1001") == "1" }
        all.row("1002").findViewById<View>(R.id.follow_match).performClick()
        waitFor("1002 followed") { concern("1002") == "1" }
        all.row("1002").findViewById<View>(R.id.follow_match).performClick()
        waitFor("1002 unfollowed") { concern("1002") == "0" }
        // The followed page is looked up by its tab type "concernmatch".
        val followed = home.page("concernmatch")!!
        waitFor("followed list") { followed.mAdapter?.mData?.map { it.fid } == listOf("1001") }
        all.row("1002").findViewById<View>(R.id.follow_match).performClick()
        // the followed tab asks the server again after each change
        waitFor("followed list of two") { followed.mAdapter?.mData?.map { it.fid } == listOf("1001", "1002") }

        // The 清空 button sits in the followed page's top bar and asks for confirmation first.
        views(followed.topLinearLayout!!).filterIsInstance<TextView>().first { it.text == "清空" }.performClick()
        assertTrue(shownDialogTexts().containsAll(listOf("清空已关注比赛？", "否", "是")))
        // The right button confirms; the tab is expected to empty afterwards.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_right_btn).performClick()
        // one request unfollows both; the followed tab asks the server again, which holds no follow of them
        waitFor("followed tab empty") { followed.mErrorView.visibility == View.VISIBLE }
        assertTrue(texts(followed.requireView()).any { it.startsWith("您还没有关注任何比赛") })
        // With nothing followed, the list is hidden and the error view shows the empty message.
        assertEquals(View.GONE, followed.mRecyclerView!!.visibility)
    }
}
