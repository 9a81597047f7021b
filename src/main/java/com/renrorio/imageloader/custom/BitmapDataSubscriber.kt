package com.renrorio.imageloader.custom

import android.graphics.Bitmap
import com.renrorio.esunlibrary.util.future.future
import com.facebook.imagepipeline.j.b_2
import com.facebook.imagepipeline.j.c_2
import e.c.d.h.a
import e.c.e.d_2
import e.c.e.e_2

abstract class BitmapDataSubscriber : d_2<a<c_2>>() {

    override fun f(dataSource: e_2<a<c_2>>) {
        // Results that are not finished are ignored.
        if (!dataSource.b()) {
            return
        }
        val imageReference = dataSource.f()
        val bitmap: Bitmap? = if (imageReference != null && imageReference.k() is b_2) {
            val closeableBitmap = imageReference.k() as b_2

            // The bitmap still belongs to the reference, which is closed in finally.
            closeableBitmap.o()
        } else {
            null
        }
        try {
            future<Bitmap> {
                main {
                    if (bitmap != null && !bitmap.isRecycled) {
                        // A copy is handed on so the caller keeps a bitmap after the reference is
                        // closed.
                        onBitmapLoaded(Bitmap.createBitmap(bitmap))
                    } else {
                        onBitmapLoaded(null)
                    }
                }
            }
        } catch (e: Exception) {
            // On failure the subscriber still gets one onBitmapLoaded call, with null.
            future<Bitmap> {
                main {
                    onBitmapLoaded(null)
                }
            }
        } finally {
            a.i(imageReference)
        }
    }

    protected abstract fun onBitmapLoaded(bitmap: Bitmap?)
}
