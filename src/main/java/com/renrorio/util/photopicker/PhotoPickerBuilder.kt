/*
 * Builds the Intent that opens the photo picker. Each setter stores one option and returns the
 * builder, so calls can be chained. The values are only read when getIntent runs, so setters
 * called after start have no effect on a picker that is already open.
 */
package com.renrorio.util.photopicker

import android.app.Activity
import android.content.Intent

/**
 * 打开照片选择页（PhotoPickerActivity），选中的路径在 onActivityResult 中以 "SELECTED_PHOTOS" 返回
 */
class PhotoPickerBuilder {
    /**
     * The defaults apply when a setter is not called: camera shown, GIF hidden, preview on, up to
     * 9 photos in 3 columns.
     */
    private var showCamera = true
    private var showGif = false
    private var selectAvatar = false
    private var preview = true
    private var maxCount = 9
    private var multiSelect = true
    private var columnCount = 3

    fun setShowCamera(showCamera: Boolean) = apply { this.showCamera = showCamera }

    fun setShowGif(showGif: Boolean) = apply { this.showGif = showGif }

    /**
     * 选头像：点选一张即进入裁剪页（ClipPersonIconActivity）
     */
    fun setSelectAvatar(selectAvatar: Boolean) = apply { this.selectAvatar = selectAvatar }

    fun setPreview(preview: Boolean) = apply { this.preview = preview }

    fun setMaxCount(maxCount: Int) = apply { this.maxCount = maxCount }

    /**
     * false 时只选一张
     */
    fun setMultiSelect(multiSelect: Boolean) = apply { this.multiSelect = multiSelect }

    fun setColumnCount(columnCount: Int) = apply { this.columnCount = columnCount }

    fun getIntent(activity: Activity): Intent = Intent(activity, PhotoPickerActivity::class.java).apply {
        putExtra("SHOW_CAMERA", showCamera)
        putExtra("SHOW_GIF", showGif)
        putExtra("SELECT_AVATAR", selectAvatar)
        putExtra("PREVIEW_ENABLED", preview)
        // Single-select overrides the stored limit. With maxCount 9 and multiSelect false, the
        // picker receives 1.
        putExtra("MAX_COUNT", if (multiSelect) maxCount else 1)
        putExtra("column", columnCount)
    }

    /**
     * The caller's onActivityResult must match this requestCode to read the selected paths.
     */
    fun start(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(getIntent(activity), requestCode)
    }
}
