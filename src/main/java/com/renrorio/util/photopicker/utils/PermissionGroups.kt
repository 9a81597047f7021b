/*
 * Keeps one single-permission array each for camera, storage write and storage read, and each
 * getter returns the same shared array instance.
 */
package com.renrorio.util.photopicker.utils

import android.Manifest

object PermissionGroups {

    fun getCameraPermissions(): Array<String> =
        CAMERA_PERMISSIONS

    private val WRITE_STORAGE_PERMISSIONS =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun getWriteStoragePermissions(): Array<String> =
        WRITE_STORAGE_PERMISSIONS

    private val READ_STORAGE_PERMISSIONS =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    fun getReadStoragePermissions(): Array<String> =
        READ_STORAGE_PERMISSIONS


    /**
     * This is declared after its getter, but the object finishes initializing before any outside
     * call, so the getter sees it set.
     */
    private val CAMERA_PERMISSIONS =
        arrayOf(Manifest.permission.CAMERA)
}
