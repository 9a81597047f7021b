/*
 * Runs one monitor step chosen by an integer kind: 0 loads the remote configuration and schedules
 * every returned action on the service, 1 pings, 2 runs telnet probes, and 3 flushes recorded
 * results. The ping, telnet and upload steps reschedule their own action on the service when they
 * finish, so each action keeps repeating. Any exception thrown by a step is printed and swallowed.
 */
package com.renrorio.util.monitor

import com.renrorio.esunlibrary.util.guard.NetUtil
import com.renrorio.esunlibrary.util.guard.PingResult
import com.renrorio.util.other.DeviceInfoUtil

internal class MonitorActionRunner(private val actionKind: Int, private val service: MonitorService, private val action: MonitorAction) {

    suspend fun run() {
        try {
            when (actionKind) {

                // Upload limits and the upload URL are applied before the listed actions are
                // scheduled, and the parameters are then stored as the upload record. If loading
                // fails, the service stops itself.
                0 -> MonitorConfigLoader.fetchMonitorConfig(
                    onConfig = { monitorParameters ->
                        MonitorService.setMaxUploadTimes(service, monitorParameters.maxTotalUpload)
                        MonitorManager.setUploadConfig(monitorParameters.upLoadUrl, monitorParameters.maxUploadNum)
                        monitorParameters.monitorList?.forEach {
                            MonitorService.scheduleAction(service, it)
                        }
                        MonitorService.setUploadRecord(service, monitorParameters)
                    },
                    onFail = {
                        service.stopSelf()
                    }
                )

                1 -> pingAction()
                2 -> telnetAction()
                3 -> uploadAction()
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pings every comparehost first, then pings each host and records that result together with
     * the whole comparison list. When offline, it only reschedules.
     */
    private suspend fun pingAction() {
        // If the action has the wrong type, require throws IllegalArgumentException, which run()
        // catches and prints, so nothing is rescheduled.
        require(action is PingAction)
        val pingAction = action as PingAction
        //网络是否连接
        val netConnected: Boolean = DeviceInfoUtil.isNetworkConnected()
        if (!netConnected) {
            MonitorService.scheduleAction(service, pingAction)
            return
        }
        // This is null when comparehost is null, and each host result is then recorded with a null
        // comparison list.
        val pingComResultList: List<PingResult>? = pingAction.comparehost?.map {
            NetUtil.ping(it)
        }
        pingAction.host?.forEach {
            MonitorManager.recordPing(NetUtil.ping(it), pingComResultList)
        }
        MonitorService.scheduleAction(service, pingAction)
    }

    private suspend fun telnetAction() {
        require(action is TelnetAction)
        action.apply {
            // When offline, no probes run, but the action is still rescheduled below.
            if (DeviceInfoUtil.isNetworkConnected()) {
                this.url?.forEach {
                    MonitorManager.recordTelnet(NetUtil.telnet(it))
                }
            }
        }
        MonitorService.scheduleAction(service, action)


    }

    private fun uploadAction() {
        require(action is UpLoadAction)
        // A status below 3 allows a flush when online. Otherwise the upload action is marked
        // invalid but is still passed to scheduleAction.
        if (MonitorService.getStatus(service) < 3) {
            if (DeviceInfoUtil.isNetworkConnected()) {
                MonitorManager.flush()
            }
        } else {
            //停止
            action.validate = false
        }
        MonitorService.scheduleAction(service, action)
    }

}
