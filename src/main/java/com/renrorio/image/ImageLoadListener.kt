/*
 * Base callback type whose bodies are empty, so callers override only the events they need; the
 * adapters and subscribers in this package call onStart, onSuccess, onFail and onMaxScaleWidth.
 */
package com.renrorio.image

import android.graphics.Bitmap
import com.facebook.drawee.view.DraweeView
import com.facebook.imagepipeline.image.ImageInfo

open class ImageLoadListener {

    open fun onSuccess(draweeView: DraweeView<*>?, bitmap: Bitmap?) {
    }

    open fun onFail(draweeView: DraweeView<*>?, id: String?, throwable: Throwable?) {}

    open fun onFinish(draweeView: DraweeView<*>?) {}

    open fun onStart(draweeView: DraweeView<*>?) {}

    open fun onMaxScaleWidth(imageInfo: ImageInfo?) {}
}
