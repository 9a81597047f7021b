package com.renrorio.mainact.home.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.util.view.jsonview.home.JsonHomeNavigateTabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class HomeShellTest {

    @Test
    fun bottomTabsComeFromTheServersTabBarAndSwitchPages() {
        StandInServer.start()
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        val activity = Robolectric.buildActivity(HomeMainActivityV413::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val tabLayout = waitFor { find<JsonHomeNavigateTabLayout>(root) }

        val grid = find<GridView>(tabLayout)!!
        val titles = (0 until grid.childCount).map { find<TextView>(grid.getChildAt(it))!!.text.toString() }
        assertEquals(listOf("首页", "比分", "社区", "我的"), titles)

        grid.performItemClick(grid.getChildAt(2), 2, 2)
        assertEquals(2, find<ViewPager>(tabLayout)!!.currentItem)
    }

    private fun <T> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the home page did not load from the stand-in server")
    }

    private inline fun <reified T : View> find(view: View): T? {
        if (view is T) return view
        val group = view as? ViewGroup ?: return null
        return (0 until group.childCount).asSequence().mapNotNull { find<T>(group.getChildAt(it)) }.firstOrNull()
    }
}
