/*
 * Forwards Fresco controller events for one DraweeView to an optional ImageLoadListener: submit
 * becomes onStart, failure becomes onFail, and the final image becomes onSuccess with a null
 * bitmap. Unlike BlurListenerAdapter, it neither touches the animatable nor calls onMaxScaleWidth.
 */
package com.renrorio.image

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.DraweeView
import com.facebook.imagepipeline.image.ImageInfo

class ImageListenerAdapter(private val listener: ImageLoadListener?, private val draweeView: DraweeView<*>) : BaseControllerListener<Any>() {

    override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
        val info = imageInfo as ImageInfo?
        listener?.let {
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
