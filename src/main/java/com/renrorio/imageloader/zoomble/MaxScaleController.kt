/*
 * Lets a zoom controller's upper zoom limit be read and changed.
 */
package com.renrorio.imageloader.zoomble

/**
 * A zoom controller whose largest zoom can be set (the gallery sets it from the image's size).
 */
interface MaxScaleController {
    var maxScale: Float
}
