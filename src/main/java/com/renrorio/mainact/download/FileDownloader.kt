/*
 * Downloads a URL into a local file with OkHttp and reports content length, progress, speed,
 * completion and failure through callbacks that the caller registers in a builder block. download
 * prepares an empty target file and enqueues the call. An application interceptor then swaps in a
 * response body whose source copies each chunk into the file and counts the bytes. Draining that
 * body in onResponse drives the writes. Meanwhile DownloadMonitor runs a thread that reports
 * progress about once a second until done is set, and the returned DownloadCallbacks lets the
 * caller cancel between reads.
 */
package com.renrorio.mainact.download

import android.os.Looper
import android.os.SystemClock
import android.webkit.URLUtil
import com.renrorio.esunlibrary.util.future.future
import com.renrorio.util.log.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

object FileDownloader {

    /**
     * Download file from url to place path.
     *
     * @param url The download url.
     * @param placePath The place path.
     * @param callback The callback which is called for set callback.
     *
     * @return The DownloadCallbacks.
     */
    fun download(url: String?, placePath: String, callback: DownloadCallbacks.() -> Unit): DownloadCallbacks? {
        val downloadCallbacks = DownloadCallbacks()
        // The caller's block runs first, so the callbacks are registered before any error below
        // can be reported.
        callback.invoke(downloadCallbacks)
        val downloadMonitor = DownloadMonitor(downloadCallbacks)

        if (!URLUtil.isValidUrl(url)) {
            downloadMonitor.onError(Exception("URL不正确"))
            return null
        }
        // isValidUrl has already rejected null, and require smart-casts url to String for
        // enqueueRequest.
        require(url != null)

        val placeFile = File(placePath)
        // The old file is removed because createNewFile below returns false, which is reported as
        // a failure, whenever the file still exists.
        if (placeFile.exists()) {
            placeFile.delete()
        }
        try {
            val dir = placeFile.parentFile
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    downloadMonitor.onError(Exception("无法创建目录"))
                    return null
                }
            }
            if (!placeFile.createNewFile()) {
                downloadMonitor.onError(Exception("无法创建文件"))
                return null
            }

            // The call is asynchronous, so this returns at once and results arrive only through
            // the callbacks.
            enqueueRequest(url, placeFile, downloadMonitor, downloadCallbacks)

