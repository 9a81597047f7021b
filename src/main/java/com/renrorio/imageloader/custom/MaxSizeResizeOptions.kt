package com.renrorio.imageloader.custom

import com.facebook.imagepipeline.d.e_2

/**
 * Caps the decoded size at 4000 by 4000.
 */
class MaxSizeResizeOptions :e_2(MAX_SIZE,MAX_SIZE, MAX_SIZE.toFloat()) {

    companion object {
        private const val MAX_SIZE = 4000
    }
}
