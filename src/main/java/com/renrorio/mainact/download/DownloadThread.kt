/*
 * Runs DownloadUtil.downloadFile on a separate thread with the given URL, target path and
 * callback.
 */
package com.renrorio.mainact.download

class DownloadThread (private val url: String, private val filePath: String, private val callback: DownloadCallback) : Thread() {
    override fun run() {
        super.run()
        DownloadUtil.downloadFile(url, filePath, callback)
    }

}