            return downloadCallbacks
        } catch (e: IOException) {
            downloadMonitor.onError(e)
        }

        return null
    }

    /**
     * The download callbacks.
     */
    open class DownloadCallbacks {

        /**
         * The callback which is called for updating the progress.
         */
        var downloadingCallback: ((progress: Float) -> Unit)? = null
            private set

        /**
         * The callback which is called for updating the speed.
         */
        var speedCallback: ((speed: Long) -> Unit)? = null
            private set

        /**
         * The callback which is called for updating the content length.
         */
        var contentLengthCallback: ((contentLength: Long) -> Unit)? = null
            private set

        /**
         * The callback which is called for the complete.
         */
        var completeCallback: (() -> Unit)? = null
            private set

        /**
         * The callback which is called for the failure.
         */
        var failureCallback: ((message: String) -> Unit)? = null
            private set

        /**
         * This flag is polled only in onResponse before each 4096-byte read, so cancelling stops
         * at the next chunk and is reported as a failure.
         */
        private var cancelled = false

        fun cancel() {
            cancelled = true
        }

        fun isCancelled(): Boolean {
            return cancelled
        }

        fun complete(complete: () -> Unit) {
            completeCallback = complete
        }

        fun failure(failure: (message: String) -> Unit) {
            failureCallback = failure
        }

        fun downloading(downloading: (progress: Float) -> Unit) {
            downloadingCallback = downloading
        }

        fun contentLength(contentLength: (contentLength: Long) -> Unit) {
            contentLengthCallback = contentLength
        }

        fun speed(speed: (speed: Long) -> Unit) {
            speedCallback = speed
        }
    }

    /**
     * The download monitor class.
     *
     * @param callbacks The DownloadCallbacks.
     */
    private class DownloadMonitor(private val callbacks: DownloadCallbacks) {

        /**
         * The monitor thread polls done while the reading and callback threads set it, hence
         * volatile.
         */
        @Volatile
        private var done = false
        /**
         * Guards bytesReceived and the last-sample fields shared by the reading thread and the
         * monitor thread.
         */
        private val progressLock = ByteArray(0)
        private var contentLength = 0L
        private var bytesReceived = 0L
        private var lastSpeedTime = 0L
        private var lastBytesReceived = 0L
        private var intervalMillis = 1000L
        /**
         * waitLock and ready form a one-shot handshake that holds awaitReady until the monitor
         * thread is running.
         */
        private val waitLock = Object()
        private var ready = false

        /**
         * With 150000 bytes received, 50000 at the last sample and 1000 ms elapsed, speed is
         * 100000*1000/1000 = 100000 bytes per second. With 250000 of 1000000 bytes received,
         * progress is 0.25. An unknown length (-1) gives progress 0.
         */
        private fun reportProgress() {
            @Suppress("UnnecessaryVariable")
            val (progress, speed) =
                    synchronized(progressLock) {
                        val time = SystemClock.elapsedRealtime()
                        val speed = (bytesReceived - lastBytesReceived) * 1000 / (time - lastSpeedTime)
                        lastBytesReceived = bytesReceived

                        val progress = if (contentLength > 0) bytesReceived * 1f / contentLength else 0f
                        lastSpeedTime = time

                        return@synchronized progress to speed
                    }

            // The callbacks run outside the lock, so caller code never holds progressLock.
            future {
                main {
                    callbacks.downloadingCallback?.invoke(progress)
                    callbacks.speedCallback?.invoke(speed)
                }
            }
        }

        /**
         * Every IOException, including timeouts and the size mismatch from onComplete, maps to one
         * fixed text. Other exceptions use their message, or the fixed unknown text if they have
         * none.
         */
        private fun describeError(e: Exception?): String {
            return when (e) {
                is IOException -> "连接超时"
                is DownloadCancelledException -> "下载取消"
                null -> "未知错误"
                else -> e.message ?: "未知错误"
            }
        }

        /**
         * Add the bytes received.
         *
         * @param b The bytes received.
         */
        fun addBytesReceived(b: Long) {
            // Okio returns -1 at end of stream, so non-positive counts are skipped and never lower
            // the total.
            if (b <= 0) {
                return
            }
            synchronized(progressLock) {
                bytesReceived += b
            }
        }

        /**
         * The download complete callback.
         */
        fun onComplete() {
            // Success is reported only when every announced byte arrived, or when no length was
            // announced. Otherwise the download counts as failed.
            val sizeDiff = contentLength - bytesReceived
            // With a length of 1000 and 1000 bytes received, the diff is 0, so progress is forced
            // to 1 before completion. With 900 received, the mismatch IOException is reported
            // instead.
            if (contentLength < 0 || sizeDiff == 0L) {
                future {
                    main {
                        callbacks.downloadingCallback?.invoke(1f)
                        callbacks.completeCallback?.invoke()
                    }
                }
            } else {
                onError(IOException("receive size no match content length , except $contentLength , got $bytesReceived"))
            }

            done = true
        }

        /**
         * The download error callback.
         *
         * @param e The exception.
         */
        fun onError(e: Exception?) {
            LogUtil.e(FileDownloader::class.simpleName!!, e?.apply { printStackTrace() }?.message ?: "Unknown error")
            // On the main looper the failure callback runs directly; from other threads, such as
            // OkHttp's callback thread, it goes through future { main { } }.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                future {
                    main {
                        callbacks.failureCallback?.invoke(describeError(e))
                    }
                }
            } else {
                callbacks.failureCallback?.invoke(describeError(e))
            }
            // The monitor thread exits at its next loop check, possibly after one more sleep and
            // report.
            done = true
        }

        /**
         * Mark the download monitor is done.
         */
        fun markDone() {
            // Called from onResponse's finally block so the monitor thread stops on every path out
            // of the read loop.
            done = true
        }

        /**
         * Start the download monitor.
         *
         * @param contentLength The length of content.
         */
        fun startMonitor(contentLength: Long) {
            // Stored before the thread starts so that reportProgress and onComplete compare
            // against it; it is -1 when the response gives no length.
            this.contentLength = contentLength
            future {
                main {
                    callbacks.contentLengthCallback?.invoke(contentLength)
                }
            }

            thread {
                synchronized(waitLock) {
                    ready = true
                    waitLock.notifyAll()
                }
                // The start time is set before the first sample, so the first speed covers roughly
                // the first interval.
                lastSpeedTime = SystemClock.elapsedRealtime()
                while (!done) {
                    Thread.sleep(intervalMillis)
                    reportProgress()
                }
            }
        }

        /**
         * Wait ready.
         */
        fun awaitReady() {
            // Checking ready under the lock keeps a signal that was sent before this call from
            // being missed.
            synchronized(waitLock) {
                if (!ready) {
                    waitLock.wait()
                }
            }
        }
    }

    private fun enqueueRequest(url: String, placeFile: File, downloadMonitor: DownloadMonitor, callbacks: DownloadCallbacks) {
        // A new client is built for each download. A 5-second read timeout during body reads
        // surfaces as an IOException in the read loop.
        val client = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor {
                    // As an application interceptor it sees the decoded response and swaps in the
                    // progress-tracking body before the call's response reaches onResponse.
                    interceptResponse(downloadMonitor, placeFile, it)
                }
                .build()

        val request = Request.Builder()
                .url(url)
                .get()
                .build()

        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                downloadMonitor.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body()!!

                    // Draining the stream drives the intercepted source, which writes the file
                    val inputStream = body.byteStream()
                    // The bytes read into this buffer are discarded; its size only sets how often
                    // cancellation is checked.
                    val buffer = ByteArray(4096)
                    var size: Int
                    inputStream.use {
                        do {
                            if (callbacks.isCancelled()) {
                                // The exception is caught below and reported through onError with
                                // the cancelled text.
                                throw DownloadCancelledException()
                            }
                            // read returns -1 at end of stream, which ends the loop. Closing the
                            // stream through use also closes FileTeeSource and its file stream.
                            size = inputStream.read(buffer)
                        } while (size > 0)
                    }
                    // This is reached only after the whole stream was read; onComplete then checks
                    // the count against the announced length.
                    downloadMonitor.onComplete()
                } catch (e: Exception) {
                    downloadMonitor.onError(e)
                } finally {
                    downloadMonitor.markDone()
                }
            }
        })
    }

    private fun interceptResponse(downloadMonitor: DownloadMonitor, placeFile: File, chain: Interceptor.Chain): Response {
        // The wrapped body replaces the original in the returned copy, so onResponse reads only
        // through ProgressResponseBody.
        val response = chain.proceed(chain.request())
        val builder = response.newBuilder()
        val responseBody = response.body()!!
        return builder.body(ProgressResponseBody(responseBody, downloadMonitor, placeFile)).build()
    }

    private class ProgressResponseBody(private val delegate: ResponseBody, private val downloadMonitor: DownloadMonitor, private val placeFile: File) : ResponseBody() {

        override fun contentLength(): Long {
            // Length and type pass through unchanged; only source is replaced.
            return delegate.contentLength()
        }

        override fun contentType(): MediaType? {
            return delegate.contentType()
        }

        override fun source(): BufferedSource {
            // Each call builds a new ProgressSource, which starts the monitor and reopens the file
            // output.
            return Okio.buffer(ProgressSource(delegate, downloadMonitor, placeFile))
        }
    }

    private class ProgressSource(responseBody: ResponseBody, private val downloadMonitor: DownloadMonitor, placeFile: File) : ForwardingSource(FileTeeSource(placeFile, responseBody.source())) {

        init {
            // Construction blocks until the monitor thread runs, so counting starts with a live
            // monitor.
            downloadMonitor.startMonitor(responseBody.contentLength())
            downloadMonitor.awaitReady()
        }

        override fun read(sink: Buffer, byteCount: Long): Long {
            // By now FileTeeSource has written these bytes to the file, so the count covers bytes
            // stored on disk.
            val bytesRead = super.read(sink, byteCount)
            downloadMonitor.addBytesReceived(bytesRead)
            return bytesRead
        }
    }

    /**
     * Copies every chunk read from the source into the file.
     */
    private class FileTeeSource(file: File, source: BufferedSource) : ForwardingSource(source) {

        /**
         * Opening the stream truncates the file, so it holds only bytes read through this source.
         */
        private val outputStream = FileOutputStream(file)

        @Throws(IOException::class)
        override fun close() {
            super.close()
            outputStream.close()
        }

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            if (bytesRead > 0) {
                // Copies bytesRead bytes from offset 0 of sink into the file; the -1 returned at
                // end of stream copies nothing.
                sink.copyTo(outputStream, 0, bytesRead)
            }
            return bytesRead
        }
    }

    /**
     * Thrown only by the read loop in onResponse, and describeError maps it to the cancelled text.
     */
    private class DownloadCancelledException : Exception()
}
