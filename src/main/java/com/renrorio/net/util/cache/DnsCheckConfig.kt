/*
 * Holds two fixed check URLs and runs a DNS check on a given URL by passing it to HostTester,
 * which tries its resolvers in turn. Calls to runCheck are serialized on the companion object.
 */
package com.renrorio.net.util.cache

import android.util.Pair
import java.net.MalformedURLException
import java.net.URL

class DnsCheckConfig{

    companion object Checker  {
        /**
         * Both URLs are paired with true. getTestPairs hands out this same array, not a copy.
         */
        private val testUrls:Array<Pair<String,Boolean>>
        private val loadingCheckUrl = "https://api.app-host.example/meappinfo/loading/dnscheck"
        private val userCheckUrl ="https://api.app-host.example/meappuser/uinfo/dnscheck"
        init  {
             testUrls= arrayOf(Pair(loadingCheckUrl,true),Pair(userCheckUrl,true))

        }
        @JvmStatic
        fun  getTestPairs():Array<Pair<String,Boolean>>{
            return  testUrls
        }

        /**
         * The check ends with one tryAllServers call whether or not the URL parses, and its
         * boolean result is dropped.
         */
        @Synchronized
        fun runCheck(testUrl: String){
            val hostTester  = HostTester(testUrl)
            var urlValue:URL?= null
            if(testUrl.startsWith("http")){
                try{
                    urlValue  = URL(testUrl)
                }catch (e:MalformedURLException){
                    hostTester.tryAllServers()
                    return
                }
            }
            hostTester.tryAllServers()
        }
    }

}
