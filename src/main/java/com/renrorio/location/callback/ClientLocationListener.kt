/*
 * Passes SDK location results to the manager's callback. Only GPS and network fix types count as
 * success; any other locType is reported as the error code. Nothing happens when the manager has
 * no callback.
 */
package com.renrorio.location.callback

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation

class ClientLocationListener(private val manager: LocationManager) : BDAbstractLocationListener() {

    override fun onReceiveLocation(bdLocation: BDLocation) {
        val call = manager.callback ?: return
        // 定位失败
        if (bdLocation.locType != BDLocation.TypeGpsLocation && bdLocation
                        .locType != BDLocation.TypeNetWorkLocation) {
            // 定位失败
            call.onError(manager, bdLocation.locType)
        } else {
            // 定位成功
            call.onLocationReceived(manager, bdLocation)
        }
    }
}
