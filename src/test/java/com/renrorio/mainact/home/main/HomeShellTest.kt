package com.renrorio.mainact.home.main

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayout
import com.renrorio.mainact.home.channel.routeIntent
import com.renrorio.mainact.home.channel.dynamic.DynamicCreateActivity
import com.renrorio.mainact.home.channel.view.RecommandItemView
import com.renrorio.mainact.home.football.FootBallScoreDetailActivity
import com.renrorio.mainact.home.football.model.request.FollowMatchRequestBean
import com.renrorio.mainact.home.football.view.FootballCalendarView
import com.renrorio.mainact.home.football.view.NumPopView
import com.renrorio.mainact.home.football.view.NumSelectPanel
import com.renrorio.mainact.home.football.view.ScoreItemView
import com.renrorio.mainact.home.football.viewmodel.FootballMatchViewModel
import com.renrorio.mainact.home.fragment.HomePageFragmentV413
import com.renrorio.mainact.home.fragment.HomePageScoreFragment
import com.renrorio.mainact.home.fragment.NormalScoreFragment
import com.renrorio.mainact.home.fragment.SquareFragment
import com.renrorio.mainact.home.fragment.subfragment.CommonSubFragment
import com.renrorio.mainact.home.fragment.subfragment.HomeChannelFollowFragment
import com.renrorio.mainact.home.fragment.subfragment.HomeChannelHotTopicFragment
import com.renrorio.mainact.home.fragment.subfragment.ScoreLabFragment
import com.renrorio.mainact.home.model.HomeTabInfo
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.personnal.loggedInAs
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loggedOut
import com.renrorio.mainact.personnal.shownDialogTexts
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mainact.socialsquare.personspace.UserCenterActivity
import com.renrorio.mesportstore.R
import com.renrorio.util.view.AutoScrollBannerView
import com.facebook.drawee.view.SimpleDraweeView
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import com.renrorio.util.other.AppUtil2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The launcher's bottom tabs, built from the server's tabbar JSON, and the tab pages they hold. */
@RunWith(RobolectricTestRunner::class)
class HomeShellTest {

    private val server = StandInServer.start()
    @get:Rule
    val launchers = Launchers()

    /**
     * Goes through Launchers.keep like every launch here; only the activity is returned.
     */
    private fun start(): HomeMainActivityV413 = launchers.keep(startHome()).get()

    /** The football list page of the tab type, as the score tab's NormalScoreFragment holds it. */
    private fun list(page: Fragment, tabType: String) = page.childFragmentManager.fragments.filterIsInstance<NormalScoreFragment>()
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ScoreLabFragment>().firstOrNull { it.mTitleTag == "mesport://zqscorelist?tabtype=$tabType" }

