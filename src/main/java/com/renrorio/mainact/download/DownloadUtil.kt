/*
 * Downloads a file with the shared OkHttp client into a given path, reports progress through a
 * DownloadCallback, and builds or launches APK install intents. A single isDownloading flag blocks
 * a second downloadFile call until the current one fails or finishes, or until setDownloading
 * resets it. DownloadReceiver handles DownloadManager completion broadcasts and opens an installer
 * for files under the app's download directory.
 */
package com.renrorio.mainact.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.renrorio.EsunApplication
import com.renrorio.netclient.HttpClientManager
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.FileUtil
import com.renrorio.util.other.ToastUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object DownloadUtil {
    /**
     * Set at the start of downloadFile and cleared on each failure or completion path.
     */
    private var isDownloading = false
    /**
     * 文件下载
     */
    @JvmStatic
    fun downloadFile(url: String, filePath: String, downloadCallBack: DownloadCallback) {
        // A call made while another download is running returns without invoking any callback.
        if (isDownloading) {
            return
        }
        isDownloading = true
        val request = Request.Builder().url(url).build()
        HttpClientManager.instance?.primaryClient?.newCall(request)?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                downloadCallBack.onError(2)
                setDownloading(false)
            }

            override fun onResponse(call: Call, response: Response) {
                var `is`: InputStream? = null
                val buf = ByteArray(1024 * 4)
                var len = 0
                var fos: FileOutputStream? = null
                try {
                    `is` = response.body()!!.byteStream()
                    val total = response.body()!!.contentLength()
                    // Bodies under 1 MiB (1,048,576 bytes) are rejected with error code 2. OkHttp
                    // reports -1 for an unknown length, so responses without a Content-Length are
                    // rejected too.
                    if (total < 1024 * 1024) {
                        LogUtil.e("包大小有误")
                        downloadCallBack.onError(2)
                        setDownloading(false)
                        return
                    }
                    val file = File(filePath)
                    fos = FileOutputStream(file)
                    var sum: Long = 0
                    var progress: Int
                    var i = 0
                    len = `is`.read(buf)
                    while (len != -1) {
                        fos.write(buf, 0, len)
                        sum += len.toLong()
                        // Percentage of bytes written so far: 2,097,152 of 4,194,304 bytes gives
                        // 50.
                        progress = (sum * 1.0f / total * 100).toInt()
                        // Progress is reported on chunks 0, 10, 20 and so on, roughly every 40 KiB
                        // with the 4 KiB buffer. The last progress value can therefore be below
                        // 100 before onSuccess.
                        if (i % 10 == 0) {
                            downloadCallBack.onProgress(progress)
                            setDownloading(true)
                        }
                        i++
                        len = `is`.read(buf)
                    }
                    fos.flush()
                    downloadCallBack.onSuccess()
                    setDownloading(false)
                } catch (e: Exception) {
                    // Any exception while reading or writing, including a missing body, reports
                    // error code 2.
                    downloadCallBack.onError(2)
                    setDownloading(false)
                } finally {
                    // Both streams are closed on every path, including the early return for small
                    // bodies, and close failures are ignored.
                    try {
                        `is`?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }
                }
                setDownloading(false)
            }
        })
    }

    /**
     * For an existing file, calls FileUtil.setFilePermission on the file and its parent and
     * returns an ACTION_VIEW install intent. A missing file yields an empty Intent whose action is
     * null, which installApk checks before starting anything.
     */
    @JvmStatic
    fun createInstallIntent(fileName : String): Intent {
        val f : File = File(fileName)
        if (f.exists()) {
            FileUtil.setFilePermission(fileName)
            val dir: String = File(fileName).parent
            FileUtil.setFilePermission(dir)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // From Android N onward, a FileProvider content URI with authority
            // "<packageName>.provider" and a read grant is used. Older versions get a plain file
            // URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val contentUri = FileProvider.getUriForFile(
                        EsunApplication.getInstance(),
                        (EsunApplication.getInstance().packageName).toString() + ".provider",
                        f)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                val uri = Uri.fromFile(f)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            }
            return intent
        }
        return Intent()
    }

    @JvmStatic
    fun installApk(mContext: Context, fileName: String) {
        val intent = createInstallIntent(fileName)
        if (intent.action != null) {
            mContext.startActivity(intent)
        }
    }

    @JvmStatic
    fun setDownloading(downloading : Boolean) {
        isDownloading = downloading
    }

    /**
     * Looks up the finished download by EXTRA_DOWNLOAD_ID (-1 if absent) and opens the package
     * installer only when its local URI lies under FileUtil.getDownloadDir().
     */
    class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            try {
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                val cursor = manager.query(query)
                var downloadSuccess = false
                if (cursor.moveToNext()) {
                    val fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    if (fileUri != null && fileUri.startsWith("file://" + FileUtil.getDownloadDir())) {
                        // 弹出安装页面
                        downloadSuccess = true
                        ToastUtil.showToast("下载完成，准备安装")
                        val uri = Uri.parse(fileUri)
                        val productIntent = Intent(Intent.ACTION_VIEW)
                        productIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        productIntent.setDataAndType(uri, "application/vnd.android.package-archive")
                        context.startActivity(productIntent)
                    }
                }
                // A missing row, a null URI or a path outside the download directory all end here
                // with an error toast.
                if (!downloadSuccess) {
                    ToastUtil.showToast("下载出错")
                }
            } catch (e: Throwable) {
                ToastUtil.showToast("下载出错")
            }
        }
    }
}
