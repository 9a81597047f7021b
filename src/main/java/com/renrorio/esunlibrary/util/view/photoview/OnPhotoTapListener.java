package com.renrorio.esunlibrary.util.view.photoview;

import android.widget.ImageView;

/**
 * 一个回调函数，当用户在此view上运用触控时触发回调
 * 
 */
public interface OnPhotoTapListener {
    /**
     * A callback to receive where the user taps on a photo. You will only receive a
     * callback if the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     * 当用户触控在图片上时会接收回调函数，触摸在空白的地方就会被忽略
     * @param view
     *            - View the user tapped. 用户触摸的View
     * @param x
     *            - where the user tapped from the left of the Drawable, as
     *            percentage of the Drawable width.
     *            用户触摸的点在Drawable宽度的百分比，范围为0~1的浮点数(x轴方向)
     * @param y
     *            - where the user tapped from the top of the Drawable, as
     *            percentage of the Drawable height.
     *            用户点击的点在Drawable高度的百分比，范围为0~1的浮点数(y轴方向)
     */
    void onPhotoTap(ImageView view, float x, float y);
}
