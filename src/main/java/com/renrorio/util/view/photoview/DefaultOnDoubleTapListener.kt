/*
 * Handles taps for a photo attacher. A double tap steps the scale from below medium to medium,
 * from medium to maximum, and from maximum back to minimum, zooming around the tap point. A single
 * tap is reported to the photo-tap listener as a fraction of the displayed image, or else to the
 * view-tap listener.
 */
package com.renrorio.util.view.photoview

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Default onDoubleTapListener implementation
 */
class DefaultOnDoubleTapListener(photoViewAttacher: PhotoViewAttacher) : GestureDetector.OnDoubleTapListener {

    private var photoViewAttacher: PhotoViewAttacher? = null

    init {
        setPhotoViewAttacher(photoViewAttacher)
    }

    fun setPhotoViewAttacher(newPhotoViewAttacher: PhotoViewAttacher) {
        this.photoViewAttacher = newPhotoViewAttacher
    }

    /**
     * With medium 1.75 and maximum 3, a scale of 2 goes to 3, and 3 goes back to the minimum.
     */
    override fun onDoubleTap(ev: MotionEvent): Boolean {
        val attacher = photoViewAttacher ?: return false

        // An ArrayIndexOutOfBoundsException from scaling is swallowed, and the double tap still
        // counts as handled.
        try {
            val scale = attacher.scale
            val x = ev.x
            val y = ev.y

            if (scale < attacher.mediumScale) {
                attacher.setScale(attacher.mediumScale, x, y, true)
            } else if (scale >= attacher.mediumScale && scale < attacher.maximumScale) {
                attacher.setScale(attacher.maximumScale, x, y, true)
            } else {
                attacher.setScale(attacher.minimumScale, x, y, true)
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
        }

        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val attacher = photoViewAttacher ?: return false
        val imageView = attacher.imageView

        if (null != attacher.onPhotoTapListener) {
            val displayRect = attacher.displayRect

            if (null != displayRect) {
                val x = e.x
                val y = e.y

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // The tap becomes a 0..1 fraction of the image, e.g. x 50 over a rect starting
                    // at 0 and 200 wide gives 0.25.
                    val xResult = (x - displayRect.left) / displayRect.width()
                    val yResult = (y - displayRect.top) / displayRect.height()

                    attacher.onPhotoTapListener!!.onPhotoTap(imageView!!, xResult, yResult)
                    return true
                }
            }
        }
        // Reached when there is no photo listener, no display rect, or the tap is outside the
        // image; the event is still reported as not handled.
        if (attacher.onViewTapListener != null) {
            attacher.onViewTapListener!!.onViewTap(imageView!!, e.x, e.y)
        }

        return false
    }
}
