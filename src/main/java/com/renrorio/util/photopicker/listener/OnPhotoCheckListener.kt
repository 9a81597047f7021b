package com.renrorio.util.photopicker.listener

import com.renrorio.util.photopicker.entity.Photo

interface OnPhotoCheckListener {
    /**
     * Returns a Boolean; checkedNum is the current count of checked photos.
     */
    fun onPhotoCheck(position: Int, photo: Photo?, checkedNum: Int): Boolean
}
