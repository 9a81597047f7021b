/*
 * Provides a pull-to-refresh header that shows an animated drawable in a SimpleDraweeView and
 * plays it only while a refresh runs. Each constructor inflates the header layout into itself,
 * points the view at a drawable resource and stops any animation. After that, onRefresh starts the
 * controller's animatable and onRefreshCompleted stops it, while onDrag leaves the image still.
 */
package com.renrorio.util.view.pull2refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.view.pull2refresh.OnRefreshListener
import com.renrorio.image.ImageLoader
import com.renrorio.mesportstore.R
import com.facebook.drawee.view.SimpleDraweeView

class MeSportRefreshHeader : LinearLayout, OnRefreshListener {
    private val mAnimView: SimpleDraweeView

    constructor(context: Context) : super(context) {
        mAnimView = LayoutInflater.from(context).inflate(R.layout.ptr_default_header, this).findViewById(R.id.pullrefresh_default_anim_view) as SimpleDraweeView
        val url = "res://${EsunApplication.getInstance().packageName}/${R.drawable.pull_refresh_gif_anim}"
        ImageLoader.loadUrl(mAnimView, url)
        resetView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mAnimView = LayoutInflater.from(context).inflate(R.layout.ptr_default_header, this).findViewById(R.id.pullrefresh_default_anim_view) as SimpleDraweeView
        val url = "res://${EsunApplication.getInstance().packageName}/${R.drawable.pull_refresh_gif_anim}"
        ImageLoader.loadUrl(mAnimView, url)
        resetView()
    }

    private fun resetView() {
        // The safe calls do nothing when there is no controller or no animatable yet, as before
        // the animated image has loaded.
        mAnimView.controller?.animatable?.stop()
    }

    override fun onDrag(progress: Float) {

    }

    override fun onRefresh() {
        // If the image has not finished loading, animatable is null and this refresh shows no
        // animation.
        mAnimView.controller?.animatable?.start()
    }

    override fun onRefreshCompleted() {
        mAnimView.controller?.animatable?.stop()
    }

    /**
     * The header takes the offered size as is and keeps its content pinned to the bottom edge.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        gravity = Gravity.BOTTOM
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY))
        setMeasuredDimension(width, height)
    }
}
