/*
 * Measures how reachable a host is, given as a domain, a URL or a dotted IPv4 string. Both ping
 * and telnet turn the target into a URL, resolve it to an InetAddress, time each network step and
 * store the times in a new result object. Any thrown error is printed and reported as success
 * false, and completeTime is set last either way. ping repeats InetAddress.isReachable checks,
 * while telnet opens one TCP or TLS socket.
 */
package com.renrorio.esunlibrary.util.guard

import android.net.Uri
import com.renrorio.esunlibrary.util.extension.toUInt32
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.SocketFactory
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.delay

object NetUtil {
    private const val PING_COUNT_PER_GROUP = 4 // 每次ping的次数
    private const val PING_INTERVAL = 1000L //ping间隔
    private const val HTTPS = "https"
    private const val HTTP = "http"
    private const val PING_TIME_OUT = 3000
    /**
     * Used in telnet both as the connect timeout and as the socket read timeout.
     */
    private const val REQUEST_TIME_OUT = 6000
    private const val HTTPS_PORT = 443
    private const val HTTP_PORT = 80

    private fun String.defaultPort(): Int {
        val uri = Uri.parse(this)
        val scheme = uri.scheme
        return uri.port.run {
            if (this > 0) this else {
                // an IP target carries no scheme and falls back to the http port
                if (scheme?.startHttps() == true) HTTPS_PORT else HTTP_PORT
            }
        }
    }

    private fun String.startHttps() = startsWith(HTTPS)

    private fun String.isIP() =
        split(".").run {
            size == 4 && all {
                it.toIntOrNull() != null
            }
        }

    // octets above 127 wrap into the signed byte range
    private fun String.toIP() = split(".").map {
        it.toInt().toByte()
    }.toByteArray()

    /**
     * @param source 目标主机域名或ip
     * @param count ping的次数
     * @param interval 每次ping的间隔
     */
    suspend fun ping(source: String, count: Int = PING_COUNT_PER_GROUP, interval: Long = PING_INTERVAL): PingResult {
        val isIP = source.isIP()
        val targetUrl = if (isIP || source.startsWith(HTTP)) source else "$HTTP://$source" //转成标准url（带scheme）
        val result = PingResult(source)
        val success = try {
            val pingTime = mutableListOf<Long>()
            // Assigned before resolution, so the lateinit list exists, possibly empty, even when
            // the lookup throws.
            result.pingTime = pingTime
            val address = if (isIP) InetAddress.getByAddress(source.toIP()) else InetAddress.getByName(Uri.parse(targetUrl).host ?: throw IllegalArgumentException("no host(target:$targetUrl) found"))//获取ip
            repeat(count) {
                //ping多次
                val startTime = System.currentTimeMillis()
                // Stays -1 for an attempt that timed out or was unreachable.
                var duration = -1L
                val reachable = address.isReachable(PING_TIME_OUT)
                if (reachable) {
                    duration = System.currentTimeMillis() - startTime
                }
                pingTime.add(duration)
                // The delay also follows the last attempt, so the defaults take at least four
                // seconds.
                delay(interval)
            }
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
        result.success = success
        result.completeTime = System.currentTimeMillis()
        return result
    }

    /**
     * @param source 目标主机域名或ip(shall be format as http(s)://my.host.example)
     */
    suspend fun telnet(source: String): TelnetResult {
        val isIP = source.isIP()
        val targetUrl = if (isIP || source.startsWith(HTTP)) source else "$HTTP://$source" //转成标准url（带scheme）
        val result = TelnetResult(source)
        val success = try {
            val address = if (isIP) {
                // No lookup happens for a literal IP, so the DNS time is zero.
                result.dnsLoopUpTime = 0
                InetAddress.getByAddress(source.toIP()) //获取ip
            } else {
                Uri.parse(targetUrl).host?.let {
                    val startTime = System.currentTimeMillis()
                    InetAddress.getByName(it).also {
                        result.dnsLoopUpTime = System.currentTimeMillis() - startTime
                    } //获取ip
                } ?: throw IllegalArgumentException("no host(target:$targetUrl) found")
            } ?: throw IllegalArgumentException("no address found of host(target:$targetUrl)")
            result.ipAddress = address.address.joinToString(separator = ".") {
                it.toUInt32().toString()
            }
            (if (targetUrl.startHttps()) SSLSocketFactory.getDefault() else SocketFactory.getDefault()).createSocket().use { socket ->
                socket.soTimeout = REQUEST_TIME_OUT;
                val connectStartTime = System.currentTimeMillis()
                socket.connect(InetSocketAddress(address, targetUrl.defaultPort()), REQUEST_TIME_OUT)
                result.connectTime = System.currentTimeMillis() - connectStartTime
                // For TLS, reading the session starts the handshake if needed, and the listener
                // records how long it took; plain sockets report zero.
                if (socket is SSLSocket) {
                    val shakeStartTime = System.currentTimeMillis()
                    socket.addHandshakeCompletedListener {
                        result.handShakeTime = System.currentTimeMillis() - shakeStartTime
                    }
                    socket.session?.invalidate()
                } else {
                    result.handShakeTime = 0
                }
            }
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
        result.success = success
        result.completeTime = System.currentTimeMillis()

        return result
    }

}
