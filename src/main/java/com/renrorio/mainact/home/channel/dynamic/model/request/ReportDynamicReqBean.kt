/*
 * Extends CkReqBean with one nullable newsid, null until assigned.
 */
package com.renrorio.mainact.home.channel.dynamic.model.request

import com.renrorio.net.basic.CkReqBean

class ReportDynamicReqBean : CkReqBean() {
    var newsid: String? = null
}
