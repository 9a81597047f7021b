/*
 * Receives progress percentages, integer error codes and completion from a file download.
 */
package com.renrorio.mainact.download

interface DownloadCallback {
    fun onProgress(progress: Int)

    fun onError(error: Int)

    fun onSuccess()

}
