package com.renrorio.util.photopicker

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.mesportstore.R
import com.renrorio.util.photopicker.adapter.PhotoGridAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotoPickerTest {

    /** The device's photo album: three pictures and a gif, newest first. */
    class Album : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
                MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE)).apply {
                    addRow(arrayOf("/sdcard/DCIM/c.jpg", "image/jpeg"))
                    addRow(arrayOf("/sdcard/DCIM/anim.gif", "image/gif"))
                    addRow(arrayOf("/sdcard/DCIM/b.jpg", "image/jpeg"))
                    addRow(arrayOf("/sdcard/DCIM/a.png", "image/png"))
                }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private fun openPicker(builder: PhotoPickerBuilder): PhotoPickerActivity {
        Robolectric.buildContentProvider(Album::class.java).create("media")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        builder.start(caller, 233)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(233, started.requestCode)
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, started.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.rv_photos)
        // the album is read off the main thread
        val end = System.currentTimeMillis() + 5000
        while (grid.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return picker
    }

    private fun check(picker: PhotoPickerActivity, position: Int) {
        val holder = picker.findViewById<RecyclerView>(R.id.rv_photos).findViewHolderForAdapterPosition(position) as PhotoGridAdapter.PhotoViewHolder
        holder.vSelected.performClick()
    }

    /** Up to the limit chosen photos come back under SELECTED_PHOTOS; gifs are left out unless asked for. */
    @Test
    fun choosesPhotosUpToTheLimitAndReturnsTheirPaths() {
        val picker = openPicker(PhotoPickerBuilder().setMultiSelect(true).setColumnCount(4).setMaxCount(2).setShowCamera(true).setPreview(false))
        assertEquals(3, picker.findViewById<RecyclerView>(R.id.rv_photos).adapter!!.itemCount)
        val done = picker.titleBar.mRightText!!
        assertFalse(done.isEnabled)
        check(picker, 0)
        check(picker, 2)
        check(picker, 1)
        assertEquals("完成(2/2)", done.text.toString())
        done.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(arrayListOf("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.png"),
                shadowOf(picker).resultIntent.getStringArrayListExtra("SELECTED_PHOTOS"))
    }
}
