/*
 * Builds signed event records from device, location and user data, and queues them in a list held
 * by a process-wide singleton that callers read and clear.
 */
package com.renrorio.mainact.collection.model

import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.util.other.DeviceInfoUtil


class CollectionManager private constructor() {

    val beans: ArrayList<CollectionDynamicDataBean> = ArrayList()
    /**
     * Counts every add since the instance was created. clear does not reset it, so pv keeps rising
     * across batches.
     */
    private var pageViewCount = 0

    companion object {
        private var instance: CollectionManager? = CollectionManager()

        fun getInstance(): CollectionManager {
            if (instance == null) {
                instance = CollectionManager()
            }
            return instance!!
        }
    }

    fun add(from: String, tag: String, event: String, ext: String) {
        val bean = CollectionDynamicDataBean()
        bean.wifiBssid = DeviceInfoUtil.getWifiBssid()
        bean.latitude = UserSession.getInstance().userLocation.getLatitude(true)
        bean.longitude = UserSession.getInstance().userLocation.getLongitude(true)
        bean.ts = "" + System.currentTimeMillis()
        // The counter is incremented before use, so the first record gets pv "1".
        pageViewCount++
        bean.pv = "" + pageViewCount
        // Example: "com.renrorio.mainact.home.MainActivity" becomes "home.MainActivity", then
        // "home_MainActivity", then "home_MainHelper".
        bean.from = from.replace("com.renrorio.mainact.","").replace(".","_").replace("Activity","Helper")
        bean.tag = tag
        bean.event = event
        bean.ext = ext
        // Signing must follow ts and pv because both feed the hash. un is set afterwards because
        // it is not part of the signature.
        bean.initSign()
        bean.un = UserSession.getInstance().getUserDetailInfoOrEmpty().uid
        beans.add(bean)
    }

    fun clear(){
        beans.clear()
    }
}
