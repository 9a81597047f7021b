/*
 * Receives results from a Fresco DataSource and reports the decoded bitmap, or null, to
 * onBitmapLoaded inside the main block of future. The bitmap passes through Bitmap.createBitmap
 * before the image reference is closed in finally. Subclasses therefore get a bitmap obtained
 * before that release, and every failure path reports null.
 */
package com.renrorio.imageloader.custom

import android.graphics.Bitmap
import com.renrorio.esunlibrary.util.future.future
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage

abstract class BitmapDataSubscriber : BaseDataSubscriber<CloseableReference<CloseableImage>>() {

    override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        // Intermediate results are ignored, and the subscriber acts only once the source is
        // finished.
        if (!dataSource.isFinished) {
            return
        }
        val imageReference = dataSource.result
        // A result that is not a CloseableBitmap, or no result at all, produces null.
        val bitmap: Bitmap? = if (imageReference != null && imageReference.get() is CloseableBitmap) {
            val closeableBitmap = imageReference.get() as CloseableBitmap

            closeableBitmap.underlyingBitmap
        } else {
            null
        }
        try {
            // A recycled bitmap is not passed to createBitmap and is reported as null.
            val copy = if (bitmap != null && !bitmap.isRecycled) Bitmap.createBitmap(bitmap) else null
            future<Bitmap> {
                main {
                    if (copy != null) {
                        onBitmapLoaded(copy)
                    } else {
                        onBitmapLoaded(null)
                    }
                }
            }
        } catch (e: Exception) {
            // If the bitmap cannot be created, the subscriber still gets a callback, with null.
            future<Bitmap> {
                main {
                    onBitmapLoaded(null)
                }
            }
        } finally {
            // Runs on every path, including when the result was null.
            CloseableReference.closeSafely(imageReference)
        }
    }

    protected abstract fun onBitmapLoaded(bitmap: Bitmap?)
}
