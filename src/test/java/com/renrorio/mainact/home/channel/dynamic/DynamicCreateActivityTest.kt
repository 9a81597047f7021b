/*
 * Writes a post from start to finish. It opens the editor through launch, picks a recent channel,
 * types text, attaches six generated photos through the picker's result, publishes, and then opens
 * channel 101's page to find the post with its six images. The upload is seen on the server as
 * growth of its image store. Publishing waits until then, so the post is not sent before its
 * images exist.
 */
package com.renrorio.mainact.home.channel.dynamic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.mainact.home.channel.layOut
import com.renrorio.mainact.home.channel.loggedInAs
import com.renrorio.mainact.home.channel.textView
import com.renrorio.mainact.home.channel.view.ChannelImageGroupView
import com.renrorio.mainact.home.channel.view.ChannelItemView
import com.renrorio.mainact.home.channel.view.ChannelPageNewActivity
import com.renrorio.mainact.home.main.views
import com.renrorio.mainact.personnal.waitFor
import com.renrorio.mesportstore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Writing a post as the community tab opens the editor: text, six photos, a recent channel, publish; the channel's page shows it. */
@RunWith(RobolectricTestRunner::class)
class DynamicCreateActivityTest {

    private val server = StandInServer.start()

    @Test
    fun publishedPostShowsInItsChannelWithItsSixPhotos() {
        server.loggedInAs("zuqiu_laowang")
        // Granted before the editor opens, so a storage permission check on the photo path passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch queues the editor's intent on the host, and the editor is built from that intent
        // next.
        DynamicCreateActivity.launch(host, null, null, null)
        val screen = Robolectric.buildActivity(DynamicCreateActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val channels = screen.findViewById<RecyclerView>(R.id.lru_recycler)
        waitFor("recent channels shown") { channels.layOut(); channels.textView("英超") != null }
        // Makes this recent channel the post's target.
        channels.textView("英超")!!.performClick()
        screen.findViewById<EditText>(R.id.sDynamicTextId).setText("今晚的比赛谁去现场？")

        // six photos from the picker, uploaded in one request (their part names may be the same)
        val photos = screen.findViewById<RecyclerView>(R.id.sImageViewId)
        photos.layOut()
        // The first clickable view in the photo list is taken as the add cell, and tapping it
        // starts the picker for a result.
        views(photos).first { it.hasOnClickListeners() }.performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        // Six real 40 by 30 PNG files in the cache directory, so the upload sends actual image
        // bytes.
        val paths = (1..6).map { File(screen.cacheDir, "photo$it.png").apply { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", this) }.path }
        // Counted before the result arrives, so the wait below looks for exactly six new images.
        val images = server.store().`object`("channels.json").getJSONObject("images").size
        // Hands the paths back under SELECTED_PHOTOS, the way the picker returns them.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", ArrayList(paths)))
        waitFor("photos uploaded") { server.store().`object`("channels.json").getJSONObject("images").size == images + 6 }
        // right_bt publishes, and it is tapped only after all six uploads are stored.
        screen.findViewById<android.view.View>(R.id.right_bt).performClick()

        waitFor("published and closed") { screen.isFinishing }
        // RESULT_OK tells the opener that a post was published.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Opens channel 101 with the same arguments that the channel page test uses.
        ChannelPageNewActivity.actionStart(host, "101", 1)
        val page = Robolectric.buildActivity(ChannelPageNewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor("post shown in the channel") { page.window.decorView.layOut(); page.window.decorView.textView("今晚的比赛谁去现场？") != null }
        // Finds this post's own item view, so the image count can't come from another post.
        val post = views(page.window.decorView).filterIsInstance<ChannelItemView>().first { it.textView("今晚的比赛谁去现场？") != null }
        // The image group's adapter must hold all six photos.
        assertEquals(6, views(post).filterIsInstance<ChannelImageGroupView>().single().adapter.count)
    }
}
