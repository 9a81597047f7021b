/*
 * Turns request parameters into OkHttp `Call`s that POST to the address stored under the "url"
 * key. `buildCall` flattens a `RequestBean` into a map and passes it to `buildCallFromParams`,
 * which then calls `buildRequestBody`. `buildMultipartCall` follows the same steps for file
 * uploads but builds a form body instead. Both call builders share one lock around the ck
 * substitution and the `TokenManager` readiness check, and both lazily create a single
 * `HttpClientManager`. Whether a body is encrypted depends on the URL and the presence of "ck": an
 * encrypted body is sent as secretKey, secretData and timestamp fields instead of the plain
 * parameters.
 */
package com.renrorio.net.util

import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.renrorio.EsunApplication
import com.renrorio.mainact.personnal.login.LoginControlManager
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.FileParam
import com.renrorio.net.basic.RequestBean
import com.renrorio.net.basic.TokenManager
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.HttpClientManager
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.renrorio.util.other.ServerTime
import com.tendcloud.tenddata.TCAgent
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLEncoder
import java.util.TreeSet
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * 请求构建器：负责将参数转换为完整的HTTP请求
 */
object RequestHelper {
    // JSON媒体类型，用于构建请求体
    private val jsonMediaType = MediaType.parse("application/json; charset=UTF-8")

    // 请求构建锁
    private val lock: Lock = ReentrantLock()

    // 需要签名加密的URL集合
    val allowedUrls = TreeSet<String>().apply {
        // Only exact string matches count here; prefix rules for whole service paths are applied
        // separately in `shouldEncrypt` and the call builders.
        add("https://api.service.example/meappuser/login/login")
        add("https://api.service.example/meappuser/register/mobile_register")
        add("https://api.service.example/meappuser/login/esun_bind_login")
        add("https://api.service.example/meappuser/login/wechat_bind_login")
        add("https://api.service.example/meappuser/register/bind_mobile")
        add("https://api.service.example/meappuser/verify/sms_code_send")
        add("https://api.service.example/meappuser/login/mobile_login")
        add("https://api.service.example/meappuser/login/auto_token_login")
        add("https://api.service.example/meappuser/verify/createpiccaptcha")
        add("https://api.service.example/meappuser/verify/verifypiccaptcha")
        add("https://api.service.example/meappuser/register/reset_pwd")
        add("https://api.service.example/meappuser/verify/sms_code_verify")
        add("https://api.service.example/memsgnews/msgnews/subscribe")
        add("https://api.service.example/memsgnews/msgnews/channelpush")
        add("https://api.service.example/meappinfo/loading/loading")
        add("https://api.service.example/meappuser/user/get_push_msg")

        add("https://api.service.example/meappuser/user/get_push_config")
        add("https://api.service.example/meappuser/user/update_push_config")
        add("https://api.service.example/meappinfo/loading/get_monitorcfg")
        add("https://api.service.example/meappinfo/mergemy/my_page")
        add("https://api.service.example/memsgnews/usercomment/do_thumbup")
        add("https://api.service.example/memsgnews/msgnews/subnews")
        add("https://api.service.example/memsgnews/usercomment/get_msgnews_comments")
        add("https://api.service.example/memsgnews/usercomment/post_comment")
        add("https://api.service.example/memsgnews/msgnews/userchannels")
        add("https://api.service.example/memsgnews/usercomment/report_comment")
        add("https://api.service.example/memsgnews/usercomment/get_user_zanmsg")
        // This address was already added above; a `TreeSet` keeps one copy, so this add leaves the
        // set unchanged.
        add("https://api.service.example/memsgnews/msgnews/channelpush")
        add("https://api.service.example/memsgnews/usercomment/get_comment_replies")
        add("https://api.service.example/meappuser/user/get_userinfo_byeuserid")
        add("https://api.service.example/memsgnews/msgnews/get_userchannels_byeuserid")
        add("https://api.service.example/memsgnews/usercomment/get_user_interactmsg")
        add("https://api.service.example/memsgnews/usercomment/repley_comment")
        add("https://api.service.example/memsgnews/msgnews/batch_subscribe")
        add("https://api.service.example/meappinfo/mergemy/my_setting_page")
        add("https://api.service.example/meappuser/user/update_usersetting_config")
        add("https://api.service.example/memsgnews/msgnews/user_oftenchannels")
        add("https://api.service.example/memsgnews/msgnews/get_user_oftenchannels_pageinfo")
        add("https://api.service.example/memsgnews/msgnews/edit_user_oftenchannels")
        add("https://api.service.example/memsgnews/ugcmsgnews/upload_msgnewsimgs")
        add("https://api.service.example/memsgnews/ugcmsgnews/publish_ugcmsgnews")
        add("https://api.service.example/memsgnews/msgnews/report_msgnews")
        add("https://api.service.example/meappuser/concern/get_followlist")
        add("https://api.service.example/meappuser/concern/get_fanslist")
        add("https://api.service.example/meappuser/concern/follow_user")
        add("https://api.service.example/meappuser/concern/unfollow_user")
        add("https://api.service.example/memsgnews/ugcmsgnews/del_ugcmsgnews_imgs")
        add("https://api.service.example/meappscore/zq/concernmatch_list")
        add("https://api.service.example/meappscore/normal/follow_match")
        add("https://api.service.example/meappscore/normal/unfollow_match")
        add("https://api.service.example/meappscore/zq/game_dovote")
        add("https://api.service.example/meappscore/lq/folllow_match_list")
        add("https://api.service.example/memsgnews/ugcmsgnews/get_recent_channel")
    }

