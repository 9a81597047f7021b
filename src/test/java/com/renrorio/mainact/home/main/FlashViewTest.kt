/*
 * Exercises FlashView inside HomeMainActivityV413 under Robolectric. A first launch fetches the
 * flash list from app.json on StandInServer and keeps it in splash_data, and a later launch reads
 * that kept list to show the picture with its skip countdown. Because the flash shown comes from
 * splash_data and not from the fetch, tests either launch twice or write splash_data themselves
 * first. Each launched activity is passed to the Launchers rule through keep.
 */
package com.renrorio.mainact.home.main

import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.channel.ChannelAllActivity
import com.renrorio.mainact.home.model.response.Flash
import com.renrorio.mainact.personnal.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/** The splash ad: app info's flash is fetched ahead, and the next start shows it with its countdown. */
@RunWith(RobolectricTestRunner::class)
class FlashViewTest {

    private val server = StandInServer.start()

    init {
        // Fresco's native memory chunks and bitmap reuse don't exist on the JVM: the pipeline keeps bytes on the
        // heap and decodes with the host's BitmapFactory
        val app = RuntimeEnvironment.getApplication()
        // Fresco is shut down before initializing so the configuration here replaces any pipeline
        // already set up in the process.
        Fresco.shutDown()
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageDecoder { encoded, _, quality, _ ->
                CloseableStaticBitmap(BitmapFactory.decodeStream(encoded.inputStream), SimpleBitmapReleaser.getInstance(), quality, 0)
            }.build())
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
    }

    @get:Rule
    val launchers = Launchers()

    /**
     * The launcher on screen. Robolectric's window reports itself hidden and drawees load only when shown: the flash
     * picture is told it is shown (a window told so would draw, and a list's scroll bar fade never ends here).
     */
    private fun launch(): Pair<HomeMainActivityV413, FlashView> {
        // The activity goes through create, start, resume and visible so FlashView is attached and
        // laid out; single fails if the window holds no FlashView or more than one.
        val activity = Robolectric.buildActivity(HomeMainActivityV413::class.java).create().start().resume().visible().let(launchers::keep).get()
        val flash = views(activity.window.decorView).filterIsInstance<FlashView>().single()
        flash.startImage.onVisibilityAggregated(true)
        return activity to flash
    }

    @Test
    fun thePreloadedFlashCountsDownAndItsPictureOpensTheAd() {
        val (_, firstFlash) = launch()
        // Nothing is kept yet on the first launch, so the flash stays GONE while the fetched list
        // is written to splash_data.
        assertEquals(View.GONE, firstFlash.visibility)
        waitFor("flash kept") { !SharePreferencesUtil.getString("splash_data", "client_preferences").isNullOrEmpty() }
        val kept = JSON.parseArray(SharePreferencesUtil.getString("splash_data", "client_preferences"), Flash::class.java).single()
        assertEquals(server.store().`object`("app.json").getJSONArray("flash_list").getJSONObject(0).getString("img"), kept.img)

        val (activity, flash) = launch()
        waitFor("picture shown") { flash.skipText.visibility == View.VISIBLE }
        // The countdown starts at 8 and, after one second of main-looper time, reads 7.
        assertEquals("跳过8", flash.skipText.text.toString())
        // the full-screen ad fills the screen, and 跳过 sits on it
        assertEquals(flash.height, flash.startImage.height)
        assertTrue(flash.skipText.top > 0 && flash.skipText.bottom < flash.height)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("跳过7", flash.skipText.text.toString())

        assertEquals(View.VISIBLE, flash.visibility)
        // Tapping the picture hides the flash and starts ChannelAllActivity, the screen the first
        // flash leads to.
        flash.startImage.performClick()
        assertEquals(View.GONE, flash.visibility)
        assertEquals(ChannelAllActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun everyPreloadedFlashIsKept() {
        val flashes = server.store().`object`("app.json").getJSONArray("flash_list")
        // Adds a clone of the first flash with its own ad_id and img, so the kept list must grow
        // to two entries and not collapse to one.
        flashes.add((flashes.getJSONObject(0).clone() as JSONObject).apply {
            put("ad_id", "502")
            put("img", "https://img.assets.example/upimages/avatar/10001.jpg")
        })
        try {
            launch()
            waitFor("both flashes kept") {
                SharePreferencesUtil.getString("splash_data", "client_preferences")?.let { JSON.parseArray(it, Flash::class.java)?.size } == 2
            }
        } finally {
            // Takes the clone back out even when the wait times out.
            flashes.removeAt(1)
        }
    }

    @Test
    fun skipEndsTheFlashWithoutOpeningTheAd() {
        // Writing the server's flash list to splash_data first lets a single launch show the
        // picture.
        SharePreferencesUtil.putString("splash_data", server.store().`object`("app.json").getJSONArray("flash_list").toJSONString(), "client_preferences")
        val (activity, flash) = launch()
        waitFor("picture shown") { flash.skipText.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, flash.visibility)
        flash.skipText.performClick()
        assertEquals(View.GONE, flash.visibility)
        // Skip hides the flash and starts no activity, unlike a tap on the picture.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
