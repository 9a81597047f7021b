package com.renrorio.location.callback

import com.baidu.location.BDLocation

/**
 * Describe: 获取定位结果回调
 */
abstract class LocationCallback {

    // 接收到定位成功时的回调
    abstract fun onLocationReceived(locationManager: LocationManager,
                                    loc: BDLocation)

    // 接收定位失败时的回调
    abstract fun onError(locationManager: LocationManager,
                         errorCode: Int)


}
