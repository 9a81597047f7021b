package com.renrorio.util.photopicker.entity

/**
 * 相册中的一张照片
 */
data class PhotoItem(val path: String)
