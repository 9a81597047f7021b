package com.renrorio.image

import android.graphics.drawable.Animatable
import com.facebook.drawee.b.d_2
import com.facebook.drawee.view.c_2
import com.facebook.imagepipeline.j.g_2

/**
 * Forwards controller events to the listener. onSuccess always gets a null bitmap.
 */
class ImageListenerAdapter(private val listener: ImageLoadListener?, private val draweeView: c_2<*>) : d_2() {

    override fun b(id: String?, imageInfo: Any?, animatable: Animatable?) {
        val info = imageInfo as g_2?
        listener?.let {
            it.onSuccess(draweeView, null)
        }
    }

    /**
     * Failure passes through the controller id and throwable unchanged.
     */
    override fun c(id: String?, throwable: Throwable?) {
        listener?.onFail(draweeView, id, throwable)
    }

    override fun e(id: String?, imageInfo: Any?) {
        listener?.onStart(draweeView)
    }
}
