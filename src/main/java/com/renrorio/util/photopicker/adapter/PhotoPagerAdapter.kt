/*
 * Shows full-size photos one per page for preview. Each page is a plain ImageView filled by Glide
 * and removed again when the pager releases it.
 */
package com.renrorio.util.photopicker.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.RequestManager
import com.renrorio.util.photopicker.PhotoPickerActivity
import java.io.File

/**
 * 预览页：每页一张照片，点图片显示/隐藏标题栏
 */
class PhotoPagerAdapter(private val glide: RequestManager, private val paths: List<String>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        // FIT_CENTER shows the whole photo without cropping, unlike the grid's centerCrop.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        glide.load(File(paths[position])).into(imageView)
        // The click reaches the activity only when the container's context is a
        // PhotoPickerActivity. Otherwise the tap does nothing.
        imageView.setOnClickListener {
            (container.context as? PhotoPickerActivity)?.onViewpagerClick()
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // Clearing the Glide request on the removed view stops its load and releases its image.
        glide.clear(`object`)
    }

    override fun getCount(): Int = paths.size

    /**
     * Each page object is its own view, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    /**
     * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead of
     * keeping stale images.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