    @Test
    fun theServersTabBarHoldsTheTabPagesAndBackReturnsToTheFirst() {
        val activity = start()

        // The expected tab names come from the store's home.json, so the test follows the seed's
        // tab order.
        val items = server.store().`object`("home.json").getJSONObject("tabbar").getJSONObject("content").getJSONArray("items")
        val tabs = activity.bottomTabs()
        // Compares the adapter's HomeTabInfo titles with each item's tabname, index by index.
        assertEquals(items.map { (it as Map<*, *>)["tabname"] }, (0 until tabs.adapter.count).map { (tabs.adapter.getItem(it) as HomeTabInfo).title })
        val pages = (activity.tabPager().adapter as HomePageAdapter).getFragments()
        assertTrue(pages[0] is HomePageFragmentV413)
        assertTrue(pages[1] is HomePageScoreFragment)
        assertTrue(pages[2] is SquareFragment)

        // Leaves the first tab so back has something to return from; the activity must then stay
        // open rather than finish.
        activity.tapTab("社区")
        activity.onBackPressed()
        assertEquals(0, activity.tabPager().currentItem)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun thePersonalTabsBadgeCountsTheUnreadMessagesAndReTappingTheCommunityTabReloadsIt() {
        loggedInAs(server, "zuqiu_laowang")
        // none of the user's messages read yet (other tests may have read them)
        val user = server.store().user("zuqiu_laowang")
        // Removes each read_ counter and keeps what it held (null when absent), so every message
        // counts as unread and finally restores only the counters that existed.
        val read = listOf("interact", "notice").associateWith { user.remove("read_$it") }
        val posts = server.store().`object`("channels.json").getJSONArray("posts")
        // last gives the newest user post (msgtype 2) in store order, the one the community list
        // shows first.
        val newest = posts.map { it as Map<*, *> }.last { it["msgtype"] == "2" }
        val post = com.alibaba.fastjson.JSONObject(newest as Map<String, Any>)
        try {
            val activity = start()

            // the tab switch asks the server for the message tips; the personal tab (the last) shows the unread count
            val page = activity.tapTab("社区")
            val messages = server.store().`object`("messages.json").getJSONObject("zuqiu_laowang")
            // The badge should show the sum of the user's interact and notice messages, all unread
            // once the counters are removed.
            val unread = messages.getJSONArray("interact").size + messages.getJSONArray("notice").size
            val tabs = activity.bottomTabs()
            // The personal tab is the last child of the bottom tabs, and its msg_num TextView
            // carries the count.
            val badge = tabs.getChildAt(tabs.childCount - 1).findViewById<TextView>(R.id.msg_num)
            // The badge must be both shown and equal to the count, so a hidden badge with the
            // right text does not pass.
            waitFor("badge") { badge.isShown && badge.text == unread.toString() }

            // tapping the shown tab again, once its list is loaded, reloads it: a post published meanwhile comes first
            waitFor("posts") { texts(page.requireView()).contains(newest["msgcontent"]) }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            post["msgid"] = "9999"
            post["msgcontent"] = "刚刚发布的新帖"
            // The new post is added only after the first list has shown, so its appearance can
            // only come from the re-tap's reload.
            posts.add(post)
            activity.tapTab("社区")
            waitFor("new post") { texts(page.requireView()).contains("刚刚发布的新帖") }
        } finally {
            posts.remove(post)
            read.forEach { (kind, count) -> if (count != null) user["read_$kind"] = count }
        }
    }

    @Test
    fun theHomeTabShowsTheHeadlineTabsAndTheFirstTabsNews() {
        val activity = start()
        val page = (activity.tabPager().adapter as HomePageAdapter).getFragment(0)

        // The whole first tab's news from home_news.json under key 0, in server order.
        val news = server.store().`object`("home_news.json").getJSONArray("0").map { (it as Map<*, *>)["title"] }
        waitFor("home news") { texts(page.requireView()).contains(news[0]) }
        // Checks the headline tabs and the first news item together; the collected texts are
        // printed on failure.
        assertTrue(texts(page.requireView()).toString(), texts(page.requireView()).containsAll(listOf("推荐", "足球", "篮球", news[0])))

        // the server pages by 15: scrolling down to the end of the first page lists the rest, and paging stops
        val tab = page.childFragmentManager.fragments.filterIsInstance<CommonSubFragment>().single { it.tabType == "0" }
        // Each poll scrolls down one list height to trigger the next page, until the adapter holds
        // every seed title in order.
        waitFor("next page") { tab.lvContent!!.scrollBy(0, tab.lvContent!!.height); tab.mAdapter.mData.map { it.title } == news }
        // Once all news is listed, paging has stopped and the list must refuse further loads.
        assertFalse(tab.lvContent!!.isCanLoadMore())

        // the first page is kept: when the login has the launcher build its pages anew, the news list shows it as soon
        // as it is built, before the server answers
        loggedInAs(server, "zuqiu_laowang")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.renrorio.ui_panther.mainact.login.successful"))
        // firstOf steps one task at a time, so the rebuilt list is read as soon as it has an
        // adapter, before a pending answer could be delivered.
        val rebuilt = firstOf("rebuilt news list") {
            // The rebuilt fragment is told apart from the old one by identity and by having an
            // adapter set.
            page.childFragmentManager.fragments.filterIsInstance<CommonSubFragment>().firstOrNull { it !== tab && it.tabType == "0" && it.lvContent?.adapter != null }
        }
        // Expects only the first 15 titles: the kept first page, not what later paging added.
        assertEquals(news.take(15), rebuilt.mAdapter.mData.map { it.title })
    }

    @Test
    fun theHomeTabsNewsListShowsAnAdAmongTheNews() {
        // an ad (type 0) at the head of the first tab's news
        val news = server.store().`object`("home_news.json").getJSONArray("0")
        // A copy of the first item with its fields overridden, inserted at index 0 and removed
        // again in finally.
        val ad = com.alibaba.fastjson.JSONObject(LinkedHashMap<String, Any>(news.getJSONObject(0))).apply {
            put("id", "ad1"); put("type", "0"); put("type_name", "广告"); put("title", "世界杯竞猜活动开启")
        }
        news.add(0, ad)
        try {
            val page = (start().tabPager().adapter as HomePageAdapter).getFragment(0)
            // The ad's title showing means the list renders type 0 items among the news.
            waitFor("ad") { texts(page.requireView()).contains("世界杯竞猜活动开启") }
        } finally {
            news.remove(ad)
        }
    }

    /** Runs the main looper one task at a time until the value is there: what shows before any later answer. */
    private fun <T> firstOf(what: String, value: () -> T?): T {
        // A 15 s deadline bounds the loop; when the looper has nothing queued, it sleeps briefly
        // so background threads can post their answers.
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 15000
        while (value() == null && System.currentTimeMillis() < deadline) {
            looper.runOneTask()
            if (looper.isIdle) Thread.sleep(1)
        }
        // If the value never appeared, throws AssertionError labelled with what, so the test fails
        // instead of returning null.
        return value() ?: throw AssertionError(what)
    }

    /** Taps the home tab's top tab of that title, as a user does; the view of the feed it shows. */
    private inline fun <reified T : Fragment> topTab(activity: HomeMainActivityV413, title: String): View {
        val home = (activity.tabPager().adapter as HomePageAdapter).getFragment(0)
        // Waits for the title, since the home page builds its top tabs from an answer.
        waitFor("top tab $title") { views(home.requireView()).any { it.id == R.id.title_tv && (it as TextView).text == title } }
        val tab = views(home.requireView()).first { it.id == R.id.title_tv && (it as TextView).text == title }
        // The title's click listener sits on an ancestor, so this walks up the parents to the
        // first view that has one.
        generateSequence(tab) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Among the fragments of type T, the shown feed is the one whose view is attached to the
        // window; single throws if there are none or several.
        return home.childFragmentManager.fragments.filterIsInstance<T>().single { it.view?.isAttachedToWindow == true }.requireView()
    }

    /** The stand-in's posts, oldest first (other tests may have added some). */
    private fun posts() = server.store().`object`("channels.json").getJSONArray("posts").map { it as Map<*, *> }

    /** Scrolls the shown list of the feed to its first row after the header, as a user does. */
    private fun View.scrollToFirstRow() = views(this).filterIsInstance<LoadMoreListView>().firstOrNull { it.isShown }?.scrollToPosition(1)

    @Test
    fun theFollowFeedRecommendsChannelsUntilLoginThenListsTheFollowedChannelsPosts() {
        loggedOut()
        val activity = start()
        val feed = topTab<HomeChannelFollowFragment>(activity, "关注")

        // logged out: the channels to subscribe (the highest score first) and their posts, newest first; subscribing asks to log in
        waitFor("recommended channels") { views(feed).any { it is RecommandItemView } }
        assertTrue(texts(views(feed).filterIsInstance<RecommandItemView>().first()).contains("中超"))
        // Subscribing while logged out must start the login route's activity, compared by
        // component.
        views(feed).single { it.id == R.id.subcribe_all_tv }.performClick()
        assertEquals(routeIntent("mesport://login").component, shadowOf(activity).nextStartedActivity.component)
        // Each poll scrolls past the header so the post rows are laid out before their texts are
        // read; the newest post is the store's last one.
        waitFor("recommended posts") { feed.scrollToFirstRow(); texts(feed).contains(posts().last()["msgcontent"]) }

        // logged in (as the login announces it) the launcher builds its pages anew; the follow feed lists the posts of
        // the user's channels
        loggedInAs(server, "zuqiu_laowang")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.renrorio.ui_panther.mainact.login.successful"))
        // The old feed view leaves the window once the pages are rebuilt, so the next topTab call
        // finds the new fragment.
        waitFor("pages rebuilt") { !feed.isAttachedToWindow }
        val followed = topTab<HomeChannelFollowFragment>(activity, "关注")
        // The channel ids the user subscribes to, stored under e10001.
        val channels = server.store().`object`("channels.json").getJSONObject("subscriptions").getJSONArray("e10001")
        waitFor("followed posts") { followed.scrollToFirstRow(); texts(followed).contains(posts().last { it["channelid"] in channels }["msgcontent"]) }
        // The newest post outside those channels must not show, which proves the feed filters by
        // subscription.
        assertFalse(texts(followed).contains(posts().last { it["channelid"] !in channels }["msgcontent"]))

        // the strip above them: 发现频道 opens the channel list, 编辑 the editing of the user's channels
        waitFor("channel strip") { views(followed).filterIsInstance<LoadMoreListView>().first { it.isShown }.scrollToPosition(0); texts(followed).containsAll(listOf("发现频道", "编辑")) }
        listOf("发现频道" to "mesport://channelalllist", "编辑" to "mesport://editchannel").forEach { (tile, url) ->
            generateSequence(views(followed).first { it is TextView && it.text == tile }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            // Each tile's route is resolved with routeIntent and compared by component only.
            assertEquals(routeIntent(url).component, shadowOf(activity).nextStartedActivity.component)
        }
    }

    @Test
    fun theHotTopicFeedListsThePostsMostViewedFirst() {
        loggedInAs(server, "zuqiu_laowang")
        val activity = start()
        val feed = topTab<HomeChannelHotTopicFragment>(activity, "热门")

        // viewnum is stored as a string, so it is parsed before sorting; destructuring takes the
        // top two.
        val (first, second) = posts().sortedByDescending { (it["viewnum"] as String).toInt() }.map { it["msgcontent"] }
        waitFor("hot posts") { texts(feed).containsAll(listOf(first, second)) }
        // Order is checked by where the two texts fall in the collected list.
        assertTrue(texts(feed).toString(), texts(feed).indexOf(first) < texts(feed).indexOf(second))
    }

    @Test
    fun theCommunityTabListsUsersPostsUnderTheTopChannels() {
        loggedOut()
        val activity = start()
        val page = activity.tapTab("社区")

        // the newest of the users' posts (msgtype 2) comes first
        val newest = server.store().`object`("channels.json").getJSONArray("posts").map { it as Map<*, *> }.last { it["msgtype"] == "2" }["msgcontent"]
        waitFor("newest post") { texts(page.requireView()).contains(newest) }
        val shown = texts(page.requireView())
        // The channel names are those of the top channels shown above the posts.
        assertTrue(shown.toString(), shown.containsAll(listOf(newest, "英超", "中超", "NBA", "CBA")))
        // the editors' news of a channel is not a user's post
        val news = server.store().`object`("channels.json").getJSONArray("posts").map { it as Map<*, *> }.last { it["msgtype"] == "1" }["msgcontent"]
        assertFalse(shown.contains(news))

        // the server pages by 10: scrolling down to the end lists the next page, down to the oldest post; its row opens it
        val oldest = posts().first { it["msgtype"] == "2" }
        val list = page.requireView().findViewById<LoadMoreListView>(R.id.content_rv)
        // Scrolling one list height per poll keeps requesting pages until the oldest post is
        // listed.
        waitFor("oldest post") { list.scrollBy(0, list.height); texts(list).contains(oldest["msgcontent"]) }
        val row = views(list).first { it is TextView && it.text == oldest["msgcontent"] }
        // As with the tabs, the row's click listener is found by walking up from the text to its
        // parents.
        generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val post = shadowOf(activity).nextStartedActivity
        assertEquals(routeIntent("mesport://commentdetail?msgid=${oldest["msgid"]}").component, post.component)
        // The opened post carries its msgid both in the route and as an extra.
        assertEquals(oldest["msgid"], post.getStringExtra("msgid"))

        // writing a post asks to log in first; logged in, it opens the editor
        val release = page.requireView().findViewById<View>(R.id.dynamic_release_bt)
        release.performClick()
        assertEquals(routeIntent("mesport://login").component, shadowOf(activity).nextStartedActivity.component)
        loggedInAs(server, "zuqiu_laowang")
        // (a second tap within 1.5 s is dropped)
        waitFor("editor") { release.performClick(); shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(DynamicCreateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theScoreTabShowsTheFootballListsTabsAndSwitchesToBasketball() {
        val activity = start()
        val page = activity.tapTab("比分")

        // the server's first sport (football) opens on its list tab, 即时 (currentmatch_list)
        waitFor("football rows") { texts(page.requireView()).contains("切尔西") }
        val shown = texts(page.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("足球", "篮球", "关注", "即时", "竞足", "北单", "曼联", "切尔西")))
        // The store lists the fids of currentmatch_list; the adapter must hold exactly those, in
        // order.
        val fids = server.store().`object`("football.json").getJSONObject("lists").getJSONArray("currentmatch_list")
        assertEquals(fids.toList(), list(page, "currentmatch")!!.mAdapter!!.mData.map { it.fid })
        // a row opens its match
        views(page.requireView()).filterIsInstance<ScoreItemView>().first { it.isShown }.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(FootBallScoreDetailActivity::class.java.name, detail.component?.className)
        // 筛选 opens the league filter of the shown list (竞足); a league left unticked drops its matches
        views(page.requireView()).filterIsInstance<TabLayout>().single().let { tabs -> tabs.selectTab(tabs.getTabAt(2)) }
        waitFor("jczq rows") { list(page, "jczqmatch")?.mAdapter?.mData?.isNotEmpty() == true }
        val jczq = list(page, "jczqmatch")!!
        assertEquals(listOf("英超", "德甲"), jczq.mAdapter!!.mData.map { it.simpleleague })
        // select_lab is looked up by name through getIdentifier rather than through R.
        page.requireView().findViewById<View>(page.resources.getIdentifier("select_lab", "id", activity.packageName)).performClick()
        // 英超(1) is the league with its match count; tapping it unticks the league before 确定
        // applies the filter.
        waitFor("league filter") { views(page.requireView()).filterIsInstance<NumSelectPanel>().any { panel -> texts(panel).contains("英超(1)") } }
        val panel = views(page.requireView()).filterIsInstance<NumSelectPanel>().single()
        views(panel).filterIsInstance<TextView>().single { it.text == "英超(1)" }.performClick()
        views(panel).filterIsInstance<TextView>().single { it.text == "确定" }.performClick()
        // Checked without waiting, so the filter must change the adapter's data at once.
        assertEquals(listOf("德甲"), jczq.mAdapter!!.mData.map { it.simpleleague })

        // basket_tab switches the sport; 竞篮 appearing shows that the basketball tabs loaded.
        page.requireView().findViewById<View>(page.resources.getIdentifier("basket_tab", "id", activity.packageName)).performClick()
        waitFor("basketball tabs") { texts(page.requireView()).contains("竞篮") }
        assertTrue(texts(page.requireView()).contains("竞篮"))
    }

    @Test
    fun theScoreTabsReviewCalendarListsTheMatchesOfThePickedDay() {
        val activity = start()
        val page = activity.tapTab("比分")
        waitFor("list tabs") { views(page.requireView()).any { it is TabLayout } }
        views(page.requireView()).filterIsInstance<TabLayout>().single().let { tabs -> tabs.selectTab(tabs.getTabAt(2)) }
        waitFor("jczq rows") { list(page, "jczqmatch")?.mAdapter?.mData?.isNotEmpty() == true }
        // back_lab opens the review picker of the shown list, which for 竞足 is a calendar.
        page.requireView().findViewById<View>(page.resources.getIdentifier("back_lab", "id", activity.packageName)).performClick()

        // the server's days of 竞足 (12 to 14 December); the 12th lists its matches
        waitFor("calendar") { views(page.requireView()).filterIsInstance<FootballCalendarView>().any { texts(it).contains("12") } }
        val calendar = views(page.requireView()).filterIsInstance<FootballCalendarView>().single()
        // single fails if the calendar shows more than one TextView reading 12.
        views(calendar).filterIsInstance<TextView>().single { it.text == "12" }.performClick()
        // The rows must be replaced by that day's matches only.
        waitFor("the day's rows") { list(page, "jczqmatch")!!.mAdapter!!.mData.map { it.fid } == listOf("90004") }
    }

    @Test
    fun theScoreTabsReviewPeriodsListTheMatchesOfThePickedPeriod() {
        val activity = start()
        val page = activity.tapTab("比分")
        waitFor("list tabs") { views(page.requireView()).any { it is TabLayout } }
        // Index 4 selects the bjdcmatch list.
        views(page.requireView()).filterIsInstance<TabLayout>().single().let { tabs -> tabs.selectTab(tabs.getTabAt(4)) }
        waitFor("bjdc rows") { list(page, "bjdcmatch")?.mAdapter?.mData?.isNotEmpty() == true }
        page.requireView().findViewById<View>(page.resources.getIdentifier("back_lab", "id", activity.packageName)).performClick()

        // the server's periods of 北单; 26146 lists its matches
        waitFor("periods") { views(page.requireView()).filterIsInstance<NumPopView>().any { texts(it).containsAll(listOf("26146", "26147")) } }
        views(views(page.requireView()).filterIsInstance<NumPopView>().single()).filterIsInstance<TextView>().single { it.text == "26146" }.performClick()
        waitFor("the period's rows") { list(page, "bjdcmatch")!!.mAdapter!!.mData.map { it.fid } == listOf("90005") }
    }

    @Test
    fun thePersonalTabShowsTheBlocksOfTheServersMyPageAndRoutesTheirItems() {
        loggedOut()
        // The controller is kept because it is needed later to pause and resume the activity.
        val controller = launchers.keep(startHome())
        val activity = controller.get()
        val page = activity.tapTab("我的")

        // logged out, the header asks to log in and its tap opens the login
        waitFor("header") { texts(page.requireView()).contains("您好，请先登录") }
        page.requireView().findViewById<View>(R.id.user_center_header).performClick()
        assertEquals(routeIntent("mesport://login").component, shadowOf(activity).nextStartedActivity.component)

        // a cell of the grid block and a row of the menu block
        waitFor("my page blocks") { texts(page.requireView()).containsAll(listOf("全部频道", "关于我们")) }
        // The version line combines the app's version with the channel id from AppUtil2.
        assertTrue(texts(page.requireView()).contains("当前版本4.1.3(${AppUtil2.getChannelId()})"))
        (views(page.requireView()).filterIsInstance<TextView>().first { it.text == "关于我们" }.parent as View).performClick()

        // The about row routes to the webview, with its page passed as the url extra.
        val expected = routeIntent("mesport://webview?url=https://m.example/about.html")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(expected.component, started.component)
        assertEquals(expected.getStringExtra("url"), started.getStringExtra("url"))

        // the customer service row opens the contact dialog, whose rows copy their value
        (views(page.requireView()).filterIsInstance<TextView>().first { it.text == "联系客服" }.parent as View).performClick()
        // Only shown TextViews are counted.
        val contact = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        assertTrue(contact.toString(), contact.containsAll(listOf("联系客服", "QQ号：800012345", "邮  箱：kefu@m.example", "微信公众号：mesport_kefu")))
        (views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == "QQ号：800012345" }.parent as View).performClick()
        // Tapping the QQ row copies just the number, without its label, to the clipboard.
        assertEquals("800012345", (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        ShadowDialog.getLatestDialog().dismiss()

        // the business banner under the blocks, from the banner data kept when my page is built again on return
        waitFor("banner data kept") { !SharePreferencesUtil.getString("bussiness_banner_data", "client_preferences").isNullOrEmpty() }
        controller.pause().resume()
        waitFor("banner") { views(page.requireView()).filterIsInstance<AutoScrollBannerView>().any { it.isShown && views(it).any { v -> v is SimpleDraweeView } } }
        // Tapping the banner's picture opens the channel list route.
        views(views(page.requireView()).filterIsInstance<AutoScrollBannerView>().single { it.isShown }).first { it is SimpleDraweeView }.performClick()
        assertEquals(routeIntent("mesport://channelalllist").component, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun aGridCellOfMyPageAsksForLoginOnlyWhenItsItemNeedsIt() {
        loggedOut()
        val page = start().tapTab("我的")
        waitFor("grid block") { texts(page.requireView()).contains("常用频道") }
        // 全部频道 opens directly while 常用频道 needs a login, so logged out it routes to login instead.
        for ((cell, url) in listOf("全部频道" to "mesport://channelalllist", "常用频道" to "mesport://login")) {
            (views(page.requireView()).filterIsInstance<TextView>().first { it.text == cell }.parent as View).performClick()
            assertEquals(routeIntent(url).component, shadowOf(page.requireActivity()).nextStartedActivity.component)
        }
    }

    @Test
    fun thePersonalTabsHeaderShowsTheUserOfUserInfoAndOpensTheUsersSpace() {
        loggedInAs(server, "zuqiu_laowang")
        // the name comes from the server's user_info, not from what the login left in the session
        UserSession.getInstance().nickname = null
        val activity = start()
        val page = activity.tapTab("我的")

        val user = server.store().user("zuqiu_laowang")
        // The expected name comes from the store's seed user.
        waitFor("user's name") { texts(page.requireView()).contains(user.getString("nickname")) }
        page.requireView().findViewById<View>(R.id.user_center_header).performClick()
        val space = shadowOf(activity).nextStartedActivity
        assertEquals(UserCenterActivity::class.java.name, space.component?.className)
        // The user space receives the euserid in the persionid extra.
        assertEquals(user.getString("euserid"), space.getStringExtra("persionid"))
    }

    @Test
    fun theFollowedFootballTabClearsItsMatchesAfterAsking() {
        loggedInAs(server, "zuqiu_laowang")
        // A separate view model follows match 90001 for the logged-in user before the launcher
        // starts, so the followed tab has a row.
        val follows = FootballMatchViewModel()
        follows.followMatch(FollowMatchRequestBean().apply { gametype = "zq"; gameid = "90001" })
        waitFor("followed") { follows.followedMatch.value != null }
        val activity = start()
        val page = activity.tapTab("比分")
        waitFor("list tabs") { views(page.requireView()).any { it is TabLayout } }
        // Index 0 selects the concernmatch list.
        views(page.requireView()).filterIsInstance<TabLayout>().single().let { tabs -> tabs.selectTab(tabs.getTabAt(0)) }

        waitFor("followed rows") { list(page, "concernmatch")?.mAdapter?.mData?.isNotEmpty() == true }
        val followed = list(page, "concernmatch")!!
        assertTrue(followed.mAdapter!!.mData.map { it.fid }.contains("90001"))
        views(followed.topLinearLayout!!).filterIsInstance<TextView>().single { it.isShown && it.text == "清空" }.performClick()
        assertTrue(shownDialogTexts().containsAll(listOf("清空已关注比赛？", "否", "是")))
        // Confirms the clearing through the dialog's right button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_right_btn).performClick()

        // the followed tab asks the server again, which holds no follow now
        waitFor("followed tab empty") { texts(followed.requireView()).any { it.startsWith("您还没有关注任何比赛") } }
        // Once empty, the list itself is hidden and only the empty message remains.
        assertEquals(View.GONE, followed.mRecyclerView!!.visibility)
    }
}
