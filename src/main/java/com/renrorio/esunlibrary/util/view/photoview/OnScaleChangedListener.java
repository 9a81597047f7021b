package com.renrorio.esunlibrary.util.view.photoview;

/**
 * Implement to receive each scale change along with the focal point it is centered on.
 */
public interface OnScaleChangedListener {
    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor the scale factor (>1 scale up, <1 scale down)
     *                    比例因子设为(>1 放大，<1 缩小)
     * @param focusX      focal point X position
     * @param focusY      focal point Y position
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