    /**
     * 构建请求体，处理参数加密和签名
     */
    fun buildRequestBody(
        map: HashMap<String, String>,
        encrypt: Boolean = shouldEncrypt(map.containsKey("ck"), map["url"])
    ): RequestBody {
        // The default for `encrypt` is computed from the caller's map at call time, before the
        // shared params are merged in. Shared cookie params are copied first and the caller's map
        // is laid over them, so on a duplicate key the caller's value wins.
        val requestMap: HashMap<String, String> = HashMap(CommonCookieParams.getParams())
        requestMap.putAll(map)

        val requestUrl = map["url"]
        // "url" is dropped from the body JSON, but `map` still holds it, which is why the
        // signature below reads the URL from `map`, not from `requestMap`.
        requestMap.remove("url")
        val requestData = ParamCodec.mapToJson(requestMap)
        LogUtil.w("e", "打印RequestUrl为" + requestUrl + "的Request body：")
        LogUtil.json("e", requestData)
        // One server timestamp feeds both the signature and the "timestamp" field, so the server
        // sees the same value in each.
        val timestamp = ServerTime.getServerTime()
        val signature =
            if (encrypt) ParamCodec.buildSignature(
                map.get("url"),
                    timestamp.toString()
            ) else "" // 构建参数签名
        // When `encrypt` is false, the signature is an empty string and `encodeParams` is told not
        // to encrypt.
        val encodedData = ParamCodec.encodeParams(requestData, signature, encrypt)

        val requestBody: RequestBody
        if (encrypt) {
            val encryptedMap = HashMap<String, String>()
            // The key field carries a transformed form of the signature, not the signature itself.
            encryptedMap["secretKey"] = ParamCodec.obfuscateSecretKey(signature)
            encryptedMap["secretData"] =
                Base64.encodeToString(encodedData, Base64.DEFAULT) // 编码为Base64
            encryptedMap["timestamp"] = timestamp.toString()
            val encryptedJson = ParamCodec.mapToJson(encryptedMap)
            LogUtil.w("e", "打印RequestUrl为" + requestUrl + "的 加密后的 Request body：")
            LogUtil.json("e", encryptedJson)
            requestBody = RequestBody.create(jsonMediaType, encryptedJson)
        } else {
            // The plain bytes are copied through an okio `Buffer`; an `IOException` is only
            // printed, so the body then holds whatever was written before the failure.
            val buffer = Buffer()
            var outputStream = buffer.outputStream()
            try {
                outputStream.write(encodedData)
                outputStream.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            requestBody = RequestBody.create(jsonMediaType,buffer.readByteString())
        }
        return requestBody
    }

    /**
     * 构建HTTP请求用的Call
     */
    @JvmStatic
    @Throws(EsunException::class)
    fun buildCall(requestBean: RequestBean): Call? {
        // URL非空检查
        if (TextUtils.isEmpty(requestBean.getUrl())) {
            // Thrown as 404 here too, matching `buildCallFromParams`, which repeats this check for
            // callers that pass a map directly.
            LogUtil.e("请在RequestBean里加上请求的URL")
            // Thrown as 404 so callers handle a missing url like any other EsunException.
            throw EsunException(404, "请在RequestBean里加上请求的URL")
        }

        // 统计埋点
        val requestUrl = requestBean.getUrl()
        // The analytics event is sent only after the agent has been initialized, so requests made
        // during startup go unrecorded.
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(), "http_request", requestUrl)
        }

