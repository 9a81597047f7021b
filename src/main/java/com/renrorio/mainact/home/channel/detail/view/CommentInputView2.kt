/*
 * Builds a white, elevated comment bar in code: a one-line, rounded grey text field that fills the
 * spare width, with a send button on its right. Callers set the field's text and hint through
 * resetInput, setText and setHitInit. Clicks are wired either on the whole bar through
 * setOnSendClickListener or on the button through updateSendButton. The button needs non-empty
 * text and a Bundle before it sends anything; it then gets a SendClickListener, which reads that
 * Bundle to choose between posting a new comment and replying to one, and reports results through
 * a ReplyCommentDialog.ReplyCallBack.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.detail.model.request.ChannelSendCommentRequestBean
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mainact.home.channel.detail.model.response.ReplyResponse
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.util.view.ReplyCommentDialog
import androidx.core.view.ViewCompat
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.`$$Anko$Factories$Sdk25View`
import org.jetbrains.anko.`$$Anko$Factories$Sdk25ViewGroup`
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Children are added in code on a LinearLayout left at its default horizontal orientation, so the
 * field and the send container sit side by side.
 */
class CommentInputView2(context: Context): _LinearLayout(context) {
    /**
     * This is a plain TextView, so its text comes from setText and resetInput rather than from
     * typing in the bar.
     */
    private val inputField: TextView
    /**
     * Invoked on throttled clicks of the whole bar; when it is null those clicks do nothing.
     */
    private var clickCallback: (()->Unit)? = null
    /**
     * Assigned in init before any public method can run; updateSendButton toggles its enabled
     * state and its background.
     */
    private lateinit var mSend: TextView

