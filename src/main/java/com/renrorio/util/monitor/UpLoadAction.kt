/*
 * Upload task whose chktype defaults to post, so it is scheduled under COMMAND_POST_MONITOR_DATA.
 */
package com.renrorio.util.monitor

class UpLoadAction : MonitorAction() {
    override var chktype: String? = MonitorAction.OPERATION_POST_MONITOR_DATA
    override var validate: Boolean = true
}
