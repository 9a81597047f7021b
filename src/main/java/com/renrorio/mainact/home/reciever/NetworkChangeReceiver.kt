/*
 * Singleton receiver that passes connectivity broadcasts to one listener kept in the companion
 * object, so setListener replaces the listener for every user of instance. onReceive reads the
 * NetworkInfo extra. A connected and available Wi-Fi or mobile network reports true, and any state
 * that is not both connected and available reports false.
 */
package com.renrorio.mainact.home.reciever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * 网络状态变化广播接收器
 */
class NetworkChangeReceiver
private constructor() : BroadcastReceiver() {

    companion object {
        @JvmField
        val instance:NetworkChangeReceiver = NetworkChangeReceiver()
        private var listener:ConnectionListener? = null
    }
    fun setListener(listener:ConnectionListener?) {
        NetworkChangeReceiver.listener = listener
    }

    interface ConnectionListener{
        fun onConnectionChanged(isConnected:Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if(ConnectivityManager.CONNECTIVITY_ACTION == intent.action){
            val ni:NetworkInfo? = intent.getParcelableExtra("networkInfo")
            // Without a NetworkInfo extra nothing is reported.
            if(ni!=null){
                if(NetworkInfo.State.CONNECTED==ni.state && ni.isAvailable){
                    // A connected network whose type is neither Wi-Fi nor mobile triggers no
                    // callback.
                    if(ni.type == ConnectivityManager.TYPE_WIFI){
                        listener?.onConnectionChanged(true)
                    }
                    if(ni.type == ConnectivityManager.TYPE_MOBILE && listener != null){
                        listener?.onConnectionChanged(true)
                    }
                }else{
                    listener?.onConnectionChanged(false)
                }

            }
        }
    }

}
