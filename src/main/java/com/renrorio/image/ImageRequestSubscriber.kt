/*
 * Receives the result of a Fresco decoded-image fetch and reports it to an optional
 * ImageLoadListener, passing no view. A pipeline failure passes on the data source's cause, a
 * loaded bitmap goes to onSuccess, and a null bitmap becomes onFail with a new Throwable.
 */
package com.renrorio.image

import android.graphics.Bitmap
import com.renrorio.imageloader.custom.BitmapDataSubscriber
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableImage

class ImageRequestSubscriber(private val listener: ImageLoadListener?) : BitmapDataSubscriber() {

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        listener?.onFail(null, null, dataSource.failureCause)
    }

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        listener?.let {
            if (bitmap == null) {
                it.onFail(null, null, Throwable("bitmap is null"))
            } else {
                it.onSuccess(null, bitmap)
            }
        }
    }

}
