package com.renrorio.util.photopicker.utils

import androidx.core.content.FileProvider

/**
 * PhotoPicker 的 FileProvider
 *
 */

class PhotoFileProvider : FileProvider()
