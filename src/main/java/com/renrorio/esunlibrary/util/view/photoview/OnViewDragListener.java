package com.renrorio.esunlibrary.util.view.photoview;

/**
 * A callback to be invoked when the ImageView is dragged.
 */
public interface OnViewDragListener {
    
    
    /**
     * Callback for when the photo is experiencing a drag event. This cannot be invoked when the
     * user is scaling.
     * 当图片在拖动过程中触发回调，但是用户在进行拉伸/缩放图片的时候就不会触发这个回调
     * @param dx X 移动的距离
     * @param dy Y 移动的距离
     */
    void onDrag(float dx, float dy);
}
