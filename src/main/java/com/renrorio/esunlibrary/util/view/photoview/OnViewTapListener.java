package com.renrorio.esunlibrary.util.view.photoview;

import android.view.View;

/**
 * A callback to be invoked when the View is tapped with a single tap.
 *
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will only receive a callback
     * if the user taps on the actual ImageView, not on empty space.
     * 该方法将会接收到一个点击在哪个View(哪个空间)的回调，当然你也懂的，只有你
     * 点击到View上才能够获取它的回调函数，点击到非View上是不能够获取view的回调函数的
     * @param view
     *            View the user tapped.
     * @param x
     *            where the user tapped from the Left of the View.
     *            点击的点距离此view左边的长度
     * @param y
     *            where the user tapped from the Top of the View.
     *            点击的点距离此view顶部的长度
     */
    void onViewTap(View view, float x, float y);
}
