/*
 * Base IntentService for downloads. The "url" extra of each intent is turned into a file path
 * under getDownloadDir and downloaded on a separate DownloadThread. The thread reports through one
 * shared DownloadCallback, which logs a success or failure analytics event keyed by the concrete
 * subclass. It then forwards to the overridable hooks onProgress, onError and onDownloadComplete.
 * Subclasses customise startDownload, getDownloadDir and those hooks, and may read the shared url
 * field.
 */
package com.renrorio.mainact.download

import android.app.IntentService
import android.content.Intent
import android.text.TextUtils
import com.renrorio.EsunApplication
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.FileUtil
import com.tendcloud.tenddata.TCAgent
import java.io.File

abstract class DownloadBaseIntentService(name: String) : IntentService(name) {

    /**
     * Holds the url of the intent handled most recently, as set by startDownload.
     */
    var url: String? = null

    private val downloadCallBack = object : DownloadCallback {
        override fun onProgress(progress: Int) {
            this@DownloadBaseIntentService.onProgress(progress)
        }

        override fun onError(errorCode: Int) {
            // Compared by exact runtime class name, so any other subclass, including a subclass of
            // these three, logs no event. The event is sent only when the analytics agent is
            // initialised.
            val name = this@DownloadBaseIntentService.javaClass.getName()
            if (name == HTMLDownloadService::class.java.getName()) {
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(EsunApplication.getContext(), "webview_download_status", "失败")
                }
            } else if (name == PluginDownloadService::class.java.getName()) {
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(EsunApplication.getContext(), "plugin_download_status", "失败")
                }
            } else if (name == AppDownloadService::class.java.getName()) {
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(EsunApplication.getContext(), "app_download_status", "失败")
                }
            }
            // The hook always runs, whether or not an event was logged.
            this@DownloadBaseIntentService.onError(errorCode)
        }

        override fun onSuccess() {
            val name = this@DownloadBaseIntentService.javaClass.getName()
            if (name == HTMLDownloadService::class.java.getName()) {
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(EsunApplication.getContext(), "webview_download_status", "成功")
                }
            } else if (name == PluginDownloadService::class.java.getName()) {
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(EsunApplication.getContext(), "plugin_download_status", "成功")
                }
            } else if (name == AppDownloadService::class.java.getName()) {
                if (AppInitializer.isTcAgentInitialized()) {
                    TCAgent.onEvent(EsunApplication.getContext(), "app_download_status", "成功")
                }
            }
            // Success triggers only onDownloadComplete, and no other success hook exists.
            onDownloadComplete()
        }
    }

    /**
     * Exposed so that subclasses overriding startDownload can pass this same callback to their own
     * DownloadThread.
     */
    protected val callBack: DownloadCallback
        get() = downloadCallBack

    protected open fun startDownload(value: Intent?) {
        if (value == null) {
            return
        }
        url = value.getStringExtra("url")
        if (TextUtils.isEmpty(url)) {
            downloadCallBack.onError(2)
            return
        }
        try {
            val fileName = FileUtil.getFileNameFromUrl(url!!)
            // The path is the download directory, a separator, then the name taken from the url.
            var filePath = getDownloadDir() + File.separatorChar + fileName
            DownloadThread(url!!, filePath, downloadCallBack).start()
        } catch (e: Exception) {
            downloadCallBack.onError(2)
        }

    }

    open fun getDownloadDir(): String {
        return FileUtil.getDownloadDir()
    }

    /**
     * Returns as soon as the thread is started, so the download continues past this call.
     */
    override fun onHandleIntent(value: Intent?) {
        startDownload(value)
    }

    open fun onProgress(progress: Int) {}

    open fun onError(errorCode: Int) {}

    abstract fun onDownloadComplete()
}
