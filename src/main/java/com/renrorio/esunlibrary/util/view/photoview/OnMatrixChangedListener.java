package com.renrorio.esunlibrary.util.view.photoview;

import android.graphics.RectF;

/**
 * Interface definition for a callback to be invoked when the internal Matrix has changed for
 * this View.
 * 
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because
     * the View's bounds have changed, or the user has zoomed.
     * 
     *设置一个监听函数，当该视图的内部Matrix发生改变时，该监听函数可以被调用
                                               ，也就是说该回调函数可以监听到控制Matrix变换的回调函数
     * @param rect - Bounds of the displayed Drawable.
     */
    void onMatrixChanged(RectF rect);
}
