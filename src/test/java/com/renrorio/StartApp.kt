/*
 * Walks the app's first screens by hand, for viewing rather than asserting. It builds the launcher
 * activity named in the manifest and lets work run. It then builds whatever activity the launcher
 * recorded and clicks its look_tv, printing visible texts and writing a screenshot for each
 * screen. settle follows each step so background results reach the main thread before capture.
 */
package com.renrorio

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File

/**
 * The README's start command (not part of the normal test run):
 * `mvn -B test -Dtest=StartApp -Dstart=true -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the stand-in server, then the manifest's launcher under EsunApplication; prints the
 * visible texts of each screen it passes through and saves a screenshot of each to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Without -Dstart=true the test is reported as skipped, not failed.
        assumeTrue(System.getProperty("start") == "true")
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val home = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, launch).setup().get()
        settle()
        // an activity the launcher started (the consent screen on a first start) comes up over it
        val next = shadowOf(home).nextStartedActivity
        if (next != null) {
            @Suppress("UNCHECKED_CAST")
            val top = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            show(top, "start-1")
            // accepting goes on to the home screen
            top.findViewById<View>(top.resources.getIdentifier("look_tv", "id", top.packageName))?.performClick()
            settle()
        }
        show(home, "start-2")
    }

    /** Lets the app's background work and the main thread's queue run for a few seconds. */
    private fun settle() {
        // Uses real time, not Robolectric's clock: about 120 rounds of idling the main looper and
        // sleeping 50 ms, so other threads get to make progress.
        val end = System.currentTimeMillis() + 6000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("=== ${activity.javaClass.simpleName}: visible texts")
        texts(root).forEach { println(it) }
        // Exact 1080 by 1920 specs force a full measure and layout of the decor view at the
        // bitmap's size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        // The path is relative to the working directory, and since PNG is lossless the quality of
        // 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> {
        // Depth first, own text before children's; an invisible or gone view hides its whole
        // subtree, and blank texts are dropped.
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return listOfNotNull(own) + (children ?: emptyList())
    }
}
