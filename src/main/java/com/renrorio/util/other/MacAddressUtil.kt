/*
 * Returns a MAC address string, preferring the value cached in preferences under MAC_ADDRESS. On a
 * cache miss it reads the Wi-Fi connection info below API 23. From API 23 on it formats the
 * hardware address of the interface that owns the address found by localIpAddress, and falls back
 * to scanning for wlan0 if that yields nothing. Any non-empty result is written back so later
 * calls skip the lookup.
 */
package com.renrorio.util.other

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.extension.toHex
import com.renrorio.util.log.LogUtil

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

object MacAddressUtil {
    /**
     * 获取当前设备的IP地址
     *
     * @return IP地址(InetAddress)
     */
    private val localIpAddress: InetAddress?
        get() {
            // Walks every address of every interface. An address is kept only if it is not
            // loopback and its text has no colon, which filters out IPv6 forms; otherwise it is
            // reset to null, so a rejected address is never returned.
            var inetAddress: InetAddress? = null
            try {
                val enNetI = NetworkInterface
                        .getNetworkInterfaces()
                while (enNetI.hasMoreElements()) {
                    val netI = enNetI
                            .nextElement()
                    val enumIpAddr = netI
                            .inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress!!.isLoopbackAddress && inetAddress.hostAddress.indexOf(":") == -1) {
                            break
                        } else {
                            inetAddress = null
                        }
                    }
                    // The break above leaves only the inner loop, so a match is returned here;
                    // null means this interface had none and the scan moves on.
                    inetAddress?.let { return it }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return inetAddress
        }

    /**
     * 获取设备MAC地址，优先读取本地缓存，获取成功后写入缓存
     */
    val macAddress: String
        get() {
            LogUtil.w(MacAddressUtil::class.java.simpleName, "get() mac")
            var macAddress = SharePreferencesUtil.getString("MAC_ADDRESS", "client_preferences")
            if (macAddress == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    try {
                        val wifi = EsunApplication.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val info = wifi.connectionInfo
                        // This branch always leaves a non-null value, empty on failure, so the
                        // wlan0 fallback below runs only after the API 23+ branch.
                        macAddress = info?.macAddress ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        macAddress = ""
                    }
                } else {
                    try {
                        // A null address, interface or hardware address makes an access here
                        // throw, which is caught and leaves macAddress null for the fallback.
                        val networkInterface = NetworkInterface.getByInetAddress(localIpAddress)
                        val buffer = StringBuffer()
                        val hardwareAddress = networkInterface.hardwareAddress
                        for (i in hardwareAddress.indices) {
                            if (i != 0) {
                                buffer.append(':')
                            }
                            buffer.append(hardwareAddress[i].toHex())
                        }
                        macAddress = buffer.toString().uppercase()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                if (macAddress == null) {
                    try {
                        val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                        for (nif in all) {
                            if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                            // A wlan0 interface without a hardware address ends the getter at once
                            // with an empty string, skipping the cache write.
                            val macBytes = nif.hardwareAddress ?: return ""
                            val res1 = StringBuilder()
                            for (b in macBytes) {
                                // Each byte becomes two uppercase hex digits plus a colon, e.g.
                                // bytes 0x0A,0x1B give 0A:1B:, and the trailing colon is dropped
                                // below to give 0A:1B.
                                res1.append(String.format("%02X:", b))
                            }
                            if (res1.isNotEmpty()) {
                                res1.deleteCharAt(res1.length - 1)
                            }
                            macAddress = res1.toString()
                            break
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            // Only non-empty results are cached, so an empty lookup is retried on the next call.
            if (!macAddress.isNullOrEmpty())
                SharePreferencesUtil.putString("MAC_ADDRESS", macAddress, "client_preferences")
            return macAddress ?: ""
        }
}
