/*
 * Attaches a session cookie to requests bound for five fixed hosts and their subdomains, and keeps
 * no cookies from responses. On each request, loadForRequest returns an empty list when the host
 * is empty or UserSession reports no login. Otherwise matchesHost tests the host against the five
 * constants in order, and the first match yields a single cookie. That cookie is named by
 * _CK_NAME, takes its value from the session and is scoped to the matching constant's domain.
 */
package com.renrorio.netclient

import android.text.TextUtils
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 区域Cookie jar
 */
internal class DomainCookieJar : CookieJar {

    private val FIRST_HOST: String = "site-one.example"
    private val SECOND_HOST = "site-two.example"
    private val THIRD_HOST = "site-three.example"
    private val FOURTH_HOST = "site-four.example"
    private val FIFTH_HOST = "site-five.example"
    private val _CK_NAME: String = "usercheck"


    /**
     * Server-set cookies are dropped, so the only cookies this jar ever sends are the ones built
     * from the session in loadForRequest.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val host = url.host()
        if (TextUtils.isEmpty(host)) return ArrayList()
        // The login state is read on every request, so a logout takes effect from the next request
        // onward.
        if (!UserSession.getInstance().isLoggedIn ) return ArrayList()
        if (matchesHost(host, FIRST_HOST)) {
            val list = ArrayList<Cookie>()
            val cookie = Cookie.Builder()
                .name(_CK_NAME)
                .value(UserSession.getInstance().ck)
                .domain(FIRST_HOST)
                .build()
            list.add(cookie)
            return list
        } else if (matchesHost(host, SECOND_HOST)) {
            val list = ArrayList<Cookie>()
            val cookie = Cookie.Builder()
                .name(_CK_NAME)
                .value(UserSession.getInstance().ck)
                .domain(SECOND_HOST)
                .build()
            list.add(cookie)
            return list
        } else if (matchesHost(host, THIRD_HOST)) {
            val list = ArrayList<Cookie>()
            val cookie = Cookie.Builder()
                .name(_CK_NAME)
                .value(UserSession.getInstance().ck)
                .domain(THIRD_HOST)
                .build()
            list.add(cookie)
            return list
        } else if (matchesHost(host, FOURTH_HOST)) {
            val list = ArrayList<Cookie>()
            val cookie = Cookie.Builder()
                .name(_CK_NAME)
                .value(UserSession.getInstance().ck)
                .domain(FOURTH_HOST)
                .build()
            list.add(cookie)
            return list
        } else if (matchesHost(host, FIFTH_HOST)) {
            val list = ArrayList<Cookie>()
            val cookie = Cookie.Builder()
                .name(_CK_NAME)
                .value(UserSession.getInstance().ck)
                .domain(FIFTH_HOST)
                .build()
            list.add(cookie)
            return list
        }
        return ArrayList()
    }

    /**
     * Only the host is lowercased, since the constants are already lower case. Because of the
     * leading dot, api.site-one.example matches while othersite-one.example does not.
     */
    private fun matchesHost(host: String, domain: String): Boolean {
        val h = host.lowercase()
        return h == domain || h.endsWith(".$domain")
    }

}
