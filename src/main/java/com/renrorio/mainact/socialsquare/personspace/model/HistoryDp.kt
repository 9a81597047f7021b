/*
 * One history record with a lotname, a jiangpai string array and a pregetmoney string.
 */
package com.renrorio.mainact.socialsquare.personspace.model

import com.renrorio.net.basic.BaseBean

class HistoryDp : BaseBean() {
    var jiangpai: Array<String>? = null
    var lotname: String? = null
    var pregetmoney: String? = null
}
