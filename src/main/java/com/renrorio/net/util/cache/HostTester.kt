/*
 * Resolves the host of a test URL through three sources in a fixed order: two fixed resolver
 * addresses, then the platform resolver. It stops at the first source that yields any address.
 * Every attempt reports the list it found. On success one address is picked at random, reported,
 * and stored with DnsResultStore under the host. tryAllServers returns whether any source
 * succeeded.
 */
package com.renrorio.net.util.cache

import com.renrorio.net.util.cache.dns.AndroidDnsServer
import com.renrorio.net.util.cache.dns.InetDnsServer
import com.renrorio.statistics.AnalyticsEvents
import java.io.IOException
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Random

class HostTester(private val testUrl: String) {
    /**
     * Text that starts with http is treated as a URL and reduced to its host. Any other text is
     * used as the host directly.
     */
    private val host: String = if (testUrl.startsWith("http")) {
        try {
            val url = URL(testUrl)
            url.host
        } catch (e: MalformedURLException) {
            ""
        }

    } else {
        testUrl
    }


    fun tryAllServers():Boolean{
        var result = false

        val ip119 = ArrayList<String>()
        try{
            val serverIp119 = arrayOf<DnsServer>(InetDnsServer(InetAddress.getByName("119.29.29.29")))
            // Each attempt builds a new single-server DnsResolver, so no record cache or server
            // index carries over between attempts or calls. Any exception, including one from a
            // null result, just leaves the list empty.
            val ip119Array = DnsResolver(NetStatusProvider.currentStatus(), serverIp119).resolve(host)!!
            ip119.addAll(ip119Array.toList())
        }catch (ignored:Exception){

        }
        AnalyticsEvents.reportDnsIps("119",ip119)
        if(ip119.isNotEmpty()){
            // One address is drawn at random from the result, so repeated checks may store
            // different addresses for the same host.
            val ip = ip119[Random().nextInt(ip119.size)]
            val start = System.currentTimeMillis()
            val end = (System.currentTimeMillis() - start)
            AnalyticsEvents.reportDnsConnectTime(host,ip,end)
            AnalyticsEvents.reportDnsConnectStatus("成功",ip)
            DnsResultStore.store(host,ip)
            result = true
        }


        // The second fixed address is queried only when the first produced no address.
        if(!result){
            val ip114 = ArrayList<String>()
            try{
                val serverIp114 = arrayOf<DnsServer>(InetDnsServer(InetAddress.getByName("114.114.114.114")))
                val ip114Array = DnsResolver(NetStatusProvider.currentStatus(), serverIp114).resolve(host)!!
                ip114.addAll(ip114Array.toList())
            }catch (ignored:Exception){

            }
            AnalyticsEvents.reportDnsIps("114",ip114)
            if(ip114.isNotEmpty()){
                val ip = ip114[Random().nextInt(ip114.size)]
                val start = System.currentTimeMillis()
                val end = (System.currentTimeMillis() - start)
                AnalyticsEvents.reportDnsConnectTime(host,ip,end)
                AnalyticsEvents.reportDnsConnectStatus("成功",ip)
                DnsResultStore.store(host,ip)
                result = true
            }
        }

        // The platform resolver is tried last, only after both fixed addresses produced nothing.
        if(!result){
            val ip114 = ArrayList<String>()
            try{
                val servers = arrayOf<DnsServer>(AndroidDnsServer.getInstance())
                val ipArray = DnsResolver(NetStatusProvider.currentStatus(), servers).resolve(host)!!
                ip114.addAll(ipArray.toList())
            }catch (ignored:IOException){

            }
            AnalyticsEvents.reportDnsIps("AndroidDnsServer",ip114)
            if(ip114.isNotEmpty()){
                val ip = ip114[Random().nextInt(ip114.size)]
                val start = System.currentTimeMillis()
                val end = (System.currentTimeMillis() - start)
                AnalyticsEvents.reportDnsConnectTime(host,ip,end)
                AnalyticsEvents.reportDnsConnectStatus("成功",ip)
                DnsResultStore.store(host,ip)
                result = true
            }
        }
        return result
    }
}
