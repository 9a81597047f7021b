/*
 * Loads monitor settings from the server and turns them into MonitorParameters. fetchMonitorConfig
 * sends the request. On success, the response is parsed and also cached as JSON in shared
 * preferences; on a non-network error, the cached copy is parsed instead. parseConfig builds the
 * action list and then calls exactly one of onConfig or onFail.
 */
package com.renrorio.util.monitor

import com.alibaba.fastjson.JSON
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.net.basic.RequestBean
import com.renrorio.netclient.RequestClient
import com.renrorio.util.monitor.model.GetMonitorConfigurationResponseBean
import com.renrorio.util.monitor.model.MonitorParameters
import common.json.ext.util.toJsonString

object MonitorConfigLoader {

    fun parseConfig(onConfig: (MonitorParameters) -> Unit,
                    onFail: () -> Unit,
                    result: GetMonitorConfigurationResponseBean?) {
        val monitorList: MutableList<MonitorAction>? = try {
            // Entries are selected by their chktype field: ping and telnet map to typed actions,
            // and any other type is dropped. A conversion error discards the whole list as null,
            // not just the failing entry.
            result?.monitorList?.mapNotNullTo(ArrayList()) {
                val chkType = it["chktype"]
                val monitorAction: MonitorAction? = when (chkType) {
                    "ping" -> it.toJavaObject(PingAction::class.java)
                    "telnet" -> it.toJavaObject(TelnetAction::class.java)
                    else -> null
                }
                monitorAction
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        // An upload action using the config interval is appended only when a list exists. result
        // is non-null here because monitorList is derived from it.
        monitorList?.also {
            UpLoadAction().also { upLoadAction ->
                upLoadAction.chkinterval = result!!.interval
                it.add(upLoadAction)
            }
        }

        // A null result goes to onFail. Otherwise onConfig receives the parameters, even when
        // monitorList is null.
        result?.let { resultBack ->
            MonitorParameters(
                resultBack.interval, resultBack.maxCountingNum, resultBack.maxItemPerUpload,
                monitorList, resultBack.upLoadUrl
            )
        }?.let {
            onConfig(it)
        } ?: onFail()
    }

    /**
     * 从服务器获取配置信息
     */
    fun fetchMonitorConfig(onConfig: (MonitorParameters) -> Unit,
                           onFail: () -> Unit) {

        val loader = RequestClient()
        val request = ApiRequest< GetMonitorConfigurationResponseBean>()
        val bean = RequestBean::class.java.newInstance()
        bean.url =  "https://api.monitor.example/meappinfo/loading/get_monitorcfg"
        if (bean.url.isNullOrEmpty()) {
            bean.url = RequestBean::class.java.annotations.asSequence()
                .filterIsInstance<ApiUrl>()
                .firstOrNull()?.url
        }
        request.request = bean
        
        // Successful responses are cached after parsing, so a later request error can fall back to
        // this copy.
        request.setOnSuccess { c -> 
            parseConfig(onConfig, onFail, c)
            if (c!=null){
                SharePreferencesUtil.putString("monitor",c.toJsonString(),"config_preferences")
            }
        }
        request.setOnNetError { handleNetError() }
        // A missing, empty or unparsable cached value becomes null, which parseConfig routes to
        // onFail.
        request.setOnError{
            val string = SharePreferencesUtil.getString("monitor", "config_preferences")
            val mc: GetMonitorConfigurationResponseBean? = if (string.isNullOrEmpty()){
                null
            }else{
                try {
                    JSON.parseObject(string,GetMonitorConfigurationResponseBean::class.java)
                }catch (_:Exception){
                    null
                }
            }
            parseConfig(onConfig, onFail, mc)
        }
        
        request.execute(loader, GetMonitorConfigurationResponseBean::class.java)
    }
}
