/*
 * Sends HTTP requests described either by a RequestBean or by a string map holding a "url" entry,
 * and delivers typed results to a NetCallback on the main thread. doRequest checks the network and
 * the URL, hands protocol URLs to RabbitLauncher, and otherwise builds an Rx chain in which
 * CallSource runs the OkHttp call on the io scheduler, NetObservableUtil turns the response into
 * the target class, and RequestObserver reports it. RequestObserver and its helper classes hold
 * every original argument, so after a safety check or an automatic login they can call doRequest
 * again with retryCount raised by one. All subscriptions live in one CompositeDisposable that
 * dispose() clears.
 */
package com.renrorio.netclient

import android.os.Environment
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.renrorio.EsunApplication
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.image.compress.ImageCompressor
import com.renrorio.mainact.personnal.login2.AutoLoginUtil
import com.renrorio.mainact.personnal.login.LoginControlManager
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.safetyverify.SafetyVerifyDialog
import com.renrorio.mainact.safetyverify.SafetyVerifyUtil
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.RabbitPTInfo
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.net.basic.CkReqBean
import com.renrorio.net.basic.FileParam
import com.renrorio.net.basic.RequestBean
import com.renrorio.net.basic.TokenManager
import com.renrorio.net.util.RequestHelper
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DeviceInfoUtil
import com.renrorio.util.other.ToastUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.RejectedExecutionException
import javax.net.ssl.SSLHandshakeException

/**
 * Each instance owns its subscriptions, so disposing one client does not cancel requests started
 * through another.
 */
class RequestClient {

    /**
     * Created on the first request that reaches the Rx chain; dispose() clears it and then
     * replaces it with an empty one.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Set only by dispose() and never reset, so a disposed client ignores every later request.
     */
    private var disposed = false//是否可以发起请求



    /**
     * fromMap selects the request source: when true only paramMap is read and requestBean may be
     * null, and when false requestBean is used. retryCount starts at 0 from request() and is
     * raised by one on each automatic resend.
     */
    private fun <T> doRequest(requestBean: RequestBean?, fileParams: List<FileParam>?,
                              callback: NetCallback<T>?, clazz: Class<T>,
                              retryCount: Int,
                              paramMap: HashMap<String, String>?,
                              fromMap: Boolean) {
        // Returns before onStart, so a disposed client fires no callback at all.
        if (disposed) return
        callback?.onStart()

        // With no connection the callback gets onStart, onError with an EsunException of code
        // 5001, then onEnd, and no call is built.
        if (!DeviceInfoUtil.isNetworkConnected()) {
            callback?.onError(EsunException(5001))
            callback?.onEnd()
            return
        }


        // In map mode the URL comes from the "url" key; in bean mode it comes from the bean's url
        // field.
        val url = if (fromMap) paramMap!!["url"] else requestBean!!.url

        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("URL为空")
            return
        }

        var rabbitPTUtil: RabbitPTInfo

        //区分直接调起webview,
        if (UrlParseUtil.isMesportUrl(url)) {
            // URLs that UrlParseUtil recognises are handed to RabbitLauncher instead of being sent
            // over HTTP; the request data is attached to the parsed info first.
            rabbitPTUtil = UrlParseUtil.parseRabbitPTInfo(url)

            // A "webview" action receives the data through addWebViewRabbitInfo; any other action
            // type receives it through addRequestInfo.
            if ("webview" == rabbitPTUtil.actionType) {
                if (fromMap) {
                    rabbitPTUtil.addWebViewRabbitInfo(paramMap!!)
                } else {
                    rabbitPTUtil.addWebViewRabbitInfo(requestBean)
                }

            } else {
                if (fromMap) {
                    rabbitPTUtil.addRequestInfo(paramMap!!)
                } else {
                    rabbitPTUtil.addRequestInfo(requestBean!!)
                }

            }

            // If the launcher refuses the protocol the callback only gets onEnd; if it accepts and
            // a callback exists, the callback gets go2RabbitIntent and onEnd, and no HTTP request
            // is made.
            if (!RabbitLauncher.openProtocol(EsunApplication.context, rabbitPTUtil)) {
                callback?.onEnd()
                return
            } else if (callback != null) {
                callback.go2RabbitIntent()
                callback.onEnd()
                return
            }
        }

