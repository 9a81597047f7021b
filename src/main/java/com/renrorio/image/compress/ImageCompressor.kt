/*
 * Reads only the image bounds first and picks a power-of-two sample size from them. It then
 * decodes once at that size, writes the result and returns the new file. IOException covers both
 * unreadable images and failed writes.
 */
package com.renrorio.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Shrinks an image before upload (RequestClient, files marked isCompressed): at most 1280 px on the
 * longer side, JPEG at quality 80, written under the destination directory with the same name.
 */
class ImageCompressor(private val context: Context) {

    private var destinationDirectoryPath: String = context.cacheDir.path + File.separator + "images"

    fun setDestinationDirectoryPath(path: String): ImageCompressor {
        destinationDirectoryPath = path
        return this
    }

    @Throws(IOException::class)
    fun compressToFile(imageFile: File): File {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFile.absolutePath, bounds)
        var sampleSize = 1
        // Doubles until the longer side fits. For 4000 x 3000, the sides 4000 and 2000 exceed 1280
        // but 1000 does not, so sampleSize is 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        // An unreadable file leaves the bounds at -1, so sampleSize stays 1 and this decode
        // returns null, which ends in the exception.
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                ?: throw IOException("cannot decode " + imageFile.path)
        val destination = File(destinationDirectoryPath, imageFile.name)
        destination.parentFile?.mkdirs()
        FileOutputStream(destination).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return destination
    }

    companion object {
        private const val MAX_SIZE = 1280
    }
}
