package com.renrorio

import android.content.Intent
import android.view.View
import com.renrorio.mainact.home.main.FlashView
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.mainact.socialsquare.personspace.ProtocalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationFromTheManifestStarts() {
        val app = RuntimeEnvironment.getApplication() as EsunApplication
        assertSame(app, EsunApplication.getContext())
        assertNotNull(EsunApplication.getLocalBroadcastManager())
    }

    @Test
    fun launcherShowsTheSplashAndAsksForConsentFirst() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        assertEquals(HomeMainActivityV413::class.java.name, launcher)

        val activity = Robolectric.buildActivity(HomeMainActivityV413::class.java, launch).setup().get()
        val flash = activity.findViewById<View>(android.R.id.content).let { content ->
            (0 until (content as android.view.ViewGroup).childCount).map { content.getChildAt(it) }.filterIsInstance<FlashView>().single()
        }
        assertTrue(EsunApplication.getContext().isMainActivityOpen)
        assertSame(activity, EsunApplication.getContext().currentActivity)
        // no consent yet: the consent screen comes up over the splash
        assertEquals(ProtocalActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNotNull(flash)
    }
}
