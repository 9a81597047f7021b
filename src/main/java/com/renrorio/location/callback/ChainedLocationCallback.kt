/*
 * Default location callback used by LocationManager.requestLocation. On success it stops the
 * client and stores the fix in the user session, then forwards it. On error it only stops the
 * client. Either way the result goes on to the optional next callback, and a null next simply ends
 * the chain.
 */
package com.renrorio.location.callback

import com.baidu.location.BDLocation
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.util.log.LogUtil

/**
 * Describe: 默认回调类，停止定位后转交给下一个回调
 */
class ChainedLocationCallback(private val next: LocationCallback?) : LocationCallback() {

    // 接收到定位成功时的回调
    override fun onLocationReceived(locationManager: LocationManager, loc: BDLocation) {
        locationManager.stopClient()
        // 缓存数据
        UserSession.getInstance().userLocation.update(loc)

        LogUtil.d(LocationManager::class.java.simpleName, "location success")
        // 转交给下一个回调
        next?.onLocationReceived(locationManager, loc)

    }

    // 接收定位失败时的回调
    override fun onError(locationManager: LocationManager, errorCode: Int) {
        locationManager.stopClient()
        // 转交给下一个回调
        next?.onError(locationManager, errorCode)
    }
}
