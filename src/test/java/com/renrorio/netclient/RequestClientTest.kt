/*
 * Exercises RequestClient end to end against StandInServer. The request helper records what the
 * callback receives in an Outcome and spins the main looper until onEnd. The cases cover a plain
 * answer and the app session it sets, certificate pinning in test mode, an encrypted endpoint, an
 * error status reaching onError, and an expired ck that triggers a token login and a resend.
 * UserSession and DebugFlags are shared across the process, so any test that changes DebugFlags
 * restores it in finally.
 */
package com.renrorio.netclient

import android.os.Looper
import com.renrorio.mainact.home.model.response.AppInfoBean
import com.renrorio.mainact.home.model.response.UrlCommonConfigBean
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.request.AutoLoginRequestBean
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.mainact.personnal.loginmodule.model.response.UserDetailInfo
import com.renrorio.net.basic.CkReqBean
import com.renrorio.net.basic.RequestBean
import com.renrorio.net.util.RequestHelper
import com.renrorio.util.debug.developer.DebugFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * RequestClient as screens use it, against the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner::class)
class RequestClientTest {

    private val server = StandInServer.start()

    /**
     * The callback fills this in. ended marks onEnd, which the wait loop keys on, and result or
     * error shows which branch ran.
     */
    private class Outcome<T> {
        var result: T? = null
        var error: Exception? = null
        var ended = false
    }

    private fun <T> request(bean: RequestBean, clazz: Class<T>): Outcome<T> {
        val outcome = Outcome<T>()
        RequestClient().request(bean, null, object : NetCallback<T>() {
            override fun onSuccess(result: T) {
                outcome.result = result
            }

            override fun onError(e: Exception) {
                outcome.error = e
                // Calling super keeps NetCallback's own onError handling in the path.
                super.onError(e)
            }

            override fun onEnd() {
                outcome.ended = true
            }
        }, clazz)
        // Callbacks reach the test only while the main looper is idled. The loop therefore idles
        // and sleeps until onEnd fires or 15000 ms pass, and a request that never ends fails at
        // the assert.
        val deadline = System.currentTimeMillis() + 15000
        while (!outcome.ended && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("request ended", outcome.ended)
        return outcome
    }

    @Test
    fun plainRequestGetsTheDataAndAnAppSession() {
        val url = "https://api.server.example/meappinfo/headline/get_skipurl_info"
        val outcome = request(RequestBean(url), UrlCommonConfigBean::class.java)
        assertEquals("https://m.site.example/about.html", outcome.result!!.about)
        // A plain request also leaves a non-empty appSessionId in UserSession.
        assertTrue(UserSession.getInstance().appSessionId.isNotEmpty())
    }

    @Test
    fun testModePinsTheServersCertificate() {
        // Test mode turns on certificate pinning, and the request must still succeed. The flag is
        // reset in finally so later tests run with it off.
        DebugFlags.testModeEnabled = true
        try {
            val outcome = request(RequestBean("https://api.server.example/meappinfo/headline/get_skipurl_info"), UrlCommonConfigBean::class.java)
            assertNull(outcome.error)
        } finally {
            DebugFlags.testModeEnabled = false
        }
    }

    @Test
    fun encryptedRequestIsReadByTheServerAndItsAnswerDecrypted() {
        val url = "https://api.service.example/meappinfo/loading/loading"
        // shouldEncrypt(false, url) is true for this endpoint, so the answer must be decrypted
        // before the version fields can parse.
        assertTrue(RequestHelper.shouldEncrypt(false, url))
        val outcome = request(RequestBean(url), AppInfoBean::class.java)
        assertNull(outcome.error)
        assertEquals("1", outcome.result!!.hasNewVersion)
        assertEquals("4.2.0", outcome.result!!.newVersionNum)
    }

    @Test
    fun errorStatusReachesOnErrorWithTheServersMessage() {
        val bean = AutoLoginRequestBean().apply {
            url = "https://api.service.example/meappuser/login/auto_token_login"
            username = "zuqiu_laowang"
            token = "not-the-token"
        }
        val outcome = request(bean, LoginResponseBean::class.java)
        // The server's error status arrives as an EsunException carrying the code and message from
        // the answer, and no result is set.
        val error = outcome.error as EsunException
        assertEquals(-1002, error.code)
        assertEquals("登录信息已失效，请重新登录", error.errorMessage)
        assertNull(outcome.result)
    }

    @Test
    fun expiredCheckLogsInAgainWithTheTokenAndResendsTheRequest() {
        val user = server.store().user("zuqiu_laowang")
        // The session holds a ck the server rejects, together with the user's real token. The
        // first call therefore fails its check, and the client logs in again with the token.
        UserSession.getInstance().updateFromLoginResponse(LoginResponseBean().apply {
            username = "zuqiu_laowang"
            ck = "ck-the-server-no-longer-knows"
            token = user.getString("token")
            ck_expire = 7200
        })
        val bean = CkReqBean("ck-the-server-no-longer-knows", "https://api.service.example/meappuser/user/user_info")
        val outcome = request(bean, UserDetailInfo::class.java)
        assertEquals("足球老王", outcome.result!!.nickname)
        assertNotEquals("ck-the-server-no-longer-knows", UserSession.getInstance().ck)
        // The resend carries the new ck, because the bean itself is updated to the session's fresh
        // value.
        assertEquals(UserSession.getInstance().ck, bean.ck)
    }
}
