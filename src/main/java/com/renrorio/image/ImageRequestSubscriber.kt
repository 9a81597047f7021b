package com.renrorio.image

import android.graphics.Bitmap
import com.renrorio.imageloader.custom.BitmapDataSubscriber
import e.c.d.h.a
import e.c.e.e_2

/**
 * Adapts bitmap results to ImageLoadListener. The view argument is always null.
 */
class ImageRequestSubscriber(private val listener: ImageLoadListener?) : BitmapDataSubscriber() {

    override fun onFailure(dataSource: e_2<a<com.facebook.imagepipeline.j.c_2>>) {
        listener?.onFail(null, null, dataSource.c())
    }

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        listener?.let {
            // A null bitmap is reported as a failure, never as a success.
            if (bitmap == null) {
                it.onFail(null, null, Throwable("bitmap is null"))
            } else {
                it.onSuccess(null, bitmap)
            }
        }
    }

}