        val urlBuilder = StringBuffer()
        urlBuilder.append(requestBean.getUrl())

        // 将URL和请求参数转化为Map
        val requestParams = JSON.parseObject(
            JSON.toJSONString(requestBean),
            HashMap::class.java
        ) as HashMap<String, String>

        // The bean is round-tripped through fastjson, so its JSON property names become the map
        // keys, including the "url" key that `buildCallFromParams` requires.
        return buildCallFromParams(requestParams)
    }

    /**
     * Map参数构建Call
     */
    @JvmStatic
    @Throws(EsunException::class)
    fun buildCallFromParams(requestParams: HashMap<String, String>): Call? {
        // URL非空检查
        if (TextUtils.isEmpty(requestParams.get("url"))) {
            LogUtil.e("请在RequestBean里加上请求的URL")
            throw EsunException(404, "请在RequestBean里加上请求的URL")
        }

        val requestUrl = requestParams.get("url") ?: ""
        // 加锁
        lock.lock()
        // Holding the lock means only one thread at a time can replace ck and check token
        // readiness.
        try {

        // 处理登录状态
        if (requestParams.containsKey("ck") && LoginControlManager.validateCkState(requestParams)) {
            // The caller's ck is replaced by the session's ck only when the key is present and
            // `validateCkState` accepts the map; a null session ck makes `!!` throw.
            val ckValue = UserSession.getInstance().ck!!
            requestParams.put("ck", ckValue)
        }

        // 判断是否需要处理token
        val hasCk = requestParams.containsKey("ck")
        // The same rules as `shouldEncrypt`: for example, ".../meappuser/user/x" with ck gives
        // true, and without ck gives true only if the exact URL is in `allowedUrls` or it contains
        // the sns path.
        val needToken = if (TextUtils.isEmpty(requestUrl)) {
            LogUtil.e("EsunNetUtil", "url不能为空！")
            false
        } else if (hasCk &&
            (requestUrl.contains("https://api.service.example/meappuser") ||
                    requestUrl.contains("https://api.service.example/meappinfo") ||
                    requestUrl.contains("https://api.service.example/tclotinfo"))
        ) {
            true
        } else {
            if (requestUrl.contains("https://api.service.example/sns") || allowedUrls.contains(requestUrl)) {
                true
            } else {
                false
            }
        }

        // 检查token
        if (needToken) {
            // Check-then-create on the `TokenManager` singleton; this is done under the lock, so
            // two threads here cannot both create one.
            if (TokenManager.getInstance() == null) {
                TokenManager.setInstance(TokenManager())
            }
            val tokenManager = TokenManager.getInstance()!!
            tokenManager.isTokenReady()
        }

        // This block runs whatever `needToken` is, so `isTokenReady` is reached on every request
        // built here.
        if (TokenManager.getInstance() == null) {
            TokenManager.setInstance(TokenManager())
        }
        val tokenManager = TokenManager.getInstance()!!
        tokenManager.isTokenReady()
        // The lock is released in finally, also when anything above throws, for example the !! on
        // ck.
        } finally {
            lock.unlock()
        }

        // 构建请求
        val requestBody = buildRequestBody(requestParams)
        // The body is built after unlocking, and its default `encrypt` flag is re-derived from the
        // now-updated map, so it follows the same rule as `needToken`.
        val request: Request? = Request.Builder().url(requestUrl).post(requestBody).build()

        // 获取OkHttpClient并创建Call
        if (HttpClientManager.instance == null) {
            // Double-checked creation on the class monitor, so concurrent first calls create a
            // single `HttpClientManager`.
            synchronized(HttpClientManager::class.java) {
                if (HttpClientManager.instance == null) {
                    HttpClientManager.instance = HttpClientManager()
                }
            }
        }
        // A missing manager or a missing `primaryClient` yields a null `Call` instead of an
        // exception.
        val clientManager = HttpClientManager.instance as HttpClientManager?
        return clientManager?.primaryClient?.newCall(request!!)
    }

    /**
     * 构建多部分请求（用于文件上传）
     */
    @JvmStatic
    fun buildMultipartCall(
        map: HashMap<String, String>,
        fileParams: List<FileParam>
    ): Call? {
        // URL非空检查
        if (TextUtils.isEmpty(map.get("url"))) {
            // Unlike `buildCallFromParams`, an empty "url" is only logged here and building
            // continues.
            LogUtil.e("请在RequestBean里加上请求的URL")
        }

        // The same lock and the same ck and token steps as in `buildCallFromParams`, but
        // `isTokenReady` is reached on every call, with no URL test first.
        lock.lock()
        try {

        // 处理登录状态
        if (map.containsKey("ck") && LoginControlManager.validateCkState(map)) {
            val ckValue = UserSession.getInstance().ck!!
            map.put("ck", ckValue)
        }

        // 检查token
        if (TokenManager.getInstance() == null) {
            TokenManager.setInstance(TokenManager())
        }
        val tokenManager = TokenManager.getInstance()!!
        tokenManager.isTokenReady()
        // The same lock rules apply here: the lock is released in finally, also on an exception.
        } finally {
            lock.unlock()
        }

        // 构建多部分请求
        val builder = Request.Builder().url(map.get("url"))
        var requestBody: MultipartBody? = null
        // The same encryption rule as `shouldEncrypt`, inlined; it stays false when "url" is
        // empty.
        var shouldEncrypt = false

        // 处理URL和签名
        if (!TextUtils.isEmpty(map.get("url"))) {
            val hasCk = map.containsKey("ck")
            val url = map.get("url") ?: ""
            if (hasCk &&
                (url.contains("https://api.service.example/meappuser") ||
                        url.contains("https://api.service.example/meappinfo") ||
                        url.contains("https://api.service.example/tclotinfo"))
            ) {
                shouldEncrypt = true
            } else {
                if (url.contains("https://api.service.example/sns") || allowedUrls.contains(url)) {
                    shouldEncrypt = true
                } else {
                    shouldEncrypt = false
                }
            }
        } else {
            LogUtil.e("EsunNetUtil", "url不能为空！")
        }

        // 构建多部分请求体
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // 打印request_body
        map.putAll(CommonCookieParams.getParams())
        // The order is the reverse of `buildRequestBody`: shared params are merged into the
        // caller's map and overwrite its values on a duplicate key. "url" stays in this JSON, and
        // the caller's map is changed in place.
        val requestData = ParamCodec.mapToJson(map)
        LogUtil.w("e", "打印RequestUrl为" + map.get("url") + "的Request body：")
        LogUtil.json("e", requestData)

        // 处理参数加密
        val paramMap = HashMap<String?, String?>()
        if (shouldEncrypt) {
            // The encrypted branch sends only the three fields as text parts, so the individual
            // parameters never appear in the form.
            val timestamp = ServerTime.getServerTime()
            val signature = ParamCodec.buildSignature(map.get("url"), timestamp.toString())
            val encodedData = ParamCodec.encodeParams(
                requestData,
                signature,
                true
            )
            paramMap["secretKey"] = ParamCodec.obfuscateSecretKey(signature)
            paramMap["secretData"] = Base64.encodeToString(encodedData, Base64.DEFAULT)
            paramMap["timestamp"] = timestamp.toString()
        } else {
            // The plain branch sends every map entry, including "url" and the shared params, as
            // its own text part.
            paramMap.putAll(map)
        }

        // 添加文本参数
        val paramKeys: MutableSet<String?> = paramMap.keys
        // Null or empty values are skipped, so a key set to "" never reaches the form.
        for (key in paramKeys) {
            if (!TextUtils.isEmpty(paramMap[key])) {
                multipartBuilder.addFormDataPart(
                    key!!, null,
                    RequestBody.create(
                        MediaType.parse("text/plain; charset=UTF-8"),
                        paramMap[key]!!
                    )
                )
            }
        }

        // 添加文件参数
        for (fileParam in fileParams) {
            // The content type comes from the end of the parameter name, not the file name:
            // "avatar_png" gives image/png, "pic_gif" gives image/gif, and anything else gives
            // image/jpeg.
            val file = File(fileParam.getFilePath())
            var mediaType: MediaType? = null
            val paramName = fileParam.getParamName()

            // 确定文件类型
            mediaType =
                if (paramName.endsWith("png")) {
                    MediaType.parse("image/png")
                } else if (paramName.endsWith("gif")) {
                    MediaType.parse("image/gif")
                } else {
                    MediaType.parse("image/jpeg")
                }

            // 添加文件部分
            LogUtil.e(fileParam.getParamName() + "---" + fileParam.getFilePath())
            // The part name and file name go through one-argument `URLEncoder.encode`, which uses
            // the platform default charset.
            multipartBuilder.addFormDataPart(
                URLEncoder.encode(fileParam.getParamName()),
                URLEncoder.encode(file.getName()),
                RequestBody.create(mediaType, file)
            )
        }

        requestBody = multipartBuilder.build()
        val request = builder.post(requestBody!!).build()

        // 获取OkHttpClient并创建Call
        if (HttpClientManager.instance == null) {
            synchronized(HttpClientManager::class.java) {
                if (HttpClientManager.instance == null) {
                    HttpClientManager.instance = HttpClientManager()
                }
            }
        }
        // As in `buildCallFromParams`, null comes back when no client is available.
        val clientManager = HttpClientManager.instance as HttpClientManager?
        return clientManager?.primaryClient?.newCall(request)
    }

    /**
     * 主机ping工具
     */
    @JvmStatic
    fun pingHost(url: String): String {
        val sb = StringBuilder()
        val runtime = Runtime.getRuntime()
        // Sends four packets. The host is pasted into a single command string, which
        // `Runtime.exec` splits on whitespace.
        val pingCommand = "/system/bin/ping -c 4 $url"

        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(
                InputStreamReader(runtime.exec(pingCommand).inputStream)
            )
            // This read blocks until the process writes output; a null or empty first line is
            // reported as a failure instead of being echoed.
            var line = bufferedReader.readLine()
            if (TextUtils.isEmpty(line)) {
                sb.append("ping ").append(url).append("失败")
            } else {
                while (line != null) {
                    sb.append(line).append("\n")
                    line = bufferedReader.readLine()
                }
            }
        } catch (e: IOException) {
            // I/O errors are returned as text, never thrown, so callers always get a string.
            sb.append(e.toString())
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return sb.toString()
    }

    /**
     * 同步执行请求
     */
    fun executeRequest(requestBean: RequestBean): Response? {
        var response: Response? = null
        try {
            // Runs on the calling thread and blocks until the response arrives. Any exception,
            // including the 404 `EsunException` for a missing url, is printed and turned into a
            // null result.
            val call = buildCall(requestBean)
            if (call != null) {
                response = call.execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * True when a ck is present and the URL contains one of three service prefixes, when the URL
     * is exactly in `allowedUrls`, or when it contains the sns path. An empty or null URL gives
     * false. For example, ".../meappscore/zq/game_dovote" without ck gives true through the set.
     */
    fun shouldEncrypt(hasLoginToken: Boolean, requestUrl: String?):Boolean{
        var url = requestUrl?:""
        return if (TextUtils.isEmpty(url)) {
            LogUtil.e("EsunNetUtil", "url不能为空！")
             false
        } else if (hasLoginToken && (url.contains("https://api.service.example/meappuser")
                        || url.contains("https://api.service.example/meappinfo")
                || url.contains("https://api.service.example/tclotinfo"))) {
            true
        } else {
             if(allowedUrls.contains(url)) {
                true
            } else if (url.contains("https://api.service.example/sns")) {
                true
            } else {
                false
            }
        }
    }
}
