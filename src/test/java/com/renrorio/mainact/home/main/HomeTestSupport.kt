/*
 * Drives the home launcher in tests. startHome sets the consent flag, builds HomeMainActivityV413,
 * then runs the main looper until the tab bar built from the server's answer exists. The
 * extensions then find the tab grid and the page pager by walking the view tree. Launchers is a
 * JUnit rule, and only controllers passed through keep are torn down after each test.
 */
package com.renrorio.mainact.home.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.model.HomeTabInfo
import com.renrorio.mainact.home.other.HomePageAdapter
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.util.view.jsonview.home.JsonHomeNavigateTabLayout
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Closes the launchers that a test starts: one left running stays registered on the shared LocalBroadcastManager,
 * and its late answers, timers and receivers would reach the next tests' screens.
 */
class Launchers : ExternalResource() {
    private val started = mutableListOf<ActivityController<HomeMainActivityV413>>()

    fun keep(controller: ActivityController<HomeMainActivityV413>) = controller.also { started.add(it) }

    override fun after() {
        // Each activity goes through pause, stop and destroy, in lifecycle order.
        started.forEach { it.pause().stop().destroy() }
        // Drains what the teardown posted to the main looper, so it cannot run inside the next
        // test.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The view and every view under it. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** The texts shown in the view. */
fun texts(view: View) = views(view).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

/** The launcher with consent given, once its bottom tab bar is built from the server's tabbar. */
fun startHome(): ActivityController<HomeMainActivityV413> {
    SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
    val controller = Robolectric.buildActivity(HomeMainActivityV413::class.java).setup()
    // The tab bar comes from a server answer on another thread, so setup() alone does not build
    // it.
    waitFor("tab bar") { views(controller.get().window.decorView).any { it is JsonHomeNavigateTabLayout } }
    return controller
}

/**
 * single() fails unless exactly one tab layout exists; its direct children hold the tabs grid and
 * the pager.
 */
private fun HomeMainActivityV413.shell() =
    views(window.decorView).filterIsInstance<JsonHomeNavigateTabLayout>().single().let { shell -> (0 until shell.childCount).map { shell.getChildAt(it) } }

fun HomeMainActivityV413.bottomTabs() = shell().filterIsInstance<GridView>().single()

fun HomeMainActivityV413.tabPager() = shell().filterIsInstance<ViewPager>().single()

/** Taps the bottom tab of that name, as a user does; the page it shows. */
fun HomeMainActivityV413.tapTab(name: String): Fragment {
    val tabs = bottomTabs()
    // first throws when no HomeTabInfo title equals the name.
    val position = (0 until tabs.adapter.count).first { (tabs.adapter.getItem(it) as HomeTabInfo).title == name }
    tabs.performItemClick(tabs.getChildAt(position), position, position.toLong())
    // Runs the posted page switch before the pager is checked.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(position, tabPager().currentItem)
    return (tabPager().adapter as HomePageAdapter).getFragment(position)
}
