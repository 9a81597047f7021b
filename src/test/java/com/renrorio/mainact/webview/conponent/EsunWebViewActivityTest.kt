/*
 * Opens EsunWebViewActivity the way a web address is routed: UrlRouter builds an intent, and the
 * activity is built from that intent. The page is then inspected through ShadowWebView, including
 * the loaded URL, the registered JavaScript interfaces and the last script loaded. Page actions go
 * through the EsApp bridge, which answers by loading a script, so results are read from
 * lastLoadedUrl. Link handling and load errors are driven by calling the WebView client directly.
 * The last test runs a login through LoginModel and reads the cookies that CookieManager holds for
 * each app domain.
 */
package com.renrorio.mainact.webview.conponent

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.loginandregister.helper.LoginModel
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.personnal.loginmodule.model.response.LoginResponseBean
import com.renrorio.d.share.ShareDialogFragment
import com.renrorio.mainact.webview.EsAppJsBridge
import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.mesportstore.R
import com.renrorio.router.UrlRouter
import com.renrorio.util.view.titlebar.EsunTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import android.webkit.WebView
import standin.StandInServer

/**
 * The in-app browser opened from a web address: its webconf, the page's JS bridge and protocol
 * actions, link interception, the error view, the share sheet and the cookies a login leaves.
 */
@RunWith(RobolectricTestRunner::class)
class EsunWebViewActivityTest {

    private fun open(url: String): EsunWebViewActivity {
        var intent: Intent? = null
        // The application context is enough for routing, and the captured intent is what the
        // activity is built from.
        assertTrue(UrlRouter.openUrl(url, RuntimeEnvironment.getApplication()) { intent = it })
        return Robolectric.buildActivity(EsunWebViewActivity::class.java, intent).setup().get()
    }

    private val EsunWebViewActivity.webView get() = findViewById<EsunWebView>(R.id.webview)
    private val EsunWebViewActivity.bar get() = findViewById<EsunTitleBar>(R.id.title)
    /**
     * Reads the object registered under the JavaScript name EsApp; the cast fails if that name
     * holds anything else.
     */
    private fun EsunWebViewActivity.esApp() = shadowOf(webView).getJavascriptInterface("EsApp") as EsAppJsBridge

    @Test
    fun webAddressOpensThePageWithItsWebconf() {
        // The webconf query parameter is percent-encoded. The title it carries must appear on the
        // bar, and the decoded pair comes back from getWebViewConfiguration.
        val url = "https://m.portal.example/news/1.html?webconf=title%3D%E8%B5%9B%E4%BA%8B%E7%9B%B4%E6%92%AD"
        val page = open(url)
        // The full URL, webconf included, is loaded unchanged.
        assertEquals(url, shadowOf(page.webView).lastLoadedUrl)
        assertEquals("赛事直播", page.bar.mTitleText!!.text.toString())
        assertEquals("title=赛事直播", page.webView.getWebViewConfiguration().toString())
        assertNotNull(shadowOf(page.webView).getJavascriptInterface("AndroidLogin"))
    }

    @Test
    fun pageActionsChangeTheTitleBarAndUnknownOnesAreRefused() {
        val page = open("https://m.portal.example/news/2.html")
        page.esApp()._onReady()
        assertNotNull(page.esApp()._esunSignature("id=1"))
        // For the titlebar action, the title is percent-encoded and isBackBtnShow=0 hides the back
        // arrow. The bridge then answers with a script containing 'titlebarOk'.
        page.esApp()._invoke("mesport://titlebar?title=%E6%AF%94%E5%88%86&isBackBtnShow=0")
        assertEquals("比分", page.bar.mTitleText!!.text.toString())
        assertEquals(View.GONE, page.bar.mBack!!.visibility)
        assertTrue(shadowOf(page.webView).lastLoadedUrl.contains("'titlebarOk'"))

        // After sharebtn with isShow=0, the share button is visible, isShareLocal is false and
        // isOnlyRefresh is true.
        page.esApp()._invoke("mesport://sharebtn?isShow=0")
        assertEquals(View.VISIBLE, page.bar.mShare!!.visibility)
        assertFalse(page.isShareLocal)
        assertTrue(page.isOnlyRefresh)

        // An action that no handler knows gets a reply script containing 'invalidmesport'.
        page.esApp()._invoke("mesport://nosuchaction")
        assertTrue(shadowOf(page.webView).lastLoadedUrl.contains("'invalidmesport'"))
    }

