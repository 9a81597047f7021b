/*
 * Downloads an APK named by the "url" extra and shows its state in notifications: 10001 tracks
 * progress, 10002 offers install once the download is done, and 10003 reports failure.
 * onStartCommand stores the NotificationManager before the IntentService passes the intent to
 * startDownload. startDownload posts 10001, requests storage read permission and then starts a
 * DownloadThread. The thread reports through the base class callback, which reaches onProgress,
 * onError and onDownloadComplete. These methods share the builder, notification, title and
 * filePath fields that startDownload fills.
 */
package com.renrorio.mainact.download

import core.digest.hash.ext.md5
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.renrorio.EsunApplication
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.FileUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.permission.PermissionCallback
import com.renrorio.util.permission.PermissionUtil
import com.renrorio.util.permission.result.PermissionResult
import java.io.File

class AppDownloadService : DownloadBaseIntentService(AppDownloadService::class.java.getSimpleName()) {
    /**
     * Shared between the start notification and the progress updates. showNotification replaces it
     * with the builder of the result notification.
     */
    private var builder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null

    private var title: String? = null
    /**
     * Set only inside the permission callback, so it stays null if the download never started
     * there.
     */
    private var filePath: String? = null

    /**
     * Posts a one-shot, auto-cancelling notification under the id given by flag. Only flag 10002
     * gets an intent that opens the downloaded file as an APK. Every other flag gets an empty
     * intent on tap.
     */
    private fun showNotification(title: String?, contentText: String?, flag: Int) {//下载结果通知
        var intent = Intent()
        if (flag == 10002) {
            // Reached only for the completion notification, after filePath was set by the
            // permission callback.
            val fileName = filePath!!
            val file = File(fileName)
            if (file.exists()) {
                FileUtil.setFilePermission(fileName)
                val fileFolderPath = File(fileName).parent

                FileUtil.setFilePermission(fileFolderPath!!)

                intent = Intent(Intent.ACTION_VIEW)
                //解决android 7 以上安装软件问题
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(
                            FileProvider.getUriForFile(EsunApplication.getContext(), EsunApplication.getContext().packageName + ".provider", file),
                            "application/vnd.android.package-archive"
                    )
                } else {
                    val data = Uri.fromFile(file)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setDataAndType(data, "application/vnd.android.package-archive")
                }
            } else {
                // A missing file still produces the notification, just with no install action.
                intent = Intent()
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        val contentIntent = PendingIntent.getActivity(
                this, 0, intent, 0)
        // The channel id is the MD5 of the package name, the same id that startDownload uses.
        builder = NotificationCompat.Builder(this, md5(
                EsunApplication.getContext().packageName))
        this.builder!!.setContentTitle(if (TextUtils.isEmpty(title)) "示例应用" else title)
        this.builder!!.setWhen(System.currentTimeMillis())
        this.builder!!.setContentText(contentText)
        this.builder!!.setSmallIcon(R.drawable.logo_notifica_small)
        this.builder!!.setContentIntent(contentIntent)

        this.builder!!.setLargeIcon(BitmapFactory.decodeResource(resources,
                R.drawable.logo500wan))
        this.builder!!.setTicker(contentText) // status bar
        this.notification = this.builder!!.build()
        // Adds sound and auto-cancel, unlike the progress notification, which is marked
        // FLAG_NO_CLEAR.
        this.notification!!.defaults = this.notification!!.defaults or Notification.DEFAULT_SOUND
        this.notification!!.flags = this.notification!!.flags or Notification.FLAG_AUTO_CANCEL
        this.notificationManager!!.notify(flag, this.notification)
    }

    /**
     * Overrides the base version to add the progress notification and a permission request. The
     * path is built and the thread started only when the permission callback fires, whatever its
     * result.
     */
    override fun startDownload(value: Intent?) {
        if (value == null) {
            return
        }
        title = value.getStringExtra("title")
        val intent = Intent(this, HomeMainActivityV413::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = PendingIntent.getActivity(
                this, 0, intent, 0)
        builder = NotificationCompat.Builder(this, md5(
                packageName))
        builder!!.setContentTitle(title)
        builder!!.setWhen(System.currentTimeMillis())
        builder!!.setContentText("示例应用") // message content
        builder!!.setSmallIcon(R.drawable.logo_notifica_small)
        builder!!.setContentIntent(contentIntent) // intent
        builder!!.setLargeIcon(BitmapFactory.decodeResource(resources,
                R.drawable.logo500wan))
        builder!!.setTicker(title) // status bar
        notification = builder!!.build()
        // FLAG_NO_CLEAR keeps the user from swiping away the progress notification while the
        // download runs.
        notification!!.flags = notification!!.flags or Notification.FLAG_NO_CLEAR
        // Relies on onStartCommand having set notificationManager before this call.
        notificationManager!!.notify(10001, notification)
        url = value.getStringExtra("url")
        LogUtil.e("app downloadTask download url:$url")
        // An empty url goes through the callback as error 2, which becomes the failure
        // notification.
        if (TextUtils.isEmpty(url)) {
            callBack.onError(2)
            return
        }
        try {
            val fileName = FileUtil.getFileNameFromUrl(url!!)
            PermissionUtil.request(object : PermissionCallback {
                override fun onResult(result: PermissionResult) {
                    filePath = FileUtil.getDownloadDir() + File.separatorChar + fileName
                    DownloadThread(url!!, filePath!!, callBack).start()
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE)
        } catch (e: Exception) {
            // Any exception from parsing the file name or requesting permission is reported as
            // error 2.
            callBack.onError(2)
        }

    }

    /**
     * Each value redraws notification 10001 against a maximum of 100 and shows it as a percentage.
     */
    override fun onProgress(progress: Int) {
        updateNotification(3, progress)
    }

    override fun onError(errorCode: Int) {
        // Only codes 2 and 4 are handled, and any other code leaves the notifications as they are.
        // Code 4 removes both notifications and shows a toast instead of a failure notification.
        when (errorCode) {
            2 -> updateNotification(2, 0)
            4 -> {
                notificationManager!!.cancel(10001)
                notificationManager!!.cancel(10002)
                ToastUtil.showToast("SD卡无法使用")
            }
        }
    }

    override fun getDownloadDir(): String {
        return FileUtil.getDownloadDir()
    }

    /**
     * filePath is null when the download never started through the permission callback, so nothing
     * is shown or installed then. Otherwise 10001 is cancelled, 10002 is posted, and the path is
     * passed to DownloadUtil.installApk.
     */
    override fun onDownloadComplete() {
        if (filePath != null) {
            updateNotification(1, 0)
            DownloadUtil.installApk(this, filePath!!)
        }
    }

    /**
     * Runs before the intent reaches onHandleIntent, so notificationManager is ready for every
     * later method.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE) as NotificationManager
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * @param type     1:下载完成 2:下载失败 3:更新进度
     * @param progress 进度
     */
    protected fun updateNotification(type: Int, progress: Int) {
        LogUtil.d("type=$type---progress=$progress")
        when (type) {
            // Completion replaces the progress notification with the tappable install
            // notification.
            1 -> {
                notificationManager!!.cancel(10001)
                showNotification(title, "下载完成,点击安装", 10002)
            }
            // The failure notification is posted before the other two are removed.
            2 -> {
                showNotification(title, "下载失败", 10003)
                notificationManager!!.cancel(10001)
                notificationManager!!.cancel(10002)
            }
            3 -> {
                this.notification!!.flags = Notification.FLAG_NO_CLEAR
                // Draws a determinate bar out of 100. For progress 42 the info text reads "42%".
                this.builder!!.setProgress(100, progress, false)
                this.builder!!.setContentInfo("$progress%")
                this.builder!!.setDefaults(8)
                notificationManager!!.notify(10001, this.builder!!.build())
            }
        }
    }

}
