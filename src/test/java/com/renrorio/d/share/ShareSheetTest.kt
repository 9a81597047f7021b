/*
 * Drives a web page's share sheet through the EsunWebViewActivity it is opened in. The share
 * action can come from the page's JavaScript bridge or from the title bar's share button. Helpers
 * open the page, run the main looper so the dialog fragment is committed, and lay out the dialog
 * to collect its channel labels. Clicks on those labels are checked against the clipboard and the
 * started chooser intent. A share result broadcast must close the sheet and call back into the
 * page.
 */
package com.renrorio.d.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrorio.EsunApplication
import com.renrorio.mainact.webview.EsAppJsBridge
import com.renrorio.mainact.webview.EsunWebView
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import com.renrorio.mesportstore.R
import com.renrorio.util.view.titlebar.EsunTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The share sheet of a web page: its channels, the copy-link channel, the share result broadcast
 * handed back to the page, and a page without a title.
 */
@RunWith(RobolectricTestRunner::class)
class ShareSheetTest {

    /**
     * The copy-link test expects this exact string, query included, on the clipboard.
     */
    private val url = "https://m.portal.example/news/7.html?webconf=title%3D%E6%96%B0%E9%97%BB"

    /**
     * Passes the address as the "url" extra, and setup() takes the activity through create, start
     * and resume before returning it.
     */
    private fun open(address: String = url): EsunWebViewActivity {
        val intent = Intent().putExtra("url", address)
        return Robolectric.buildActivity(EsunWebViewActivity::class.java, intent).setup().get()
    }

    /**
     * Idles the main looper first so that a pending fragment transaction commits. The cast throws
     * if no sheet was added under "shareDialogFragment".
     */
    private fun sheetOf(page: EsunWebViewActivity): ShareDialogFragment {
        ShadowLooper.idleMainLooper()
        return page.supportFragmentManager.findFragmentByTag("shareDialogFragment") as ShareDialogFragment
    }

    /**
     * Measures the dialog's decor view exactly 1080 wide and at most 1920 high, then lays it out
     * so the grid has its item views. A depth-first walk then collects every R.id.grid_name label.
     */
    private fun labels(sheet: ShareDialogFragment): List<TextView> {
        val root = sheet.dialog!!.window!!.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val found = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v.id == R.id.grid_name) found.add(v as TextView)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    @Test
    fun shareResultIsHandedBackToThePage() {
        val page = open()
        // The bridge is fetched from the WebView shadow under the name "EsApp", the name the
        // page's script calls.
        val esApp = shadowOf(page.findViewById<EsunWebView>(R.id.webview)).getJavascriptInterface("EsApp") as EsAppJsBridge
        // _onReady is called before _invoke, ahead of the share command.
        esApp._onReady()
        // The command's data is URI-encoded JSON whose "common" object holds the title, content
        // and url to share.
        esApp._invoke("mesport://web4app?type=share&data=" + android.net.Uri.encode(
                "{\"common\":{\"title\":\"赛事\",\"content\":\"直播\",\"url\":\"https://m.portal.example/live\"}}"))
        val sheet = sheetOf(page)
        assertTrue(sheet.isAdded)

        // Reports a successful share on channel 3; the test expects the page to be told it as
        // 'qq'.
        EsunApplication.getLocalBroadcastManager()!!.sendBroadcast(Intent("com.renrorio.ui.share.shareresult")
                .putExtra("isSuccess", true).putExtra("channel", 3))
        ShadowLooper.idleMainLooper()
        assertFalse(sheet.isAdded)
        val lastJs = shadowOf(page.findViewById<EsunWebView>(R.id.webview)).lastLoadedUrl
        // The last loaded URL doubles as the failure message, so a wrong call shows what was run.
        assertTrue(lastJs, lastJs.contains("_trigger('web4appshare','qq')"))
    }

    @Test
    fun copyLinkPutsThePageAddressOnTheClipboard() {
        val page = open()
        page.findViewById<EsunTitleBar>(R.id.title).mShare!!.performClick()
        val copy = labels(sheetOf(page)).single { it.text == "复制链接" }
        (copy.parent as View).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun pageWithoutTitleSharesOnceItsDocumentTitleArrives() {
        val page = open("https://m.portal.example/news/8.html")
        val share = page.findViewById<EsunTitleBar>(R.id.title).mShare!!
        share.performClick()
        ShadowLooper.idleMainLooper()
        // Until the page has a title, the share button adds no sheet.
        assertNull(page.supportFragmentManager.findFragmentByTag("shareDialogFragment"))

        val webView = page.findViewById<EsunWebView>(R.id.webview)
        val chrome = shadowOf(webView).webChromeClient!!
        // The title arrives first, then progress reaches 100. Idling the looper for 3 seconds lets
        // delayed work posted after load run before the next click.
        chrome.onReceivedTitle(webView, "赛事新闻")
        chrome.onProgressChanged(webView, 100)
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        share.performClick()
        val mail = labels(sheetOf(page)).single { it.text == "邮件" }
        (mail.parent as View).performClick()
        // The mail channel starts a chooser, and the mail intent is carried in its EXTRA_INTENT.
        val chooser = shadowOf(page).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("赛事新闻", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body is a fixed sentence followed directly by the page address.
        assertEquals("来自第三方原文链接。https://m.portal.example/news/8.html", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
