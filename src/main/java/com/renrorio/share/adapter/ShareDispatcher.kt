/*
 * Sends share requests to one of several targets, chosen by an integer channel code: WeChat chat
 * or timeline, QQ, SMS, email, a generic system share, a refresh broadcast, a clipboard copy or
 * the browser. share is the only public entry point. It stores the optional bitmap, and
 * shareByChannel then picks the per-channel message from ShareChannelInfo. prepareContent fills
 * the shared title, content, url and image fields, falling back to the common message. WeChat
 * messages are built on an IO thread, with a downloaded or default thumbnail, and sent through the
 * IWXAPI registered at construction. QQ shares build a Bundle, hop back to the UI thread for
 * Tencent.shareToQQ and report success through a local broadcast.
 */
package com.renrorio.share.adapter

import org.jetbrains.anko.browse
import org.jetbrains.anko.share
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils


import com.renrorio.EsunApplication
import com.renrorio.config.AppConfig
import com.renrorio.d.contact.logIfNotEmpty
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.share.bean.ShareChannelInfo
import com.renrorio.util.share.bean.ShareMessageInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.MalformedURLException
import java.net.URL

/**
 * shareChannel =0关闭,1微信好友,2微信朋友圈,3qq好友,4信息
 *              5邮件，6转其他app,7分享成功后操作,8复制链接
 *              9_blank打开浏览器打开
 * req_type     1-图文，5-纯图片
 */
class ShareDispatcher(private val mContext: Context, private val channel: ShareChannelInfo?) {

    /**
     * Minimum wxAppSupportAPI value the installed WeChat must report before shareToWeChat allows a
     * timeline share.
     */
    private val WX_TIMELINE_API_VERSION = 0x21020001
    /**
     * Provider authority handed to Tencent.createInstance when the QQ instance is first created.
     */
    private val QQ_SHARE_AUTHORITY = "com.renrorio.mesportstore.qqshare"

    /**
     * Created lazily on the first QQ share and reset to null when QQ sharing is unsupported, so
     * the next attempt tries again.
     */
    private var tencent: Tencent? = null

    /**
     * prepareContent resets and refills these on every share. The channel branch reads them
     * afterwards, and so does the WeChat background task.
     */
    private var shareTitle = ""
    private var shareContent = ""
    private var shareUrl = ""
    /**
     * Thumbnail source. prepareContent takes icon and falls back to img, and the QQ branch may
     * swap in a default address.
     */
    private var imageUrl: String? = null
    /**
     * Bitmap passed to share. Only the WeChat image path reads it, and it recycles the bitmap once
     * the 100x100 thumbnail exists.
     */
    private var shareThumb: Bitmap? = null
    /**
     * QQ req_type: 1 means text with image, and a pure-image QQ share sets it to 5. Nothing sets
     * it back, so later QQ shares on the same instance keep 5.
     */
    private var shareType = 1

    /**
     * Created and registered in init; every WeChat step dereferences it with !!.
     */
    private var wxApi: IWXAPI? = null

