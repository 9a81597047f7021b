package com.renrorio.image

import android.graphics.drawable.Animatable
import com.facebook.drawee.b.d_2
import com.facebook.drawee.view.c_2
import com.facebook.imagepipeline.j.g_2
import e.c.g.a.c.a

/**
 * Routes controller events to an ImageLoadListener. When blurRadius > 0 it also wraps animated
 * images in BlurRequestHolder.
 */
class BlurListenerAdapter(private val listener: ImageLoadListener?, private val draweeView: c_2<*>, private val blurRadius: Int) : d_2() {

    override fun b(id: String?, imageInfo: Any?, animatable: Animatable?) {
        val info = imageInfo as g_2?
        if (blurRadius > 0) {
            // Only animatables of type a are wrapped. Static images skip this step.
            if (animatable is a) {
                animatable.d(ImageLoader.BlurRequestHolder(animatable.c(), blurRadius))
            }
        }

        // onMaxScaleWidth runs before onSuccess. The bitmap is always null here.
        listener?.let {
            it.onMaxScaleWidth(info)
            it.onSuccess(draweeView, null)
        }

    }

    override fun c(id: String?, throwable: Throwable?) {
        listener?.onFail(draweeView, id, throwable)
    }

    override fun e(id: String?, imageInfo: Any?) {
        listener?.onStart(draweeView)
    }
}
