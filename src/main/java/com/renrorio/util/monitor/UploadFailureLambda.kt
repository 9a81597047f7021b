/*
 * Upload-failure callback: rechecks the limit, increments the service status, and stops the
 * service once the count before incrementing exceeds maxTimes.
 */
package com.renrorio.util.monitor

private class UploadFailureLambda(
    private val service: MonitorService,
    private val maxTimes: Int
) : () -> Unit {
    override fun invoke() {
        service.checkUploadLimit()
        //上传失败
        val status = service.status
        service.status = status + 1
        if (status > maxTimes) {
            //上传失败次数过多，停止服务
            service.stopSelf()
            MonitorService.logMonitorError("upload failure reach max times , stop self")
        }
    }
}
