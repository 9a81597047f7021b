package com.renrorio.esunlibrary.util.view.photoview;

import android.view.MotionEvent;

/**
 * A simple callback that can listen to when a fling gesture happens on the view.
 */
public interface OnSingleFlingListener {

	/**
	 * A callback to receive when a fling event has occurred. This will be called on the end of a fling gesture
	 *
	 * @param e1 The first down motion event that started the fling.
	 * @param e2 The move motion event that triggered the current onFling.
	 * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
	 * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
	 */
	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