    init {
        setBackgroundColor(Color.WHITE)
        // Only the left and right padding become 15dp; top and bottom keep their current values.
        getDp2Px(15).also {
            setPadding(it, paddingTop, it, paddingBottom)
        }
        gravity = Gravity.CENTER_VERTICAL
        ViewCompat.setElevation(this, 20f)

        val input = `$$Anko$Factories$Sdk25View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
            // Both gradient stops use the same colour, so the result is a solid fill with 20dp
            // rounded corners.
            setBackgroundDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0xFFE8E8E8.toInt(), 0xFFE8E8E8.toInt())).also {
                it.cornerRadius = getDp2Px(20).toFloat()
            })
            textSize = 15f
            hint = "写评论..."
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            getDp2Px(15).also { it1 ->
                setPadding(it1, paddingTop, it1, paddingBottom)
            }
            minimumHeight = getDp2Px(40)
            // With one line and START ellipsis, overlong text keeps its end visible and trims the
            // beginning.
            ellipsize = TextUtils.TruncateAt.START
            maxLines = 1
        }
        addView(input)
        // A width of 0 with weight 1 makes the field take all the width left after the send
        // container.
        input.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).also {
            it.topMargin = getDp2Px(7)
            it.bottomMargin = getDp2Px(7)
            it.weight = 1f
        }
        inputField = input

        // The button sits inside its own container, which adds 5dp of padding on every side and a
        // 10dp gap from the field.
        val sendContainer = `$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
        sendContainer.gravity = Gravity.CENTER
        val send = `$$Anko$Factories$Sdk25View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(sendContainer), 0)).apply {
            text = "发送"
            textSize = 15f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            minWidth = getDp2Px(59)
            minHeight = getDp2Px(34)
            // Starts with the disabled-looking background; only updateSendButton switches it to
            // the enabled one.
            this.setBackgroundResource(R.drawable.unable_send_comment_bg)
        }
        sendContainer.addView(send)
        val sendParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        getDp2Px(5).also {
            sendContainer.setPadding(it, it, it, it)
        }
        send.layoutParams = sendParams
        mSend = send
        addView(sendContainer)
        sendContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
            it.leftMargin = getDp2Px(10)
        }
    }

    /**
     * Clears the text. A null or empty hint brings back the default hint, and any other value
     * replaces it.
     */
    fun resetInput(hint: String?) {
        inputField.text = null
        if (hint.isNullOrEmpty()) {
            inputField.hint = "写评论..."
        } else inputField.hint = hint
    }

    fun setOnSendClickListener(callback: (()->Unit)?) {
        this.clickCallback = callback
        // The listener goes on the bar itself, not on mSend, and uses ViewClickHelper's 1500ms
        // throttle.
        ViewClickHelper.setOnClickThrottle1500ms(this, object:
            ViewClickHelper.OnThrottleClickListener {
            override fun onClick(v: View) {
                clickCallback?.invoke()
            }
        })
    }

    /**
     * Both a non-empty info and a non-null bundle are needed to enable the button. For example,
     * info "" or a null bundle leaves it disabled and attaches no listener. Each enabling call
     * builds a new SendClickListener that captures this call's info, so later edits to the field
     * are not sent.
     */
    fun updateSendButton(replyBack: ReplyCommentDialog.ReplyCallBack?, info: String?, bundle: Bundle?) {
        if (info.isNullOrEmpty() || bundle == null)
        {
            mSend.isEnabled = false
            mSend.setBackgroundResource(R.drawable.unable_send_comment_bg)
        }
        else
        {
            mSend.setBackgroundResource(R.drawable.enable_send_comment_bg)
            mSend.isEnabled = true

            ViewClickHelper.setOnClickThrottle1500ms(mSend, SendClickListener(bundle, mSend, info, replyBack))
        }
    }

    /**
     * A null value is ignored and keeps the current text, but an empty string clears it.
     */
    fun setText(text: String?) {
        if (text != null) {
            inputField.text = text
        }
    }

    /**
     * Same rule as setText: null leaves the hint unchanged.
     */
    fun setHitInit(text: String?) {
        if (text != null) {
            inputField.hint = text
        }
    }

    /**
     * Picks the request from the bundle's "msgid" string and its serializable "reply_data"
     * ReplyCommentReqBean, then sends it through the hosting activity's network client.
     */
    class SendClickListener(private val bundle: Bundle, private val sendButton: TextView, private val info: String?, private val callback: ReplyCommentDialog.ReplyCallBack?): ViewClickHelper.OnThrottleClickListener {
        override fun onClick(v: View) {
            val id = bundle.getString("msgid")
            val reqBean = bundle.getSerializable("reply_data") as? ReplyCommentReqBean
            // If the button's context is not a BaseActivity, no branch sends anything.
            val baseActivity = sendButton.context as? BaseActivity
            // No reply_data and a non-empty msgid posts a new comment on that id. Any reply_data
            // sends a reply, whatever msgid holds. If neither applies, the code only dismisses the
            // dialog.
            if (reqBean == null && !id.isNullOrEmpty()) {
                if (baseActivity != null) {
                    val client = baseActivity.esunNetClient
                    val apiRequest = ApiRequest<ReplyResponse>()
                    // Reflective creation needs a public no-argument constructor on the bean.
                    val requestBean = ChannelSendCommentRequestBean::class.java.newInstance()
                    requestBean.ck = UserSession.getInstance().ck
                    requestBean.newsid = id
                    requestBean.commentinfo = info
                    requestBean.url = "https://api.service.example/memsgnews/usercomment/post_comment"

                    // Fall back to the URL declared by the bean's annotation
                    if (requestBean.url.isNullOrEmpty()) {
                        // The annotation is read only when the url is null or empty.
                        val apiUrl = ChannelSendCommentRequestBean::class.java.annotations.find { it is ApiUrl } as? ApiUrl
                        requestBean.url = apiUrl?.url
                    }

                    apiRequest.request = requestBean

                    // On success the button is disabled and the callback gets a result bundle. In
                    // this branch reqBean is null, so "reply_comment_data" is stored as null. The
                    // comment id comes from the response and may be null.
                    apiRequest.setOnSuccess {
                        sendButton.isEnabled = false
                        val cBundle = Bundle()
                        cBundle.putBoolean("reply_result", true)
                        cBundle.putSerializable("reply_comment_data", reqBean)
                        cBundle.putString("reply_comment_info", info)
                        cBundle.putString("reply_comment_id", it?.commentid)
                        callback?.replyResult(cBundle, null)
                        sendButton.setBackgroundResource(R.drawable.unable_send_comment_bg)
                    }
                    // On error the callback gets the sent text and the original bundle instead of
                    // a result bundle.
                    apiRequest.setOnError {
                        callback?.replyResult(null, info, bundle)
                    }
                    // Dismisses the activity's dialog whenever ApiRequest fires its end callback.
                    apiRequest.setOnEnd {
                        baseActivity.dismissDialog()
                    }
                    apiRequest.execute(client, ReplyResponse::class.java)
                }
            } else if (reqBean != null){
                if (baseActivity != null) {
                    val client = baseActivity.esunNetClient
                    val apiRequest = ApiRequest<ReplyResponse>()
                    val requestBean = ReplyCommentReqBean::class.java.newInstance()
                    requestBean.ck = UserSession.getInstance().ck
                    requestBean.commentinfo = info
                    // The reply target's news id, comment id and nickname come from the bundle's
                    // bean, while the text is the captured info.
                    requestBean.newsid = reqBean.newsid
                    requestBean.repliedcommentid = reqBean.repliedcommentid
                    requestBean.repliednickname = reqBean.repliednickname
                    requestBean.url = "https://api.service.example/memsgnews/usercomment/repley_comment"

                    // Fall back to the URL declared by the bean's annotation
                    if (requestBean.url.isNullOrEmpty()) {
                        val apiUrl = ReplyCommentReqBean::class.java.annotations.find { it is ApiUrl } as? ApiUrl
                        requestBean.url = apiUrl?.url
                    }

                    apiRequest.request = requestBean

                    apiRequest.setOnSuccess {
                        sendButton.isEnabled = false
                        val cBundle = Bundle()
                        cBundle.putBoolean("reply_result", true)
                        // Here the result carries the bundle's original reply target, so the
                        // callback can tell which comment was answered.
                        cBundle.putSerializable("reply_comment_data", reqBean)
                        cBundle.putString("reply_comment_info", info)
                        cBundle.putString("reply_comment_id", it?.commentid)
                        callback?.replyResult(cBundle, null)
                        sendButton.setBackgroundResource(R.drawable.unable_send_comment_bg)
                    }
                    apiRequest.setOnError {
                        callback?.replyResult(null, info, bundle)
                    }
                    apiRequest.setOnEnd {
                        baseActivity.dismissDialog()
                    }
                    apiRequest.execute(client, ReplyResponse::class.java)
                }
            } else {
                // Reached when there is no reply_data and msgid is null or empty: no request is
                // made.
                if (baseActivity != null) {
                    baseActivity.dismissDialog()
                }
            }
        }

    }
}
