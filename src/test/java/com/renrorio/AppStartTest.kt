/*
 * Robolectric tests of the first start. They check that the application is EsunApplication and the
 * launcher is HomeMainActivityV413, which shows a FlashView while starting ProtocalActivity. They
 * also check what accepting or refusing on ProtocalActivity leads to. Robolectric only records the
 * activities an activity starts, so the consent screen is built by hand from the launcher's
 * recorded intent.
 */
package com.renrorio

import android.content.Intent
import android.view.View
import com.renrorio.mainact.home.main.FlashView
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.mainact.home.main.Launchers
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppInitializer
import com.renrorio.mainact.socialsquare.personspace.ProtocalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationFromTheManifestStarts() {
        val app = RuntimeEnvironment.getApplication() as EsunApplication
        // The static context must be the very application instance Robolectric created from the
        // manifest.
        assertSame(app, EsunApplication.getContext())
        assertNotNull(EsunApplication.getLocalBroadcastManager())
    }

    @Test
    fun launcherShowsTheSplashAndAsksForConsentFirst() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test if no activity, or more than one, answers the launcher intent.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        assertEquals(HomeMainActivityV413::class.java.name, launcher)

        val activity = Robolectric.buildActivity(HomeMainActivityV413::class.java, launch).setup().get()
        // Exactly one FlashView must sit as a direct child of the content view.
        val flash = activity.findViewById<View>(android.R.id.content).let { content ->
            (0 until (content as android.view.ViewGroup).childCount).map { content.getChildAt(it) }.filterIsInstance<FlashView>().single()
        }
        assertTrue(EsunApplication.getContext().isMainActivityOpen)
        assertSame(activity, EsunApplication.getContext().currentActivity)
        // no consent yet: the consent screen comes up over the splash
        assertEquals(ProtocalActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNotNull(flash)
    }

    @get:Rule
    val launchers = Launchers()

    /** The launcher with the consent screen it started over the splash. */
    private fun launcherAndConsent(): Pair<HomeMainActivityV413, ProtocalActivity> {
        // StandInServer is started before the launcher is built, and the consent screen is given
        // the exact intent the launcher recorded.
        StandInServer.start()
        val launcher = Robolectric.buildActivity(HomeMainActivityV413::class.java).setup().let(launchers::keep).get()
        val consent = Robolectric.buildActivity(ProtocalActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        return launcher to consent
    }

    @Test
    fun consentIsStoredAndAnnounced() {
        val (_, consent) = launcherAndConsent()
        var announced = 0
        // The receiver is registered before the click so the announcement cannot arrive unheard.
        EsunApplication.getLocalBroadcastManager()!!.registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: Intent) {
                announced++
            }
        }, android.content.IntentFilter("access_protocal"))
        consent.findViewById<View>(R.id.look_tv).performClick()
        assertTrue(AppInitializer.isProtocolAccepted)
        assertTrue(consent.isFinishing)
        // Idling the main looper runs queued main-thread work, such as broadcast delivery, before
        // the count is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, announced)
    }

    @Test
    fun refusingConsentClosesTheLauncher() {
        val (launcher, consent) = launcherAndConsent()
        consent.findViewById<View>(R.id.refuse_tv).performClick()
        assertFalse(AppInitializer.isProtocolAccepted)
        assertTrue(consent.isFinishing)
        // Idling first lets queued main-thread work from the refusal run before the launcher is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(launcher.isFinishing)
    }
}
