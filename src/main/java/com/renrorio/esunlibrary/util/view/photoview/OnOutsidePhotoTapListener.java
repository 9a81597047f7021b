package com.renrorio.esunlibrary.util.view.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the user taps outside the photo.
 * 
 * 
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive when the user taps outside the actual photo.
     * 
     * @param imageView
     *            - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
