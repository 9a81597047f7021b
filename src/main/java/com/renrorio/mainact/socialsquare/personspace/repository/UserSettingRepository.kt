/*
 * Loads the settings page and exposes the result through one observable field. fetchSettings
 * builds a request bean, attaches the session value only when logged in, registers success and
 * error handlers, then executes the bean on the injected client.
 */
package com.renrorio.mainact.socialsquare.personspace.repository

import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.model.response.UserSettingResponseBean
import com.renrorio.netclient.RequestClient
import com.renrorio.net.basic.CkReqBean
import com.renrorio.net.basic.RequestBean

class UserSettingRepository(private val esunNetClient: RequestClient) {

    val settings = SingleLiveEvent<UserSettingResponseBean?>()

    fun fetchSettings() {
        ApiRequest<UserSettingResponseBean>().apply {
            // The bean is created by reflection, so CkReqBean needs a reachable no-argument
            // constructor or this call throws.
            val requestBean: RequestBean = CkReqBean::class.java.newInstance().apply {
                url = "https://api.service.example/meappinfo/mergemy/my_setting_page"
                // When logged out, ck is set to null instead of reading the session's value.
                ck = if (UserSession.instance.isLoggedIn) UserSession.instance.ck else null
            }
            // Without an explicit url, use the one declared on the bean class
            if (requestBean.url.isNullOrEmpty()) {
                requestBean.url = (CkReqBean::class.java.annotations
                    .firstOrNull { it is ApiUrl } as ApiUrl?)?.url
            }
            request = requestBean
            setOnSuccess { settings.value = it }
            // A failure reported here sets settings to null, so an observer's null branch covers
            // errors.
            setOnError { settings.value = null }
            execute(esunNetClient, UserSettingResponseBean::class.java)
        }
    }
}
