/*
 * Callback for checking a photo, given its position, item and checked count, returning a Boolean.
 */
package com.renrorio.util.photopicker.listener

import com.renrorio.util.photopicker.entity.PhotoItem

interface OnPhotoCheckListener {
    fun onPhotoCheck(position: Int, photo: PhotoItem, checkedNum: Int): Boolean
}