    init {
        // A null or empty common content is normalised to an empty string, but only when both
        // channel and common exist.
        if (TextUtils.isEmpty(channel?.common?.content)) {
            channel?.common?.content = ""
        }
        // Registering at construction means isWXAppInstalled and sendReq can be used on the very
        // first share.
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false)
        wxApi!!.registerApp("YOUR_WX_APP_ID")
    }

    /**
     * 切回主线程发起QQ分享
     * @param activity 主线程
     * @param params 参数
     * @param emitter 子线程
     */
    private fun shareToQqAsync(activity: Activity, params: Bundle, emitter: ObservableEmitter<Any>) {
        // The caller subscribes on Schedulers.io(), so the QQ SDK call is posted back to the
        // activity's UI thread.
        activity.runOnUiThread {
            doShareToQq(activity, params)
        }
    }

    private fun doShareToQq(activity: Activity, params: Bundle) {
        // Each listener outcome shows a toast on the UI thread; only onComplete also broadcasts a
        // result.
        tencent!!.shareToQQ(activity, params, object : IUiListener {
            override fun onComplete(o: Any) {
                activity.runOnUiThread {
                    // 广播发送 给需要分享结果回调的界面
                    val intent = Intent()
                    // Receivers get isSuccess true and channel 3 (SHARE_QQ_FRIENDS); errors and
                    // cancels send no broadcast.
                    intent.action = "com.renrorio.ui.share.shareresult"
                    intent.putExtra("isSuccess", true)
                    intent.putExtra("channel", SHARE_QQ_FRIENDS)
                    EsunApplication.getLocalBroadcastManager()?.sendBroadcast(intent)
                    ToastUtil.showToast("分享成功")
                }
            }

            override fun onError(uiError: UiError) {
                activity.runOnUiThread { ToastUtil.showToast("分享未能成功") }
            }

            override fun onCancel() {
                activity.runOnUiThread { ToastUtil.showToast("分享取消") }
            }

            // Warnings give the user no feedback.
            override fun onWarning(i: Int) {

            }
        })
    }


    /**
     * 参数校验，有一个是空都报错
     *
     * @param selfBean   传的参数
     * @param commonBean common对象，selfBean中没有时使用
     * @return 是否继续
     */
    private fun prepareContent(
        selfBean: ShareMessageInfo?,
        commonBean: ShareMessageInfo?
    ): Boolean {
        // Clearing first guarantees that no value from a previous share survives when both beans
        // lack a field.
        shareTitle = ""
        shareContent = ""
        shareUrl = ""
        imageUrl = ""

        // Each text field takes the channel bean's value when non-null, then common's, then empty.
        // For example, a null self title with common title "A" gives "A". A non-null but empty
        // self value still wins over common and then fails validation.
        shareTitle = selfBean?.title ?: commonBean?.title ?: ""
        shareContent = selfBean?.content ?: commonBean?.content ?: ""
        shareUrl = selfBean?.url ?: commonBean?.url ?: ""
        // The icon comes from selfBean whenever selfBean exists, even if that icon is null;
        // common's icon is used only when selfBean is null.
        imageUrl = if (selfBean == null) {
            if (commonBean != null) commonBean.icon else ""
        } else {
            selfBean.icon
        }
        // commonBean must be non-null from here on. Otherwise the thrown exception reaches share,
        // which shows the failure toast.
        LogUtil.d(ShareDispatcher::class.java.simpleName, "commonBean = " + commonBean!!)
        // With no icon, img from the same bean (self if present, else common) is used instead.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = if (selfBean == null) commonBean.img else selfBean.img
        }

        // Title, content and url are all required, but the image is optional. On false, every
        // channel branch stops without further action.
        return if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(shareUrl)) {
            ToastUtil.showToast("分享失败")
            false
        } else {
            true
        }
    }

    /**
     * The install and version checks run on the caller's thread and end with a toast when they
     * fail.
     */
    private fun shareToWeChat(isTimeLine: Boolean, isImage: Boolean) {
        if (!wxApi!!.isWXAppInstalled) {
            // 提醒用户没有安装微信
            ToastUtil.showToast("您的手机未安装微信，请安装之后再试！")
            return
        }
        if (isTimeLine) {
            // A timeline share is refused when the installed WeChat reports a supported API below
            // WX_TIMELINE_API_VERSION.
            if (wxApi!!.wxAppSupportAPI < WX_TIMELINE_API_VERSION) {
                ToastUtil.showToast("当前微信版本不支持分享到朋友圈")
                return
            }
        }
        // Building the message, which may download the thumbnail, runs on Schedulers.io(). Any
        // exception is delivered on the main thread as a failure toast, and the emitter is never
        // signalled, so the success callback stays empty.
        Observable.create(ObservableOnSubscribe<Any> { emitter ->
            sendWeChatMessage(
                isImage,
                isTimeLine,
                emitter
            )
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { e: Throwable ->
                e.printStackTrace()
                ToastUtil.showToast("分享失败")
            })
    }

    private fun sendWeChatMessage(
        isImage: Boolean,
        isTimeLine: Boolean,
        emitter: ObservableEmitter<Any>
    ) {
        val msg: WXMediaMessage
        if (isImage) {
            // Image mode depends on the bitmap given to share; without it the share ends with a
            // failure toast.
            if (shareThumb == null) {
                ToastUtil.showToast("分享失败")
                return
            }
            val imgObj = WXImageObject(shareThumb)
            msg = WXMediaMessage()
            msg.mediaObject = imgObj
            // The 100x100 thumbnail is derived before the full bitmap is recycled. compressBitmap
            // then recycles the thumbnail itself.
            val thumbBmp = Bitmap.createScaledBitmap(shareThumb!!, 100, 100, true)
            shareThumb!!.recycle()
            msg.thumbData = compressBitmap(thumbBmp)
        } else {
            val webPage = WXWebpageObject()
            webPage.webpageUrl = shareUrl
            msg = WXMediaMessage(webPage)
            msg.title = shareTitle
            msg.description = shareContent
            // The thumbnail is loaded synchronously, possibly over the network, which is why this
            // whole method runs off the main thread.
            loadShareThumb(msg)
        }
        sendMessage(msg, isTimeLine)
    }

    /**
     * Fills msg.thumbData from imageUrl, or from a bundled drawable when imageUrl is empty. Any
     * exception, including a null decode, falls back to a drawable.
     */
    private fun loadShareThumb(msg: WXMediaMessage) {
        var bitmap: Bitmap? = null
        var thumb: Bitmap? = null
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                LogUtil.d("shareWX shareur   shareimage 使用默认")
                // 没有图片传默认。
                bitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.share_logo_default)!!
                // The bundled default is scaled to 128x128 by scaleToSize, while downloaded images
                // are scaled to 100x100.
                thumb = scaleToSize(bitmap)
            } else {
                LogUtil.d("shareWX shareur   shareimage = " + imageUrl!!)
                val url = URL(imageUrl)
                // A stream that is not a decodable image yields null, and !! turns that into an
                // exception handled by the catch below.
                bitmap = BitmapFactory.decodeStream(url.openStream())!!
                thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
            }
            msg.thumbData = compressBitmap(thumb!!)
        } catch (e: Exception) {
            e.printStackTrace()
            val errorDrawableId: Int
            // A malformed address selects the QQ default icon; any other failure selects the
            // general default logo.
            errorDrawableId = if (e is MalformedURLException) {
                R.drawable.qq_default_share_ico
            } else {
                R.drawable.share_logo_default
            }
            bitmap = BitmapFactory.decodeResource(mContext.resources, errorDrawableId)!!
            thumb = scaleToSize(bitmap)
            msg.thumbData = compressBitmap(thumb)
        } finally {
            bitmap!!.recycle()
            thumb!!.recycle()
        }
    }

    /**
     * Scales any bitmap to exactly 128x128, ignoring aspect ratio. For example, a 256x64 source
     * gets scale factors 0.5 and 2.0.
     */
    private fun scaleToSize(bit: Bitmap): Bitmap {
        var bitmap = bit
        val w = bitmap.width
        val h = bitmap.height
        val newSize = 128
        val scaleWidth = newSize / w.toFloat()
        val scaleHeight = newSize / h.toFloat()
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
        return bitmap
    }

    /**
     * Encodes the bitmap as PNG, where the quality value is ignored because the format is
     * lossless, then recycles the input. Callers must not use the bitmap after this.
     */
    private fun compressBitmap(thumbBmp: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        thumbBmp.recycle()

        // The bytes are copied out before close, and closing a ByteArrayOutputStream has no effect
        // on them.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun sendMessage(msg: WXMediaMessage, isTimeLine: Boolean) {
        val req = SendMessageToWX.Req()
        // The transaction tag is "2" for timeline shares and "1" for chat shares.
        req.transaction = StringBuilder().append(if (isTimeLine) 2 else 1).append("").toString()
        req.message = msg
        // The scene alone decides whether WeChat posts to the timeline or opens a chat.
        req.scene = if (isTimeLine) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        wxApi!!.sendReq(req)
    }

    /**
     * Each branch picks its channel-specific bean and calls prepareContent with common as
     * fallback, proceeding only when that returns true. Codes not listed, including 0, do nothing.
     */
    private fun shareByChannel(channel: Int, isImage: Boolean) {
        when (channel) {
            SHARE_WX_FRIENDS//微信好友
            -> {
                val wxBean = this.channel?.wx
                if (prepareContent(wxBean, this.channel?.common))
                    shareToWeChat(false, isImage)
            }
            SHARE_WX_ROUND//微信朋友圈
            -> {
                // The timeline share reads the wxFriends bean, while chat shares read wx.
                val wxTimeline = this.channel?.wxFriends
                if (prepareContent(wxTimeline, this.channel?.common))
                    shareToWeChat(true, isImage)
            }

            SHARE_QQ_FRIENDS//QQ好友
            -> {
                val qqShareBean = this.channel?.tencent
                if (prepareContent(qqShareBean, this.channel?.common)) {
                    if (tencent == null) {
                        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext, QQ_SHARE_AUTHORITY)
                    }
                    // When QQ sharing is unsupported, the branch only logs and drops the instance;
                    // the user sees no toast.
                    if (tencent == null || !Tencent.isSupportShareToQQ(mContext)) {
                        logIfNotEmpty("暂未安装QQ")
                        tencent = null
                        return
                    }
                    val params = Bundle()
                    if (isImage) {
                        this.shareType = 5
                        val saveFile: File
                        // Image shares do not write the file here. They expect mesportshare.png to
                        // exist already, under the configured image directory on mounted external
                        // storage, or else in the app's internal files directory.
                        saveFile = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            File(Environment.getExternalStorageDirectory().path + AppConfig.getImageDir() +
                                File.separatorChar +
                                "mesportshare.png")
                        } else {
                            //如果SD卡不存在或无法使用，则使用应用内部目录。
                            File(
                                EsunApplication.getContext().filesDir.absolutePath, "mesportshare.png"
                            )
                        }
                        var savePic = ""

                        // If the file is missing, the path stays empty and the share ends with a
                        // failure toast.
                        if (saveFile.exists()) {
                            savePic = saveFile.toString()
                        }
                        LogUtil.d("screenShotUtil getSavePic = $savePic")
                        if (TextUtils.isEmpty(savePic)) {
                            ToastUtil.showToast("分享失败")
                            return
                        }
                        params.putString("imageLocalUrl", savePic) //只有分享一个纯截图时填写这个，其他情况不填
                    } else {
                        LogUtil.d("shareQQ shareur   shareimage = $imageUrl")

                        params.putString("title", shareTitle)
                        params.putString("targetUrl", shareUrl)
                        params.putString("summary", shareContent)
                        // An empty image address gets a fixed default, and an address starting
                        // with "res" is replaced by a different default.
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl =
                                "https://img.assets.example/upimages/msgnews/2019/1118/1574059455378.jpg"
                        } else {
                            // 如果图片是无效的图片将设置默认
                            if (imageUrl!!.startsWith("res")) {
                                imageUrl =
                                    "https://cache.assets.example/mobile/openplatform/dist/images/qq_default_share_ico.png"
                            }
                        }
                        params.putString("imageUrl", imageUrl)
                    }
                    params.putString("appName", "Me体育")
                    // The value is 1 unless an earlier or current image share switched shareType
                    // to 5.
                    params.putInt("req_type", shareType) //1-图文，5-纯图片
                    params.putInt("cflag", 0)

                    // mContext must be an Activity. Otherwise the cast throws, and share catches
                    // it and shows the failure toast.
                    val edActivity = mContext as Activity
                    // Subscribing on the IO scheduler is immediately undone by shareToQqAsync,
                    // which posts the SDK call back to the UI thread.
                    Observable.create(ObservableOnSubscribe<Any> { emitter -> shareToQqAsync(edActivity, params, emitter) }).subscribeOn(
                        Schedulers.io()
                    )
                        .subscribe()
                }
            }
            SHARE_SMS//短信
            -> {
                val smsBean = this.channel?.sms
                if (prepareContent(smsBean, this.channel?.common)) {
                    // A malformed shareUrl leaves smswebUrl null. The inner catch then leaves
                    // smsbody null, and the composer opens with no text.
                    var smswebUrl: URL? = null
                    try {
                        smswebUrl = URL(shareUrl)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        val uri = Uri.parse("smsto:")
                        val it = Intent(Intent.ACTION_VIEW, uri)
                        var smsbody: String? = null
                        try {
                            smsbody = shareTitle + "（分享自Me体育）" + smswebUrl!!.toURI()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        it.putExtra("sms_body", smsbody)
                        it.type = "vnd.android-dir/mms-sms"
                        (mContext as Activity).startActivityForResult(it, 1002)
                    } catch (e: Exception) {
                        // Any failure while launching, such as having no handler for the intent,
                        // ends in this toast.
                        ToastUtil.showToast("分享失败，请试试其他分享")
                    }

                }
            }
            SHARE_EMAIL//邮件
            -> {
                val emailBean = this.channel?.mail
                if (prepareContent(emailBean, this.channel?.common)) {
                    // The body is the content, a full stop, then the url; the user picks a mail
                    // app from a chooser started with request code 2021.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "plain/text"
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
                    intent.putExtra(Intent.EXTRA_TEXT, "$shareContent。$shareUrl")
                    (mContext as Activity).startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "请选择邮件发送软件"
                        ), 2021
                    )
                }
            }
            SHARE_OTHER//跳转其他app
            -> {
                // Validation uses the sms bean with common as fallback. The shared text, however,
                // is built only from common's title and url, joined with no separator.
                val smsBean = this.channel?.sms
                if (prepareContent(smsBean, this.channel?.common)) {
                    val channelTitle = this.channel?.common?.title //分享到
                    val channelThoughUrl = this.channel?.common?.url //为了携带key
                    mContext.share("$channelTitle$channelThoughUrl", "")
                }
            }
            // Code 7 only broadcasts the web refresh action, and does so only after validation
            // passes; with no broadcast manager it does nothing.
            SHARE_REFREASH -> {
                val commDto = this.channel?.copy
                if (prepareContent(commDto, this.channel?.common)) {
                    val s = EsunApplication.getLocalBroadcastManager()
                    if (s == null) {
                        return
                    } else {
                        s.sendBroadcast(Intent("com.renrorio.mesportstore.REFRESH_WEB"))
                    }
                }
            }
            // Copies the shareUrl resolved from the copy bean or common, then confirms with a
            // toast.
            SHARE_LINK -> {
                val commDto = this.channel?.copy
                if (prepareContent(commDto, this.channel?.common)) {
                    val url = shareUrl
                    val clipboard =
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("label", url)
                    clipboard.setPrimaryClip(clip)
                    ToastUtil.showToast("复制成功")
                }
            }
            // Opens shareUrl through Anko browse with newTask set to true.
            SHARE_OPEN_BROWSER//浏览器打开
            -> {
                val smsBean = this.channel?.copy
                if (prepareContent(smsBean, this.channel?.common)) {
                    mContext.browse(shareUrl, true)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 分享到渠道
     *
     * @param channel  分享渠道
     * @param isImage  是否纯图片分享
     * @param shareImg 截图图片
     */
    fun share(channel: Int, isImage: Boolean, shareImg: Bitmap?) {
        // The bitmap is stored before dispatch so the WeChat image path can read it later on the
        // IO thread.
        shareThumb = shareImg
        try {
            // Any failure thrown synchronously in a branch ends in the generic failure toast.
            // Errors inside the WeChat background task go to that task's own error handler
            // instead.
            shareByChannel(channel, isImage)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast("分享失败")
        }

    }


    /**
     * These codes match the class comment. Code 0, close, has no constant and falls through to the
     * empty else branch.
     */
    companion object {

        private val SHARE_SMS = 4
        private val SHARE_WX_FRIENDS = 1
        private val SHARE_WX_ROUND = 2
        private val SHARE_QQ_FRIENDS = 3

        private val SHARE_EMAIL = 5
        private val SHARE_OTHER = 6
        private val SHARE_REFREASH = 7
        private val SHARE_LINK = 8
        private val SHARE_OPEN_BROWSER = 9
    }
}
