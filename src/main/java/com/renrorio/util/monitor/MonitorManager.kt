/*
 * Collects ping and telnet measurements into one saved record, keeps it in shared preferences, and
 * uploads it in batches to a configured address. Each recordPing or recordTelnet call goes through
 * addItem, which may upload first, then appends the item and rewrites the saved record. The upload
 * takes up to maxCount of the oldest items out of record, sends them with device and location
 * details, and tells each registered scope's callbacks whether it worked. The recording methods
 * and flush are synchronized on this object, so an upload blocks other callers while it waits up
 * to five seconds for the request to end.
 */
package com.renrorio.util.monitor

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.alibaba.fastjson.JSON
import com.renrorio.EsunApplication
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.guard.PingResult
import com.renrorio.esunlibrary.util.guard.TelnetResult
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.ResponseBean
import com.renrorio.net.util.RequestHelper
import com.renrorio.netclient.NetError
import com.renrorio.netclient.RequestClient
import com.renrorio.util.monitor.model.SavedUpLoadMonitorRequestBean
import com.renrorio.util.monitor.model.UpLoadRequestBean
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DeviceInfoUtil
import common.data.json.ext.toJson
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.min

object MonitorManager {
    private var lastUploadTime = 0L
    private var maxCount = 100
    private var uploadUrl: String? = null
    private val sender = RequestClient()
    private val scopes = ArrayList<Pair<Context, UploadCallbacks>>()
    private val record: SavedUpLoadMonitorRequestBean

    /**
     * Empty, missing or unparsable saved JSON all fall back to an empty record, so record is never
     * null; PREF_KEY is a const, so it already holds its value here even though it is declared
     * below.
     */
    init {
        val json = SharePreferencesUtil.getString(PREF_KEY, "monitor_record")
        record = try {
            if (json != null && json.isNotEmpty()) {
                JSON.parseObject<SavedUpLoadMonitorRequestBean>(json,SavedUpLoadMonitorRequestBean::class.java)
            } else null
        } catch (e: Exception) {
            null
        } ?: SavedUpLoadMonitorRequestBean()
    }

    /**
     * The lambda runs once, right away, to fill a new UploadCallbacks; the same context may be
     * added more than once, and each entry is notified.
     */
    fun addScope(context: Context, scope: UploadCallbacks.() -> Unit) {
        scopes += context to UploadCallbacks().apply(scope)
    }

    /**
     * Removes every entry whose context equals the given one, including duplicates.
     */
    fun removeScope(context: Context) {
        scopes.removeAll { it.first == context }
    }

    /**
     * 设置一次上传步骤的选项。包括上传地址（允许跳过设置）
     * 和上传最大的数据集大小
     */
    fun setUploadConfig(url: String?, maxDataItemCount: Int) {
        // A null url leaves allowedUrls untouched but still clears uploadUrl, so later uploads
        // stop before sending anything.
        url?.also { RequestHelper.allowedUrls.add(it) }
        uploadUrl = url
        maxCount = maxDataItemCount
    }

    /**
     * 在内部数据上添加数据
     */
    @Synchronized
    fun recordPing(ping: PingResult, list: List<PingResult>?) {
        addItem(SavedUpLoadMonitorRequestBean.MonitorDataItem().also { item ->
            item.subtype = "ping"
            item.info = SavedUpLoadMonitorRequestBean.MonitorBean.MonitorPing().also { pingInfo ->
                pingInfo.host = ping.url
                pingInfo.delay = ping.pingTime
                // startTime is divided by 1000, so 1700000000123 ms is stored as the seconds
                // string 1700000000.
                pingInfo.chktime = (ping.startTime / 1000).toString()

                // Maps each compared result's url to its pingTime; if a url appears twice the
                // later entry wins, and a null list leaves comparedelay null.
                pingInfo.comparedelay = list?.associate { r ->
                    r.url to r.pingTime
                }
            }
        })
    }

    /**
     * 记录一次telnet信息
     */
    @Synchronized
    fun recordTelnet(telnet:TelnetResult) {
        addItem(SavedUpLoadMonitorRequestBean.MonitorDataItem().also { item ->
            item.subtype = "telnet"
            item.info = SavedUpLoadMonitorRequestBean.MonitorBean.MonitorTelnet().also { telnetInfo ->
                telnetInfo.url = telnet.url
                telnetInfo.ip = telnet.ipAddress
                telnetInfo.chktime = (telnet.startTime / 1000).toString()
                telnetInfo.dnstime = telnet.dnsLoopUpTime.toString()
                telnetInfo.suctime = telnet.connectTime.toString()
                telnetInfo.hstime = telnet.handShakeTime.toString()
            }
        })
    }

    /**
     * Uploading before appending frees up to maxCount slots; when the 5 s throttle or a missing
     * url stops the upload, the list keeps growing until the 2000 cap below.
     */
    private fun addItem(item: SavedUpLoadMonitorRequestBean.MonitorDataItem,uploadWhenFull:Boolean = true) {
        val sizeIncome = record.datalist.size
        if (uploadWhenFull && sizeIncome >= maxCount) upload()
        val list = record.datalist
        //超过一定数量便丢弃数据
        if (list.size > 2000) {
            // The oldest items are dropped first; with 2005 items, 5 are removed and the append
            // below leaves 2001.
            val removeFromBegin = list.size - 2000
            for (i in 0 until removeFromBegin) list.removeAt(0)
        }
        record.datalist.add(item)
        // The whole record is written again after every single item.
        saveRecord()
    }

    /**
     * 尽快把数据上传并且删除
     */
    @Synchronized
    fun flush() {
        // The upload changes record, so the save must follow it to keep the stored copy in step.
        upload()
        saveRecord()
    }

