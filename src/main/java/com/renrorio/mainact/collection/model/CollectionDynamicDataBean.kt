/*
 * Holds one collected event record with device, location, user and source fields, and signs it
 * with an MD5 over the channel id, the timestamp, the count and a fixed salt.
 */
package com.renrorio.mainact.collection.model

import core.digest.hash.ext.md5
import com.renrorio.net.basic.BaseBean
import com.renrorio.util.other.AppUtil2

class CollectionDynamicDataBean : BaseBean() {

    var tag = "0.0.0.0"
    var event = "0"
    var ts: String? = null //时间戳
    var pv: String? = null //累计采集次数
    var from: String? = null    //来源名称，.替换为下划线，Activity替换为Helper
    var un: String? = null
    var sign: String? = null
    var ext: String? = null

    var wifiBssid: String? = null
    var latitude: String? = null
    var longitude: String? = null

    /**
     * Must run after ts and pv are set. A null ts or pv is concatenated as the text "null".
     */
    fun initSign(){
        sign = md5(AppUtil2.getChannelId() + ts + pv + "YOUR_SIGN_SALT")
    }
}
