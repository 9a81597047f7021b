/*
 * Forwards Fresco controller events for one DraweeView to an optional ImageLoadListener. On the
 * final image, when blurRadius is positive, it wraps an animated drawable's backend in
 * ImageLoader.BlurRequestHolder. It then reports the image info and success; submit maps to
 * onStart and failure to onFail.
 */
package com.renrorio.image

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.DraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.fresco.animation.drawable.AnimatedDrawable2

class BlurListenerAdapter(private val listener: ImageLoadListener?, private val draweeView: DraweeView<*>, private val blurRadius: Int) : BaseControllerListener<Any>() {

    override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
        // A null value passes the cast; a non-null value of another type throws
        // ClassCastException.
        val info = imageInfo as ImageInfo?
        if (blurRadius > 0) {
            // Only AnimatedDrawable2 animatables are wrapped. Static images skip this step.
            if (animatable is AnimatedDrawable2) {
                animatable.setAnimationBackend(ImageLoader.BlurRequestHolder(animatable.animationBackend, blurRadius))
            }
        }

        listener?.let {
            it.onMaxScaleWidth(info)
            // The bitmap is always null here because the view shows the image itself.
            it.onSuccess(draweeView, null)
        }

    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        listener?.onFail(draweeView, id, throwable)
    }

    override fun onSubmit(id: String?, imageInfo: Any?) {
        listener?.onStart(draweeView)
    }
}
