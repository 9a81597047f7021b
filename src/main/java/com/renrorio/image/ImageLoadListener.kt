package com.renrorio.image

import android.graphics.Bitmap
import com.facebook.drawee.view.c_2
import com.facebook.imagepipeline.j.g_2

/**
 * Every callback is a no-op, so subclasses override only what they need. draweeView is null on the
 * bitmap path, and bitmap is null on the view path.
 */
open class ImageLoadListener {

    open fun onSuccess(draweeView: c_2<*>?, bitmap: Bitmap?) {
    }

    open fun onFail(draweeView: c_2<*>?, id: String?, throwable: Throwable?) {}

    open fun onFinish(draweeView: c_2<*>?) {}

    open fun onStart(draweeView: c_2<*>?) {}

    open fun onMaxScaleWidth(imageInfo: g_2?) {}
}
