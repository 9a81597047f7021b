/*
 * Wraps a Baidu LocationClient for a single location fix. requestLocation wraps the caller's
 * callback in ChainedLocationCallback and starts a new manager. ClientLocationListener then routes
 * the SDK result to that callback, which calls stopClient. The client field is non-null only
 * between startClient and stopClient.
 */
package com.renrorio.location.callback

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.renrorio.EsunApplication

/**
 * Describe: 百度SDK定位管理类
 */
class LocationManager(val callback: LocationCallback?) {
    /**
     * 定位服务客户端
     */
    private var client: LocationClient? = null

    /**
     * 接收异步返回的定位结果，参数是BDLocation类型参数
     */
    private val listener: BDAbstractLocationListener = ClientLocationListener(this)

    /**
     * 开启百度定位
     */
    fun  startClient() {
        // 定位初始化
        val option = LocationClientOption()
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.coorType = "bd09ll"

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.scanSpan = 0

        // 可选，设置定位结果是否包含地址信息
        option.setIsNeedAddress(true)

        // 设置获取定位的超时时间
        option.setTimeOut(6000)

        //设置GPS是否处于打开状态
        option.setOpenGps(true)

        // 获取LocationClient对象
        client = LocationClient(EsunApplication.getContext())

        // 注册监听接口
        client!!.registerLocationListener(listener)
        // The options are applied after the listener is registered and before start, so the
        // one-shot, address-enabled request uses them.
        client!!.locOption = option
        client!!.start()
    }

    /**
     * Unregisters the listener, stops the client and drops it. After the field is set to null, a
     * repeated call finds no client and does nothing.
     */
    fun stopClient() {
        val client = this.client
        // 停止定位，注销接口
        if (client != null) {
            client.unRegisterLocationListener(listener)
            client.stop()
            this.client = null
        }
    }

    companion object {

        /**
         * 定位
         */
        fun requestLocation(callback: LocationCallback?) {
            // The wrapper makes every request stop its client and cache the location before any
            // caller code runs; callback may be null.
            val locationManager = LocationManager(ChainedLocationCallback(callback))
            locationManager.startClient()
        }
    }
}
