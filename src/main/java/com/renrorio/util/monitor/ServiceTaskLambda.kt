/*
 * Function object that triggers the service's upload-limit check when invoked.
 */
package com.renrorio.util.monitor

private class ServiceTaskLambda(
    private val service: MonitorService
) : () -> Unit {
    override fun invoke() {
        service.checkUploadLimit()
    }
}
