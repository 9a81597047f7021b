/*
 * Resize options that cap width and height at 4000, with the same value as the third argument.
 */
package com.renrorio.imageloader.custom

import com.facebook.imagepipeline.common.ResizeOptions

class MaxSizeResizeOptions :ResizeOptions(MAX_SIZE,MAX_SIZE, MAX_SIZE.toFloat()) {

    companion object {
        private const val MAX_SIZE = 4000
    }
}
