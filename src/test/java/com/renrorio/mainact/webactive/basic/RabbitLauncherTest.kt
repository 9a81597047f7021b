package com.renrorio.mainact.webactive.basic

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.channel.subscribed.ChannelSubscribedActivity
import com.renrorio.mainact.home.fragment.HomePageFragmentV413
import com.renrorio.mainact.home.fragment.HomePageScoreFragment
import com.renrorio.mainact.home.fragment.SquareFragment
import com.renrorio.mainact.home.fragment.homeusercenter.view.HomeUserCenterFragment
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.mainact.home.main.Launchers
import com.renrorio.mainact.home.main.startHome
import com.renrorio.mainact.home.main.tabPager
import com.renrorio.mainact.home.main.tapTab
import com.renrorio.mainact.home.main.texts
import com.renrorio.mainact.home.main.views
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.personnal.PermissionActivity
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.messagebox.MyMessageActivity
import com.renrorio.mainact.personnal.optionmodule.SecurityCenterActivity
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.router.UrlRouter
import com.renrorio.util.view.jsonview.home.JsonHomeNavigateTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class RabbitLauncherTest {

    /**
     * Started per test instance; loggedInAs in the account-row test uses it.
     */
    private val server = StandInServer.start()
    @get:Rule
    val launchers = Launchers()

    @Test
    fun unknownActionOpensNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The link's host becomes actionType and its query becomes paramMap, here holding msgid=7.
        val info = UrlParseUtil.parseRabbitPTInfo("mesport://nosuchscreen?msgid=7")
        assertEquals("nosuchscreen", info.actionType)
        assertEquals("7", info.paramMap["msgid"])

        assertFalse(RabbitLauncher.openProtocol(activity, info))
        val started = mutableListOf<Intent>()
        // The lambda would collect any intent the router produced. A false return with an empty
        // list shows nothing was routed, and the shadow confirms that nothing was started either.
        assertFalse(UrlRouter.openUrl("mesport://nosuchscreen?msgid=7", activity) { started.add(it) })
        assertEquals(0, started.size)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Reads the fragment class at the pager's current item through HomePageAdapter, so the
     * selected tab can be checked without touching the tab bar.
     */
    private fun HomeMainActivityV413.page() = (tabPager().adapter as HomePageAdapter).getFragment(tabPager().currentItem).javaClass

    @Test
    fun homeLinksFromInsideTheAppSelectTheLaunchersTab() {
        val home = launchers.keep(startHome())
        val activity = home.get()
        for ((url, page) in listOf(
            "mesport://home?tab=personalCenter" to HomeUserCenterFragment::class.java,
            "mesport://home?tab=score" to HomePageScoreFragment::class.java,
            "mesport://home?tab=community" to SquareFragment::class.java,
            "mesport://home" to HomePageFragmentV413::class.java,
        )) {
            // as a page link or a news row opens it
            var link: Intent? = null
            // openUrl hands its intent to the lambda instead of starting it, and that intent must
            // target the home activity itself.
            assertTrue(UrlRouter.openUrl(url, activity) { link = it })
            assertEquals(HomeMainActivityV413::class.java.name, link!!.component!!.className)
            // The link is delivered as a new intent to the home that is already running. Idling
            // the main looper lets any posted tab switch run before the page is read. All links go
            // to the same activity in turn, so the bare home link must move the pager back to
            // HomePageFragmentV413 after the earlier links moved it elsewhere.
            home.newIntent(link)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(url, page, activity.page())
        }
        // Every link was handled in place, and no second activity was started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aStartWithAHomeLinkSelectsTheTabOnceTheTabBarIsBuilt() {
        // Stores the protocl_login flag in client_preferences, the same flag AppUtil2Test treats
        // as consent, before the home starts.
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        // Here the link rides in the url extra of the launch intent, rather than arriving through
        // newIntent.
        val activity = launchers.keep(Robolectric.buildActivity(HomeMainActivityV413::class.java, Intent().putExtra("url", "mesport://home?tab=community")).setup()).get()
        // The page is checked only once a JsonHomeNavigateTabLayout exists in the tree. The link's
        // tab is expected to be applied after the tab bar is built, not at launch.
        waitFor("community tab") { views(activity.window.decorView).any { it is JsonHomeNavigateTabLayout } && activity.page() == SquareFragment::class.java }
    }

    @Test
    fun theMyPagesPermissionRowOpensThePermissionScreen() {
        val activity = launchers.keep(startHome()).get()
        // tapTab returns the My page's fragment. Its rows are built later, hence the wait for the
        // row text.
        val page = activity.tapTab("我的")
        waitFor("my page blocks") { texts(page.requireView()).contains("权限管理") }
        (views(page.requireView()).filterIsInstance<TextView>().first { it.text == "权限管理" }.parent as View).performClick()

        // The click went to the TextView's parent, the view that carries the row's listener.
        assertEquals(PermissionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMyPagesAccountRowsOpenTheirScreens() {
        // Logs in the server's user before the home starts, so the My page is built for a
        // logged-in account.
        loggedInAs(server, "zuqiu_laowang")
        val activity = launchers.keep(startHome()).get()
        val page = activity.tapTab("我的")
        waitFor("my page blocks") { texts(page.requireView()).contains("账号安全") }
        for ((row, screen) in listOf("我的消息" to MyMessageActivity::class.java, "已订阅频道" to ChannelSubscribedActivity::class.java,
                "账号安全" to SecurityCenterActivity::class.java)) {
            (views(page.requireView()).filterIsInstance<TextView>().first { it.text == row }.parent as View).performClick()
            // nextStartedActivity takes the next entry from the shadow's queue, so each check
            // reads only the activity that this row's click started. The row text labels any
            // failure.
            assertEquals(row, screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