    @Test
    fun linksLeaveThePageAndLoadErrorsShowTheErrorView() {
        val page = open("https://m.portal.example/news/3.html")
        // The client is called directly, so no real navigation happens. Its return value tells
        // whether the app took the URL over.
        val client = page.webView.dnsWebViewClient!!
        // A tel: link is taken over and sent out as an ACTION_VIEW intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:10086"))
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        assertEquals(Uri.parse("tel:10086"), dial.data)
        // A web link with no hit-test result stays in the WebView, so the call returns false.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://m.portal.example/news/4.html"))
        val link = "https://m.portal.example/news/4.html"
        // With an anchor hit-test result, the same link counts as a tapped link. It opens a new
        // browser activity with the link in its url extra.
        shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link))
        assertTrue(client.shouldOverrideUrlLoading(page.webView, link))
        assertEquals(link, shadowOf(page).nextStartedActivity.getStringExtra("url"))
        // The webconf pair noNewWindow=1 keeps even a tapped link in the current WebView.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "$link?webconf=noNewWindow%3D1"))

        // A load error for the page's own URL adds an error view as the WebView's last child, and
        // clicking that view hides it again.
        client.onReceivedError(page.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://m.portal.example/news/3.html")
        val errorView = page.webView.getChildAt(page.webView.childCount - 1)
        assertEquals(View.VISIBLE, errorView.visibility)
        errorView.performClick()
        assertEquals(View.GONE, errorView.visibility)
    }

    @Test
    fun shareButtonOpensTheShareSheetWithThePage() {
        val page = open("https://m.portal.example/news/5.html?webconf=title%3D%E6%96%B0%E9%97%BB")
        page.bar.mShare!!.performClick()
        // The dialog fragment's commit is posted, so the looper must run before the tag lookup can
        // find it.
        ShadowLooper.idleMainLooper()
        val sheet = page.supportFragmentManager.findFragmentByTag("shareDialogFragment") as ShareDialogFragment
        assertTrue(sheet.isAdded)
    }

    @Test
    fun pageConfirmCanBeDeclined() {
        val page = open("https://m.portal.example/news/8.html")
        var confirmed = false
        // Only confirm() sets confirmed; a cancel is recorded on the shadow instead.
        val result = JsResult { confirmed = true }
        shadowOf(page.webView).webChromeClient!!.onJsConfirm(page.webView, "https://m.portal.example/news/8.html", "删除这条评论?", result)
        // The dialog's left button is the decline choice.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_left_btn).performClick()
        assertTrue(shadowOf(result).wasCancelled())
        assertFalse(confirmed)
    }

    @Test
    fun loginPutsTheSessionCkIntoTheCookiesOfTheAppDomains() {
        // The consent flag is set before the page opens and the login runs.
        SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
        val server = StandInServer.start()
        val page = open("https://m.portal.example/news/6.html")
        // The server's store issues a ck for the user, so the cookies can be compared against a
        // known value.
        val ck = server.store().login(server.store().user("zuqiu_laowang"))
        LoginModel().handleLoginSuccess(page, LoginResponseBean().apply {
            username = "zuqiu_laowang"
            this.ck = ck
            ck_expire = 7200
        }, false, false)
        // The cookie writes are posted, so the looper runs before they are read.
        ShadowLooper.idleMainLooper()
        // ck_user holds the username Base64-encoded with no line breaks.
        val user = Base64.encodeToString("zuqiu_laowang".toByteArray(), Base64.NO_WRAP)
        // Each of the five app domains must receive both cookies.
        for (site in listOf("one", "two", "three", "four", "five")) {
            val cookies = CookieManager.getInstance().getCookie("https://site-$site.example/")
            assertTrue(cookies, cookies.contains("usercheck=$ck"))
            assertTrue(cookies, cookies.contains("ck_user=$user"))
        }
    }
}
