/*
 * Carries out actions that page content in an EsunWebView asks the app to perform. Parsed protocol
 * info is routed by action type to a RabbitProtocolResolver, and RabbitLauncher is the fallback.
 * The "login" action starts the login flow and may store a callback URL in loginSuccessRunnable,
 * which the next onLoginResult call consumes once, so that call must come after the login action
 * for the URL to load. The provider also reloads the page after logout, returns an auth code to
 * the calling activity and ends it, and holds back a callback until a location permission check or
 * location fetch finishes.
 */
package com.renrorio.mainact.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.baidu.location.BDLocation
import com.renrorio.location.callback.LocationCallback
import com.renrorio.location.callback.LocationManager
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.login2.AutoLoginUtil
import com.renrorio.mainact.personnal.login.LoginControlManager
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webview.conponent.EsunWebViewActivity
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil
import org.json.JSONObject

class WebViewJsActionProvider(
    private val javaScriptBridge: EsunJavaScriptBridge,
    private val webView: EsunWebView
) {
    /**
     * Log tag taken from the simple class name.
     */
    private val tag = WebViewJsActionProvider::class.java.simpleName
    /**
     * When this is null, every non-login action goes straight to RabbitLauncher.
     */
    var rabbitProtocolResolver: RabbitProtocolResolver? = null
    /**
     * Set only by a "login" action that has a non-empty url. onLoginResult runs it once and then
     * clears it.
     */
    private var loginSuccessRunnable: Runnable? = null

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    fun hasLocationPermission(): Boolean {
        // Starts as denied, so a null activity makes the method return false.
        var resultPermission = PackageManager.PERMISSION_DENIED
        val baseActivity = webView.context as BaseActivity?
        if (baseActivity != null) {
            val buildVersion = Build.VERSION.SDK_INT
            // Both branches ask about the same fine-location permission; the helper used depends
            // on the SDK level.
            resultPermission = if (buildVersion >= Build.VERSION_CODES.M) {
                ContextCompat.checkSelfPermission(
                    baseActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            } else {
                PermissionChecker.checkSelfPermission(baseActivity, Manifest.permission.ACCESS_FINE_LOCATION)
            }
            LogUtil.d(tag, "permission = $resultPermission")
        }
        return resultPermission == PackageManager.PERMISSION_GRANTED
    }

    fun forwardToResolver(method: String?) {
        rabbitProtocolResolver?.sendEvent(method)
    }

    /**
     * Calls callBack after a location fix or a location error, so the caller continues either way.
     * When permission is missing, it asks for it or points the user to the app settings.
     */
    private fun checkLocationPermission(activity: BaseActivity, callBack: () -> Unit) {
        val buildVersion = Build.VERSION.SDK_INT
        val permission: Int = if (buildVersion >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (permission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(tag, "get location")
            // The received location is not passed on; both outcomes only signal that the check is
            // over.
            LocationManager.requestLocation(object : LocationCallback() {
                override fun onLocationReceived(locationManager: LocationManager, location: BDLocation) {
                    callBack()
                }

                override fun onError(locationManager: LocationManager, code: Int) {
                    callBack()
                }
            })
        } else {
            if (buildVersion >= Build.VERSION_CODES.M) {
                // The preference defaults to true, so the system prompt is shown unless the stored
                // value says otherwise.
                val result =
                    SharePreferencesUtil.getBoolean("location_permission_req_ui_need", true, "client_preferences")
                val reqALs =
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                LogUtil.d(tag, "result = $result,restult1 = $reqALs")
                // The prompt is shown when the preference allows it or the system says a rationale
                // should be shown; otherwise the settings dialog appears.
                if (result || reqALs) {
                    val permissions = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)
                    if (activity is EsunWebViewActivity) {
                        // The callback is stored on the activity, so it runs only when that
                        // activity calls onLocationResult.
                        activity.locationCallBack = object : EsunWebViewActivity.LocationCallBack {
                            override fun onLocationResult(locationResult: () -> Unit) {
                                callBack()
                            }
                        }
                    } else {
                        // Any other activity gets the callback at once, before the user answers
                        // the prompt.
                        callBack()
                    }
                    // The activity sees 7005 as the request code in its permission result.
                    ActivityCompat.requestPermissions(activity, permissions, 7005)
                } else {
                    // The system will no longer show the request, so point the user to the app settings
                    var dialog = DialogUtil.createDoubleBtnDialog(
                        activity, "", "需要先开启位置权限", "取消",
                        "去开启", object : DialogUtil.DoubleBtnListener {
                            override fun leftBtnOnClickListener() {}
                            override fun rightBtnOnclickListener() {
                                activity.startActivity(
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                        data = Uri.parse("package:" + activity.packageName)
                                    }
                                )
                            }
                        })
                    // The dialog is null-safe, and callBack runs right after show without waiting
                    // for either button.
                    dialog?.show()
                    callBack()
                }
            }
        }
    }

    fun parseAndHandleProtocol(rabbitPTInfo: RabbitPTInfo): Boolean {
        var ret = false
        if ("login" == rabbitPTInfo.actionType) {
            if (webView.hasLoginStateReceiver) {
                val params = rabbitPTInfo.paramMap
                val callBackUrl = params["url"]
                // A missing or empty url stores no runnable, so onLoginResult reloads the page
                // instead.
                val hasCallBack = !(callBackUrl == null || callBackUrl.isEmpty())
                if (hasCallBack && callBackUrl != null) {
                    loginSuccessRunnable = Runnable {
                        webView.clearHistory()
                        webView.loadUrl(callBackUrl)
                    }
                }
                // A user who is already logged in gets an automatic login; anyone else is
                // redirected to the login screen.
                if (UserSession.instance.isLoggedIn) {
                    AutoLoginUtil.getInstanceLazy().startAutoLogin()
                } else {
                    LoginControlManager.redirectToLogin()
                }
                ret = true
            }
        } else {
            val context = webView.context
            if (context != null) {
                LogUtil.e(
                    "EsunJavaScriptActionProvider",
                    " Activity parseAndHandleProtocol " + System.currentTimeMillis() + ',' + rabbitPTInfo
                )
                // The action type is lowercased, so "TitleBar" matches "titlebar". An invalid
                // protocol, an empty type or an unknown type yields false.
                ret = rabbitProtocolResolver?.let { resolver ->
                    if (rabbitPTInfo.isProtocolValide && !TextUtils.isEmpty(
                            rabbitPTInfo.actionType
                        )
                    ) {
                        when (rabbitPTInfo.actionType?.lowercase()) {
                            "titlebar" -> resolver.handleTitleBar(rabbitPTInfo)
                            "reloadpage" -> resolver.handleReloadPage(
                                rabbitPTInfo
                            )
                            "app4web" -> resolver.handleApp4Web(rabbitPTInfo)
                            "sharebtn" -> resolver.handleShareButton(
                                rabbitPTInfo
                            )
                            "refreshuseraccount" -> resolver.handleRefreshUserAccount(rabbitPTInfo)
                            "errorreload" -> resolver.handleErrorReload(
                                rabbitPTInfo
                            )
                            "back" -> resolver.handleBack(rabbitPTInfo)
                            "close" -> resolver.handleClose(rabbitPTInfo)
                            "rechargeresult" -> resolver.handleRechargeResult(
                                rabbitPTInfo
                            )
                            "menubtn" -> resolver.handleMenuButton(rabbitPTInfo)
                            "refreshuserinfo" -> resolver.handleRefreshUserInfo(
                                rabbitPTInfo
                            )
                            "web4app" -> resolver.handleWeb4App(
                                rabbitPTInfo
                            )
                            "download" -> resolver.handleDownload(
                                rabbitPTInfo
                            )
                            "mycoupons" -> resolver.handleMyCoupons(
                                rabbitPTInfo
                            )
                            else -> false
                        }
                    } else {
                        false
                    }
                } ?: false
                // The fallback runs when the resolver is null, the protocol is rejected, or the
                // matching handler returns false.
                if (!ret) {
                    ret = RabbitLauncher.openProtocol(context, rabbitPTInfo)
                }
            }
        }
        return ret
    }

    fun evaluateJs(jsFunction: String) {
        javaScriptBridge.evaluateJs(jsFunction)
    }

    /**
     * loginSuccess is only logged, so success and failure take the same path: run the stored
     * runnable if there is one, otherwise sync cookies and reload.
     */
    fun onLoginResult(loginSuccess: Boolean) {
        val runnable = loginSuccessRunnable
        LogUtil.d(tag, "autoLogin = $loginSuccess" + "loginSuccessRunnable = " + runnable)
        if (runnable != null) {
            runnable.run()
            // Clearing it means later results reload the page instead of loading the callback URL
            // again.
            loginSuccessRunnable = null
        } else {
            // Cookies are synced before the reload is issued.
            webView.syncCookies()
            webView.reload()
        }
    }

    fun onLogoutSuccess() {
        LogUtil.d(tag, "onLogoutSuccess() enter ")
        // Same order as in onLoginResult: sync cookies, then reload.
        webView.syncCookies()
        webView.reload()
    }

    /**
     * Null or empty params do nothing. Otherwise, {"appauthcode":"abc"} finishes the activity with
     * RESULT_OK and the extra "abc". Bad JSON, a missing key or a non-string value still finishes
     * with RESULT_OK, but with an empty code.
     */
    fun finishWithAuthCode(params: String?) {
        if (!TextUtils.isEmpty(params)) {
            val authCode: String = try {
                JSONObject(params)["appauthcode"] as String
            } catch (e: Exception) {
                ""
            }
            // A null context skips setting the result, so the activity stays open.
            val activity = webView.context as Activity?
            if (activity != null) {
                val resultIntent = Intent()
                resultIntent.putExtra("appauthcode", authCode)
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }
        }
    }

    /**
     * Runs the runnable at once on the main thread; from any other thread it is posted to the
     * view's queue and runs later.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(runnable)
        } else {
            runnable.run()
        }
    }

    /**
     * When the activity is finishing or the context is null, callBack never runs. Otherwise the
     * permission check runs on the UI thread.
     */
    fun runOnUiThreadUnlessFinishing(callBack: () -> Unit) {
        val context = webView.context as BaseActivity?
        if (context?.isFinishing == true) {
            return
        } else {
            context?.runOnUiThread(Runnable { checkLocationPermission(context, callBack) })
        }
    }
}
