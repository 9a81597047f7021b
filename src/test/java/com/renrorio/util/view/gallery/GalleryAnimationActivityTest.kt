/*
 * Checks GalleryAnimationActivity under Robolectric: the transition tag set on a thumbnail, the
 * pager built from the launch extras, and the save hooks run from the storage permission result.
 * The intent carries the photo urls, the start position and the extra tag. The test then finds the
 * shown ContainerFragment and checks its url argument and its shared elements. A hook is added
 * before each permission result, so the count in saved shows how many hooks each result ran.
 */
package com.renrorio.util.view.gallery

import android.content.Intent
import android.content.pm.PackageManager
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.renrorio.mesportstore.R
import com.renrorio.util.view.ActivityHookInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GalleryAnimationActivityTest {

    /** A tapped picture opens the gallery on its page; saving waits for the storage permission (8001). */
    @Test
    fun opensOnTheTappedPictureAndSavesOnceStorageIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        val thumb = ImageView(app)
        GalleryAnimationActivity.tagViewForTransition(thumb, "https://img.example/b.jpg", "post7", 1)
        assertEquals("gallery_post7_1_https://img.example/b.jpg", thumb.tag)
        assertEquals(thumb.tag, thumb.transitionName)

        val intent = Intent(app, GalleryAnimationActivity::class.java)
                .putExtra("_photobean", arrayListOf("https://img.example/a.jpg", "https://img.example/b.jpg"))
                .putExtra("_position", 1)
                .putExtra("_extra_tag", "post7")
        val gallery = Robolectric.buildActivity(GalleryAnimationActivity::class.java, intent).setup().get()
        val pager = gallery.findViewById<ViewPager>(R.id.gallery_pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // single requires exactly one resumed ContainerFragment, which is taken to be the page at
        // position 1.
        val page = gallery.supportFragmentManager.fragments.filterIsInstance<ContainerFragment>().single { it.isResumed }
        assertEquals("https://img.example/b.jpg", page.requireArguments().getString("photoBean"))
        assertNotNull(page.getShareElements())

        var saved = 0
        gallery.addHook(object : ActivityHookInterface {
            override fun hook() {
                saved++
            }
        })
        gallery.onRequestPermissionsResult(8001, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(0, saved)
        gallery.addHook(object : ActivityHookInterface {
            override fun hook() {
                saved++
            }
        })
        gallery.onRequestPermissionsResult(8001, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // By now both hooks count into saved, so a value of 1 shows that the granted result ran
        // one hook, not both.
        assertEquals(1, saved)
    }
}
