/*
 * Turns an OkHttp Response into an RxJava source. toObservable delegates to parseResponse, which
 * reads the body as UTF-8, parses it into a ResponseBean and branches on its status. Status 100
 * emits the data, decrypted first when a Sec-Key header is present, either as a String or parsed
 * into class c. Any other status, or an HTTP reply other than 200, emits an EsunException error
 * instead. When an APPSESSIONID header is present, it is written into UserSession before the
 * status is checked.
 */
package com.renrorio.netclient

import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.ResponseBean
import com.renrorio.net.util.ParamCodec
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.CipherUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Response

internal object NetObservableUtil {


    @JvmStatic
    private fun parseResponse(c: Class<*>?, response: Response): ObservableSource<*> {
        val dataJson: ResponseBean
        var decryptData: String?
        if (response.isSuccessful() && response.code() == 200) {
            try {
                LogUtil.w("EsunNet", "开始打印URL为" + response.request().url() + "的原始数据")
                assert(response.body() != null)
                // bytes() consumes the body, so it is read only this once.
                val responBytes = response.body()!!.bytes()
                val str = String(responBytes, Charset.forName("UTF-8"))
                LogUtil.json("EsunNet", str)

                dataJson = JSON.parseObject(str, ResponseBean::class.java)
            } catch (e: IOException) {
                LogUtil.e("EsunNet", "数据解析错误")
                val url = response.request().url().toString()
                // An IO failure while reading the body is reported as code 5050 with the request
                // URL.
                return Observable.error<Any>(EsunException(5050, "访问人数太多了,请您稍后再试", url))
            }

            //process appSessionId
            var appSessionId: String?
            if (!TextUtils.isEmpty(response.header("APPSESSIONID").apply { appSessionId = this })) {
                assert(appSessionId != null)
                UserSession.getInstance().appSessionId = appSessionId!!
            }

            // Holds the raw data field; it is replaced by the plaintext only when Sec-Key is
            // present.
            decryptData = dataJson.data
            val status = dataJson.status
            //请求正常返回
            when (status) {
                100 -> {
                    //解密
                    val enKey: String?
                    if (!TextUtils.isEmpty(response.header("Sec-Key").apply { enKey = this })) {
                        // The data is Base64 text. The key is recovered from the header by
                        // ParamCodec.recoverSecretKey, and CipherUtil.decrypt returns the
                        // plaintext.
                        val deData = Base64.decode(decryptData, Base64.DEFAULT)
                        assert(enKey != null)
                        val keyByte = ParamCodec.recoverSecretKey(enKey!!)
                        val plaintText = CipherUtil.decrypt(deData, keyByte)
                        decryptData = plaintText
                    }
                    // Logging is wrapped so that a failure while logging cannot stop the result
                    // from being emitted.
                    try {
                        LogUtil.w("EsunNet", "开始打印URL为" + response.request().url() + "的(解密后)数据")
                        LogUtil.json("EsunNet", decryptData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    //c 为 String 时直接返回数据
                    if (c?.getName() == String::class.java.getName()) {
                        assert(decryptData != null)
                        return Observable.just(decryptData)
                    }

                    //解析Json转换成对应的类
                    try {
                        val baseDto = JSON.parseObject(decryptData, c)
                        return Observable.just(baseDto)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        LogUtil.d(NetObservableUtil::class.java!!.getSimpleName(), "数据格式错误")
                        // The caught exception is replaced by a new JSONException with an empty
                        // message.
                        return Observable.error<Any>(JSONException(""))
                    }

                }
                else ->
                    //请求出错
                    if (dataJson.status == 5009) {
                        return Observable.error<Any>(EsunException(dataJson.status, dataJson.message!!, decryptData, response.request().url().toString()))
                    } else {
                        return Observable.error<Any>(EsunException(dataJson.status, dataJson.message!!, response.request().url().toString()))
                    }
            }
        } else {
            // The HTTP code goes through buildMessage, so 400, 404 and 500 become codes 5006, 5005
            // and 5004.
            return Observable.error<Any>(EsunException(response.code(), response.message(), response.request().url().toString()))
        }


    }


    @JvmStatic
    fun toObservable(c: Class<*>?, response: Response): ObservableSource<*> {
        return parseResponse(c, response)
    }
}
