/*
 * Keeps push-setting cache state in a singleton and fetches the push switches from the server.
 * fetchPushSettings builds a request from the session ck and a URL, and forwards start, end and
 * error events to the optional callback. On success it stores the raw string through setCachedJson
 * before passing it on. clearCache empties both the JSON cache and the list cache.
 */
package com.renrorio.mainact.personnal.optionmodule.pushsettings

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.optionmodule.model.response.PushSettingsBean
import com.renrorio.netclient.NetCallback
import com.renrorio.netclient.RequestClient
import com.renrorio.net.basic.CkReqBean

object PushSettingsRepository {

    private var cachedSettings: MutableList<PushSettingsBean>? = null
    private var cachedJson: String? = null

    fun setCachedJson(json: String?) {
        cachedJson = json
    }

    fun clearCache() {
        cachedJson = null
        // The list is cleared in place before the reference is dropped, so any other holder of the
        // same list sees it empty.
        cachedSettings?.clear()
        cachedSettings = null
    }

    fun fetchPushSettings(esunNetClient: RequestClient, callback: NetCallback<String>?) {
        val request = ApiRequest<String>()
        val requestBean: CkReqBean = CkReqBean::class.java.newInstance() as CkReqBean
        requestBean.ck = UserSession.getInstance().getCk()
        requestBean.url = "https://api.service.example/meappuser/upush/get_push_switches"
        // With the URL set just above, this branch runs only if that URL is empty. It then falls
        // back to an ApiUrl annotation on CkReqBean, or null if there is none.
        if (requestBean.url.isNullOrEmpty()) {
            // 未设置地址时取类上 ApiUrl 注解的地址
            val annotation = CkReqBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
            requestBean.url = annotation?.url
        }
        request.request = requestBean
        request.onStart = { callback?.onStart() }
        request.onEnd = { callback?.onEnd() }
        request.onSuccess = { result ->
            // 缓存
            setCachedJson(result)
            callback?.onSuccess(result)
        }
        // A null exception is dropped, so the callback gets no onError call for it.
        request.onError = { exception ->
            exception?.let { callback?.onError(it) }
        }
        request.execute(esunNetClient, String::class.java)
    }

}
