/*
 * Sends the network requests behind creating a dynamic post: deleting uploaded images, publishing
 * a post, loading recent channels and uploading local images. Results are not returned; they are
 * posted to three SingleLiveEvent fields that observers watch. The upload methods build one
 * FileParam per local path and call client.request directly, while the other methods go through
 * ApiRequest. uploadImagesThenPublish chains an upload into publishRelease, passing the returned
 * image ids as one comma-separated string, so imageUploadResult is posted before the publish
 * request starts. After a successful upload, local paths containing /500/tempFile/ are deleted.
 */
package com.renrorio.mainact.home.channel.repository

import android.text.TextUtils
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.livedata.SingleLiveEvent
import com.renrorio.mainact.home.channel.dynamic.model.request.DeleteImageReq
import com.renrorio.mainact.home.channel.dynamic.model.request.DynamicReleaseReqBean
import com.renrorio.mainact.home.channel.dynamic.model.response.DynamicImageResponse
import com.renrorio.mainact.home.channel.dynamic.model.response.DynamicReleaseResponse
import com.renrorio.mainact.home.channel.dynamic.model.response.LurChanneleResponse
import com.renrorio.mainact.home.channel.model.response.StringBundle
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.net.basic.CkReqBean
import com.renrorio.net.basic.FileParam
import com.renrorio.netclient.NetCallback
import com.renrorio.netclient.EsunException
import com.renrorio.netclient.RequestClient
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import java.io.File

class DynamicCreateRepository(esunNetClient: RequestClient) {
    private val client = esunNetClient
    /**
     * Success values have result forced to true; network errors post a new response that carries
     * only the error message.
     */
    val releaseResult = SingleLiveEvent<DynamicReleaseResponse?>()
    val imageUploadResult = SingleLiveEvent<StringBundle>()
    /**
     * Posted only on success, and it can be null when the response or its channels are null.
     */
    val channelsResult = SingleLiveEvent<List<LurChanneleResponse.ChannelBean>?>()

    /**
     * Nothing is posted to any event here: success and network errors are both ignored. The id
     * string is sent unchanged as delimgids.
     */
    fun deleteImages(id: String) {
        ApiRequest<String>().apply {
            request = DeleteImageReq().apply {
                ck = UserSession.getInstance().ck
                url = "https://api.app.example/memsgnews/ugcmsgnews/del_ugcmsgnews_imgs"
                delimgids = id
            }
            setOnSuccess {}
            setOnNetError { _, _ -> }
            execute(client, String::class.java)
        }
    }

    fun publishRelease(reqBean: DynamicReleaseReqBean) {
        ApiRequest<DynamicReleaseResponse>().apply {
            // Only non-empty fields are copied from the caller's bean, so empty values stay unset
            // on the new request. For channelid, TextUtils.isEmpty treats null and "" the same
            // way.
            request = DynamicReleaseReqBean().apply {
                ck = UserSession.getInstance().ck
                url = "https://api.app.example/memsgnews/ugcmsgnews/publish_ugcmsgnews"
                if (!TextUtils.isEmpty(reqBean.channelid)) {
                    channelid = reqBean.channelid
                }
                if (reqBean.msgcontent?.isNotEmpty() == true) {
                    msgcontent = reqBean.msgcontent
                }
                if (reqBean.linkurl?.isNotEmpty() == true) {
                    linkurl = reqBean.linkurl
                }
                if (reqBean.imgids?.isNotEmpty() == true) {
                    imgids = reqBean.imgids
                }
                if (reqBean.delimgids?.isNotEmpty() == true) {
                    delimgids = reqBean.delimgids
                }
            }
            setOnSuccess { response ->
                response?.result = true
                releaseResult.value = response
            }
            // result is not set on this new object, and only message is filled from the exception.
            setOnNetError { _, e ->
                val r = DynamicReleaseResponse().apply {
                    message = e.errorMessage
                }
                releaseResult.value = r
            }
            execute(client, DynamicReleaseResponse::class.java)
        }
    }

    fun loadRecentChannels() {
        if (client == null) return
        ApiRequest<LurChanneleResponse>().apply {
            request = CkReqBean().apply {
                ck = UserSession.getInstance().ck
                url = "https://api.app.example/memsgnews/ugcmsgnews/get_recent_channel"
            }
            setOnSuccess { channelsResult.value = it?.channels }
            // Errors are ignored here, so channelsResult is not posted on failure.
            setOnError { }
            execute(client, LurChanneleResponse::class.java)
        }
    }