        try {
            // The subscriber carries all of the request arguments, so a failure can rebuild the
            // same request later without the caller's help.
            val disposable = Observable.create(if (fromMap) CallSource(paramMap, fileParams) else CallSource(requestBean, fileParams))
                    .flatMap { response -> NetObservableUtil.toObservable(clazz, response) as ObservableSource<T> }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(RequestObserver(fromMap, paramMap, requestBean, retryCount, callback, this, fileParams, clazz))
            // Adding the disposable to the composite lets dispose() reach it; clearing it triggers
            // CallSource's cancellable, which cancels the OkHttp call.
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            disposables!!.add(disposable)
        } catch (e: RejectedExecutionException) {
            // a rejected task is dropped silently
        }


    }

    /**
     * Builds and runs one blocking OkHttp call per subscription and emits either the raw Response
     * followed by completion, or one mapped EsunException.
     */
    class CallSource : ObservableOnSubscribe<Response> {

        private var requestBean: RequestBean?
        private var fileParams: List<FileParam>?
        private var paramMap: HashMap<String, String>?
        private var fromMap: Boolean
        /**
         * Kept in a field so the cancellable registered on the emitter can cancel the call that is
         * running.
         */
        private var call: Call? = null
        /**
         * Used only as the URL reported in the EsunExceptions created below.
         */
        private var url: String

        /**
         * A null bean gives an empty URL, and a bean with a null url fails right here on the !!
         * check.
         */
        internal constructor(requestBean: RequestBean?, fileParams: List<FileParam>?) {
            this.requestBean = requestBean
            this.fileParams = fileParams
            this.fromMap = false
            this.paramMap = null
            this.url = if (requestBean == null) "" else requestBean.url!!
        }

        /**
         * A non-null map without a "url" entry fails here on the !! check.
         */
        internal constructor(paramMap: HashMap<String, String>?, fileParams: List<FileParam>?) {
            this.paramMap = paramMap
            this.fileParams = fileParams
            this.fromMap = true
            this.requestBean = null
            this.url = if (paramMap == null) "" else paramMap["url"]!!
        }

        @Throws(Exception::class)
        override fun subscribe(emitter: ObservableEmitter<Response>) {
            // A null or empty file list leads to a plain call; any other list leads to a multipart
            // call.
            if (fileParams != null && !fileParams!!.isEmpty()) {
                for (fileParam in fileParams!!) {
                    // Compressed output is written under the external storage directory in
                    // "/Yasuo/image/". If compression throws an IOException, the original path is
                    // kept.
                    if (fileParam.isCompressed) {
                        var compressFilePath = fileParam.filePath

                        try {
                            var compressor = ImageCompressor(EsunApplication.context)
                            var destinationDirectoryPath = Environment.getExternalStorageDirectory()
                                    .toString() + "/Yasuo/image/"

                            File(destinationDirectoryPath).mkdirs()
                            compressor.setDestinationDirectoryPath(destinationDirectoryPath)
                            compressFilePath = compressor.compressToFile(File(fileParam.filePath)).absolutePath

                        }catch (e:IOException){
                            e.printStackTrace()
                        }
                        // Overwrites the path on the FileParam object in place, so the caller's
                        // list now points at the compressed file.
                        fileParam.filePath = compressFilePath
                    }
                }
                // Bean mode turns the bean into a string map through a fastjson round trip,
                // because buildMultipartCall takes a map in both modes.
                call = if (fromMap) {
                    RequestHelper.buildMultipartCall(paramMap!!, fileParams!!)
                } else {
                    RequestHelper.buildMultipartCall(requestBean!!.url.let {
                        // An empty URL is only logged here; the call is still built.
                        if (TextUtils.isEmpty(it)) {
                            LogUtil.e("请在RequestBean里加上请求的URL")
                        }
                        JSON.parseObject(JSON.toJSONString(requestBean), HashMap::class.java) as HashMap<String, String?>
                    } as HashMap<String, String>, fileParams!!)
                }
            } else {
                // Without files, a map uses buildCallFromParams and a bean uses buildCall.
                call = if (fromMap) RequestHelper.buildCallFromParams(paramMap!!) else RequestHelper.buildCall(requestBean!!)
            }

            // Disposing the subscription cancels the call, which makes execute() throw. The
            // isDisposed checks below then keep that error from reaching the emitter.
            emitter.setCancellable { call!!.cancel() }
            try {
                // Blocks the io-scheduler thread until the server answers or the call fails.
                val response = call!!.execute()
                if (!emitter.isDisposed) {
                    emitter.onNext(response)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                if (!emitter.isDisposed) {
                    val exception: Exception
                    // Failures map to codes as follows: ConnectException gives 5002,
                    // SocketTimeoutException gives 5003, SSLHandshakeException gives 5054, any
                    // other IOException gives 5000 with the cause attached, JSONException gives
                    // 5050, and anything else gives 5000 with no cause.
                    if (t is IOException) {
                        if (t is ConnectException) {
                            exception = EsunException(5002, "", url)
                        } else if (t is SocketTimeoutException) {
                            exception =
                                    EsunException(5003, "", url)
                        } else if (t is SSLHandshakeException) {
                            exception = EsunException(5054, "", url)
                        } else {
                            exception = EsunException(5000, "", url)
                            exception.initCause(t)
                        }
                    } else if (t is JSONException) {
                        exception = EsunException(5050, "", url)
                    } else {
                        exception = EsunException(5000, "", url)
                    }
                    emitter.onError(exception)
                }
                // Returning here keeps onComplete from following onError, which the Rx contract
                // forbids.
                return
            }

            if (!emitter.isDisposed) {
                emitter.onComplete()
            }
        }
    }


    /**
     * Receives the converted result on the main thread and decides, for each error code, whether
     * to report the error, show a safety check, log in again, or refresh the token.
     */
    class RequestObserver<T> : DisposableObserver<T> {


        private var fileParams: List<FileParam>?

        private val callback: NetCallback<T>?
        private val clazz: Class<T>
        private val client: RequestClient
        private val requestBean: RequestBean?
        private val paramMap: HashMap<String, String>?
        private val fromMap: Boolean
        /**
         * Each resend passes this value plus one, so the count grows across the chain of retries.
         */
        private val retryCount: Int


        internal constructor(fromMap: Boolean, paramMap: HashMap<String, String>?, requestBean: RequestBean?,
                             retryCount: Int,
                             callback: NetCallback<T>?,
                             mClient: RequestClient,
                             fileParams: List<FileParam>?,
                             clazz: Class<T>) {
            this.fromMap = fromMap
            this.paramMap = paramMap
            this.fileParams = fileParams
            this.callback = callback
            this.clazz = clazz
            this.client = mClient
            this.requestBean = requestBean
            this.retryCount = retryCount
        }


        /**
         * A success always ends with onEnd, so callers can close any progress UI there.
         */
        override fun onNext(t: T) {
            if (callback != null) {
                callback.onSuccess(t)
                callback.onEnd()
            }
        }


        /**
         * Codes 5009 and 102 are handled here and return early; code 93 starts a token refresh and
         * then falls through to normal error reporting.
         */
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()

            if (throwable is EsunException) {
                // The "type" entry of the exception's data map selects the check to show;
                // VerifyCallback then either reports the error or resends the request.
                if (throwable.code == 5009) {
                    val type = throwable.getDataMap()["type"] as String?
                    SafetyVerifyUtil().showVerify(type, VerifyCallback(callback, throwable, fromMap,
                            paramMap, requestBean, client, fileParams, clazz, retryCount))
                    return
                }

                /*Retry Request*/
                if (throwable.code == 102) {
                    // Only a logged-in session with a non-empty ck can log in again; otherwise the
                    // user sees a toast and the error goes to the callback.
                    if (!TextUtils.isEmpty(UserSession.getInstance().ck)) {
                        /** 判断json是否有 CK */
                        if (fromMap) {
                            // Returns without calling the callback when the request carries no ck:
                            // an empty "ck" entry in map mode, or a bean that is not a CkReqBean.
                            if (TextUtils.isEmpty(paramMap!!["ck"])) return
                        } else {
                            if (requestBean !is CkReqBean) return
                        }
                        // Example: the first send has count 0, and each 102 error leads to a
                        // resend with 1, 2, 3, 4 and then 5. A 102 error on the send with count 5
                        // stops here, so a request is sent at most five extra times through this
                        // path.
                        if (retryCount >= 5) {
                            /**
                             * 限制登录失败次数
                             * */
                            return
                        }
                        // autoLogin runs on the io scheduler, and its result is handled on the
                        // main thread by LoginRetryObserver, which casts it to Boolean.
                        Observable.create(ObservableOnSubscribe<Any> { emitter -> emitter.onNext(AutoLoginUtil.getInstanceLazy().autoLogin()) })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(LoginRetryObserver(callback, fromMap, paramMap, client, requestBean, fileParams, clazz, retryCount))
                    } else {
                        ToastUtil.showToast("您还没有登录，请登录后在进行操作!")
                        if (callback != null) {
                            callback.onError(throwable)
                            callback.onEnd()
                        }

                    }
                    return
                }
                //下线了，马上重新申请新的token
                if (93 == throwable.code) {
                    // Fire-and-forget: the new token is requested in the background, and nothing
                    // waits for it before the error is reported.
                    Observable.create(TokenManager::emitNewToken).subscribeOn(Schedulers.io()).subscribe()

                }
            }
            // Only Exception throwables reach the callback here. For URLs with this prefix, a
            // JSONException is delivered as onSuccess(null) instead of as an error.
            if (callback != null && throwable is Exception) {
                if (!Objects.requireNonNull(requestBean!!.url)!!.startsWith("https://api.example/meappscore")) {
                    callback.onError(throwable)
                } else {
                    LogUtil.e(RequestClient::class.java.simpleName, "null data")
                    if (throwable is JSONException) {
                        callback.onSuccess(null as T)

                    } else {
                        callback.onError(throwable)
                    }
                }

                callback.onEnd()
            }
        }


        /**
         * Called by the safety check dialog; it keeps the original error and arguments so it can
         * either report the error or resend the request.
         */
        private class VerifyCallback<T> constructor(private val callback: NetCallback<T>?,
                                                    private val throwable: Throwable, private val fromMap: Boolean,
                                                    private val paramMap: HashMap<String, String>?, private val requestBean: RequestBean?,
                                                    private val client: RequestClient, private val fileParams: List<FileParam>?, private val clazz: Class<T>,
                                                    private val retryCount: Int
        ) : SafetyVerifyDialog.VerifyDialogCallback {
            /**
             * Cancelling the check reports the original error as if no check had been offered.
             */
            override fun onCancel() {
                if (callback != null) {
                    callback.onError(throwable as Exception)
                    callback.onEnd()
                }
            }

            /**
             * Resends with retryCount plus one unless the URL is in pendingUrls; in that case the
             * callback only gets onEnd.
             */
            override fun onSuccess() {
                val url = if (fromMap) paramMap!!["url"] else requestBean!!.url
                if (!pendingUrls.contains(url)) {
                    client.doRequest(requestBean, fileParams, callback, clazz, retryCount + 1, paramMap, fromMap)
                } else {
                    callback?.onEnd()
                }
            }
        }

        /**
         * Handles the outcome of autoLogin: on success it puts the new ck into the request and
         * resends it, and on failure it clears the session and sends the user to the login screen.
         */
        private class LoginRetryObserver<T> constructor(
                private val callback: NetCallback<T>?, private val fromMap: Boolean,
                private val paramMap: HashMap<String, String>?, private val client: RequestClient, private val requestBean: RequestBean?,
                private val fileParams: List<FileParam>?, private val clazz: Class<T>, private val retryCount: Int
        ) : NetErrorObserver<Any>() {
            override fun onNext(o: Any) {
 
                val loginSucceed = o as Boolean
                if (loginSucceed) {
                    if (fromMap) {
                        // Writes into the caller's map in place, so the new ck also stays in the
                        // map after this call.
                        paramMap!!["ck"] = UserSession.getInstance().ck!!
                        client.doRequest(requestBean, fileParams, callback, clazz, retryCount + 1, paramMap, true)
                    } else {
                        if (requestBean is CkReqBean) {
                            // The bean is updated in place before the resend; a bean that is not a
                            // CkReqBean is not resent.
                            requestBean.setCk(UserSession.getInstance().ck)
                            client.doRequest(requestBean, fileParams, callback, clazz, retryCount + 1, paramMap, false)
                        }

                    }

                } else {
                    // After logout the stored user JSON is rewritten if the session still reports
                    // a login, and deleted otherwise.
                    UserSession.getInstance().logout()
                    if (UserSession.getInstance().isLoggedIn) {
                        var jsonString = JSON.toJSONString(UserSession.getInstance().toSerializableUserInfo())
                        SharePreferencesUtil.putString("spdatakeyuserjson", jsonString, "client_preferences")
                    } else {
                        SharePreferencesUtil.deleteString("spdatakeyuserjson", "client_preferences")
                    }

                    //重定向登录
                    if (!LoginControlManager.checkKickDialogShown()) {
                        // Redirects only when checkKickDialogShown reports false, so the redirect
                        // does not happen while that dialog is showing.
                        LoginControlManager.redirectToLogin()

                    }
                    callback?.onEnd()
                }
            }
        }

        /**
         * Called after onNext for a successful response; onEnd was already called from onNext.
         */
        override fun onComplete() {
            callback?.onCompleted()
        }

    }

    companion object {

        /**
         * Shared by every RequestClient through the companion object, and wrapped in a
         * synchronized list; VerifyCallback reads it to decide whether to resend a request.
         */
        private val pendingUrls: List<String> = Collections.synchronizedList(ArrayList<String>())

    }

    /**
     * Public entry point for bean requests: it always starts at retryCount 0 in bean mode, with no
     * map.
     */
    fun <T> request(requestBean: RequestBean?, fileParams: List<FileParam>?, callback: NetCallback<T>?, clazz: Class<T>) {
        doRequest(requestBean, fileParams, callback, clazz, 0, null, false)

    }

    /**
     * Clearing the composite cancels the calls still running. Because disposed stays true
     * afterwards, the new empty composite only matters if code outside these methods reuses it.
     */
    fun dispose() {
        if (disposables != null) {
            disposables!!.clear()
            disposables = CompositeDisposable()

        }
        disposed = true
    }

}
