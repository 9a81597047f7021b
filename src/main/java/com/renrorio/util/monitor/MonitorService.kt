/*
 * Runs monitor work on a dedicated HandlerThread. Once its looper is ready, an ActionHandler is
 * built and code 0 is posted, which handleAction routes to requestConfig; scheduleAction later
 * posts each task under its chktype's code after its interval. Success and failure callbacks
 * registered with MonitorManager both call checkUploadLimit, which stops the service after too
 * many uploads.
 */
package com.renrorio.util.monitor

import android.app.Service
import android.content.Intent
import android.net.TrafficStats
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.renrorio.esunlibrary.util.log.error
import com.renrorio.util.monitor.model.MonitorParameters
import kotlinx.coroutines.runBlocking

class MonitorService : Service() {

    override fun onBind(intent: Intent): IBinder? = null

    private lateinit var mHandler: Handler
    private var uploadRecord: MonitorParameters? = null
    private var uploadCount = 0
    internal var status = 0

    /**
     * mHandler is only assigned here, on the worker thread, so sendStartMessage and scheduleAction
     * must not run before the looper is prepared.
     */
    private val workerThread = object : HandlerThread(WORK_THREAD_TAG) {
        override fun onLooperPrepared() {
            TrafficStats.setThreadStatsTag(0)
            mHandler = ActionHandler(this@MonitorService, Looper.myLooper()!!)
            sendStartMessage()
        }
    }

    private var maxUploadTimes: Int = 100

    companion object {
        const val WORK_THREAD_TAG = "MonitorService\$WorkerThread"

        fun logMonitorError(message: String) {
            error(message, "monitor")
        }
    }

    fun sendStartMessage() {
        mHandler.sendEmptyMessage(0)
    }

    fun handleAction(what: Int, action: MonitorAction?) {
        // runBlocking holds the worker thread until the action finishes, so queued actions run one
        // at a time.
        runBlocking {
            when (what) {
                MonitorAction.COMMAND_REQUEST_CONFIG -> requestConfig()
                MonitorAction.COMMAND_PING -> ping(action as PingAction)
                MonitorAction.COMMAND_TELNET -> {
                }
                MonitorAction.COMMAND_POST_MONITOR_DATA -> postMonitorData(action)
                else -> {
                }
            }
        }
    }

    fun scheduleAction(obj: MonitorAction) {
        // An invalid task or a stopped thread drops the task silently; an unknown chktype posts
        // code -1, which handleAction ignores.
        if (obj.validate && workerThread.isAlive) {
            mHandler.sendMessageDelayed(Message.obtain().apply {
                what = when (obj.chktype) {
                    MonitorAction.OPERATION_POST_MONITOR_DATA -> MonitorAction.COMMAND_POST_MONITOR_DATA
                    MonitorAction.OPERATION_PING -> MonitorAction.COMMAND_PING
                    MonitorAction.OPERATION_TELNET -> MonitorAction.COMMAND_TELNET
                    else -> -1
                }
                this.obj = obj
            }, obj.interval)
        }
    }

    /**
     * Counts uploads and stops the service once the limit is exceeded.
     */
    internal fun checkUploadLimit() {
        logMonitorError("onUpLoad")
        val count = uploadCount
        uploadCount = count + 1
        // count is read before incrementing, so with the limit of 100, stopSelf first runs on the
        // 102nd call.
        if (count > maxUploadTimes) {
            stopSelf()
            logMonitorError("upload reach max times , stop self")
        }
    }

    override fun onCreate() {
        workerThread.start()

        MonitorManager.addScope(this) {
            setSuccessCallback { checkUploadLimit() }
            setFailureCallback { checkUploadLimit() }
        }

    }


    override fun onDestroy() {
        // quit discards messages still queued, including delayed tasks.
        workerThread.quit()
        MonitorManager.removeScope(this)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY
    }
}