    fun uploadImages(imageList: java.util.ArrayList<String>) {
        // An empty list returns before any request is made, so imageUploadResult is not posted.
        if (imageList.isEmpty()) {
            return
        }

        val filePathList = ArrayList<FileParam>()
        for (i in imageList.indices) {
            FileParam().apply {
                // Example: for "/a/photo.jpg", lastIndexOf(".") finds the last dot, so "jpg" is
                // appended to the name. A path with no dot gives -1 + 1 = 0, so the whole path is
                // appended instead.
                filePath = imageList[i]
                // Upload name: timestamp, user id and the file extension
                paramName = "${System.currentTimeMillis()}${UserSession.getInstance().getUserDetailInfoOrEmpty().euserid}${filePath.substring(filePath.lastIndexOf(".") + 1)}"
                filePathList.add(this)
            }
        }

        CkReqBean().apply {
            url = "https://api.app.example/memsgnews/ugcmsgnews/upload_msgnewsimgs"
            ck = UserSession.getInstance().ck
            // The callback is typed Any?; the response class passed as the last argument is what
            // onSuccess casts to.
            client.request(this, filePathList, object : NetCallback<Any?>() {
                override fun onNetError(exception: EsunException) {
                    // A failure bundle has flag false, the error text, and no ids. The original
                    // local paths are returned in stringArrayList.
                    imageUploadResult.value = StringBundle().apply {
                        this.stringList = null
                        this.flag = false
                        this.text = exception.errorMessage
                        this.stringArrayList = imageList
                    }
                    // The temp files are removed on the calling thread; the started thread has no work
                    Thread().apply {
                        LogUtil.d(DynamicCreateRepository::class.java.simpleName, "删除中间文件 /500/tempFile/")
                        imageList.forEach {
                            LogUtil.d(DynamicCreateRepository::class.java.simpleName, it)
                            // Only paths containing /500/tempFile/ are deleted; other user files
                            // are left in place.
                            if (it.contains("/500/tempFile/")) {
                                AppUtil2.deleteRecursively(File("file://$it"))
                            }
                        }
                    }.start()
                }

                override fun onSuccess(o: Any?) {
                    // The cast matches DynamicImageResponse::class.java, which is passed to
                    // request below.
                    val response: DynamicImageResponse? = o as DynamicImageResponse?
                    imageUploadResult.value = StringBundle().apply {
                        this.flag = true
                        this.text = null
                        // The ids are kept in server order, next to the same local paths that were
                        // sent.
                        this.stringList = response?.imgidlist
                        this.stringArrayList = imageList
                    }
                    Thread().apply {
                        LogUtil.d(DynamicCreateRepository::class.java.simpleName, "删除中间文件 /500/tempFile/")
                        imageList.forEach {
                            LogUtil.d(DynamicCreateRepository::class.java.simpleName, it)
                            if (it.contains("/500/tempFile/")) {
                                AppUtil2.deleteRecursively(File("file://$it"))
                            }
                        }
                    }.start()
                }
            }, DynamicImageResponse::class.java)
        }
    }

    /**
     * With an empty list this returns early, so neither the upload nor publishRelease runs and no
     * event is posted.
     */
    fun uploadImagesThenPublish(reqBean: DynamicReleaseReqBean, imageList: java.util.ArrayList<String>) {
        if (imageList.isEmpty()) {
            return
        }

        val filePathList = ArrayList<FileParam>()
        for (i in imageList.indices) {
            FileParam().apply {
                filePath = imageList[i]
                paramName = "${System.currentTimeMillis()}${UserSession.getInstance().getUserDetailInfoOrEmpty().euserid}${filePath.substring(filePath.lastIndexOf(".") + 1)}"
                filePathList.add(this)
            }
        }

        client?.request(CkReqBean().apply {
            url = "https://api.app.example/memsgnews/ugcmsgnews/upload_msgnewsimgs"
            ck = UserSession.getInstance().ck
        }, filePathList, object : NetCallback<Any?>() {
            // On failure only the upload result is posted. publishRelease is not called, and no
            // temp files are deleted on this path.
            override fun onNetError(exception: EsunException) {
                imageUploadResult.value = StringBundle().apply {
                    this.stringList = null
                    this.flag = false
                    this.text = exception.errorMessage
                    this.stringArrayList = imageList
                }
            }

            override fun onSuccess(o: Any?) {
                val response: DynamicImageResponse? = o as DynamicImageResponse?
                imageUploadResult.value = StringBundle().apply {
                    this.flag = true
                    this.text = null
                    this.stringList = response?.imgidlist
                    this.stringArrayList = imageList
                }
                // Join the returned image ids with commas
                var imgStr: String? = null
                // Trace for ids ["11","12","13"]: imgStr becomes "11", then "11,12", then
                // "11,12,13". An empty id list leaves imgStr null.
                response?.imgidlist!!.forEachIndexed { _, imgId ->
                    imgStr = if (imgStr == null) {
                        imgId
                    } else {
                        imgStr.plus(",${imgId}")
                    }
                }
                // The caller's bean is changed in place before it is passed on. A null imgStr is
                // skipped by publishRelease's non-empty check, so imgids is then left unset on the
                // request.
                this@DynamicCreateRepository.publishRelease(reqBean.apply {
                    this.imgids = imgStr
                })
                // The temp-file deletion runs after publishRelease has started its request, which
                // is asynchronous. It does not wait for that request to finish.
                Thread().apply {
                    LogUtil.d(DynamicCreateRepository::class.java.simpleName, "删除中间文件 /500/tempFile/")
                    imageList.forEach {
                        LogUtil.d(DynamicCreateRepository::class.java.simpleName, it)
                        if (it.contains("/500/tempFile/")) {
                            AppUtil2.deleteRecursively(File("file://$it"))
                        }
                    }
                }.start()
            }
        }, DynamicImageResponse::class.java)
    }
}