    private fun saveRecord() {
        val prefKey = PREF_KEY
        // When toJson gives null, the stored entry is deleted instead of written.
        record.toJson()?.apply {
            SharePreferencesUtil.putString(prefKey, this, "monitor_record")
        } ?: SharePreferencesUtil.deleteString(prefKey, "monitor_record")
    }

    /**
     * Calls suppress on the guard for every network error, leaving the outcome to the success and
     * error callbacks.
     */
    private object NetErrorHandler : (ApiRequest.ApiCallbacks.ErrorGuard, NetError)->Unit {
        override fun invoke(p1: ApiRequest.ApiCallbacks.ErrorGuard, p2: NetError) {
            p1.suppress()
        }
    }

    /**
     * Runs each scope's success callback once per successful response.
     */
    private object SuccessDispatcher:(ResponseBean) -> Unit {
        override fun invoke(p1: ResponseBean) {
            (scopes as ArrayList<Pair<Context, UploadCallbacks>>).forEach {
                it.second.successCallback?.invoke()
            }
        }
    }

    private object FailureDispatcher:(Exception) -> Unit {
        override fun invoke(p1: Exception) {
            (scopes as ArrayList<Pair<Context, UploadCallbacks>>).forEach {
                it.second.failureCallback?.invoke()
            }
        }
    }

    private fun upload() {
        val now = System.currentTimeMillis()
        // Calls less than 5000 ms apart are dropped; lastUploadTime is set before the url check,
        // so a call with no url still starts a new 5 s window.
        if (now - lastUploadTime < 5000) {
            MonitorService.logMonitorError("upload frequently , abort ...")
            return
        }
        lastUploadTime = now
        val url = uploadUrl ?: return

        val originalList = record.datalist

        //准备提交的对象
        val uploadHolder = SavedUpLoadMonitorRequestBean()
        val moveToUploadList = ArrayList<SavedUpLoadMonitorRequestBean.MonitorDataItem>()
        //试图移动数据
        originalList.iterator().run iterator@{
            for (i in 0 until min(originalList.size, maxCount)) {
                val dataToMove = this.next()
                moveToUploadList += dataToMove
                remove()
            }
        }
        uploadHolder.datalist.addAll(moveToUploadList)

        //同步锁
        val lock = ReentrantLock()
        val cond = lock.newCondition()

        //请求对象
        ApiRequest<ResponseBean>().apply {
            request = UpLoadRequestBean().apply {
                this@apply.url = url
                this@apply.monitordata = uploadHolder.apply {
                    uploadHolder.comminfo = SavedUpLoadMonitorRequestBean.CommonInfo().apply {
                        val app = EsunApplication.getInstance()
                        startuptime =  app.applicationStartUpTime.toString()
                        nowtime = System.currentTimeMillis().toString()
                        mobiletype = android.os.Build.MODEL
                        val mgr = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val memoryinfo = ActivityManager.MemoryInfo()
                        mgr.getMemoryInfo(memoryinfo)
                        // availMem is in bytes; shifting right by 20 gives MiB, so 3221225472
                        // becomes 3072.
                        leftmemory = (memoryinfo.availMem ushr 20).toString()
                        // totalPss is in kB and shifting right by 10 gives MB, so 204800 becomes
                        // 200; with no memory info the string is "null".
                        usedmomory = (mgr.getProcessMemoryInfo(intArrayOf(Process.myPid())).firstOrNull()?.totalPss?.ushr(10)).toString()
                        mobilesysversion = android.os.Build.VERSION.SDK_INT.toString()
                        resolution = DeviceInfoUtil.getScreenSizeString()
                        batteryLevel = DeviceInfoUtil.getBatteryLevel().toString()
                        networktype = DeviceInfoUtil.getConnectionType()
                        val loc = UserSession.getInstance().userLocation
                        latitude = loc.latitude
                        longitude = loc.longitude
                        districtno = loc.provinceCode
                        version = AppUtil2.getVersionCode().toString()
                        channel = AppUtil2.getChannelId()
                        openudid = DeviceInfoUtil.getOpenUdid()
                    }
                }
            }.also { bean ->
                //未设置地址时使用注解上的地址
                if (bean.url.isNullOrEmpty()) {
                    // Falls back to the address on the ApiUrl annotation of UpLoadRequestBean only
                    // when the url is null or empty.
                    bean.url = (UpLoadRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?)?.url
                }
            }

        }.apply {
            setOnNetError(NetErrorHandler)
            setOnSuccess(SuccessDispatcher)
            setOnError(FailureDispatcher)
            // Wakes the thread waiting below once the request ends, whether it succeeded or
            // failed.
            setOnEnd {
                lock.withLock {
                    cond.signalAll()
                }
            }
        }.execute(sender, ResponseBean::class.java)

        //等待上传结束，最多5秒
        lock.withLock {
            // Waits at most 5 s and ignores whether it timed out, so the caller goes on either way
            // while still holding this object's lock.
            cond.await(5,TimeUnit.SECONDS)
        }
        MonitorService.logMonitorError("uploading data finish , continue!")

    }

    private const val PREF_KEY = "record"

    /**
     * Holds at most one success and one failure callback; calling onSuccess or onFailure again
     * replaces the earlier one.
     */
    class UploadCallbacks {
        var failureCallback: (() -> Unit)? = null
            private set
        var successCallback: (() -> Unit)? = null
            private set

        fun onFailure(failure: () -> Unit) {
            failureCallback = failure
        }

        fun onSuccess(success: () -> Unit) {
            successCallback = success
        }
    }
}
