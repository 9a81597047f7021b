/*
 * A vertical, centered placeholder view that shows an image, a gray message and an optional action
 * button for empty, error and not-logged-in screens. The view builds its three children once at
 * construction. Each applyState call then swaps the image, resizes it, rewrites the message and
 * decides whether the button is shown and what it does. The retry and subscribe buttons call back
 * into the OnClickEventListener. The login button opens the login route itself. While the view is
 * attached to a window, it holds a local broadcast registration.
 */
package com.renrorio.mainact.home.channel.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renrorio.router.UrlRouter

import com.renrorio.EsunApplication
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mesportstore.R

import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * inflated from XML as well as created in code.
 */
class ChannelErrorStubView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attributeSet, defStyle) {

    //网络错误, 套接字错误， 正常数据为空，消息为空，频道无订阅，未登录，加载失败
    enum class ErrorType {
        /**
         * applyState(Int) matches on ordinal, so reordering these constants changes the meaning of
         * any integer a caller passes in.
         */
        NetError,
        SoketError,
        NoramlDataEmpty,
        MessageEmpty,
        SubcibeChannelEmpty,
        NotLogin ,
        LoadFail
    }

    private val mImageView: ImageView
    private val mTextError: TextView
    private val mButton: TextView
    /**
     * Stays null until setOnClickEventListener is called. The retry and subscribe branches check
     * it only at the moment applyState runs, so it must be set before applyState for those buttons
     * to get a click handler.
     */
    private var mListener: OnClickEventListener? = null

    /**
     * Registered for login, logout and error actions in onAttachedToWindow, but it only matches
     * the error action and takes no action on it.
     */
    private val mBroadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.apply {
                if (this.action == "com.renrorio.error.action") {
                    // 错误广播目前不做处理
                }
            }
        }
    }

    /**
     * The Anko imageView and textView builders add each child to this layout as they are created,
     * so the vertical order is always image, message, button.
     */
    init {
        setGravity(Gravity.CENTER)
        orientation = LinearLayout.VERTICAL

        mImageView = imageView{
        }
        mTextError = textView{
            // The ARGB literal is larger than Int.MAX_VALUE, so Kotlin types it as Long and it
            // needs toInt() to become the opaque gray color int.
            setTextColor(0xFFA0A8AC.toInt())
            textSize = 12f
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        }
        mButton = textView{
            // The button starts hidden, and only the SoketError, NotLogin and LoadFail branches
            // make it visible.
            visibility = View.GONE
            gravity  = Gravity.CENTER
            minWidth = getDp2Px(120)
            minHeight = getDp2Px(34)
            setTextColor(Color.WHITE)
            textSize = 16f
            setBackgroundResource(R.drawable.channel_reload_button_bg)
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = getDp2Px(15)
            }
        }
    }

    /**
     * Forwards to the Int overload; for example, LoadFail has ordinal 6.
     */
    fun applyState(type: ErrorType) = applyState(type.ordinal)

    /**
     * A value that matches no ordinal, such as -1 or 7, falls through the when and leaves the
     * current display unchanged.
     */
    fun applyState(type: Int) {
        when(type) {
            ErrorType.NetError.ordinal -> {
                // 立即网络错误界面
                mImageView.setImageResource(R.drawable.network_error)
                mImageView.layoutParams = LinearLayout.LayoutParams(getDp2Px(118), getDp2Px(137)).apply {
                    topMargin = getDp2Px(92)
                }
                mTextError.setText("无网络")
                // NetError leaves the message's layout params and the button's click handler as a
                // previous state left them, and only hides the button.
                mButton.visibility = View.GONE
            }
            ErrorType.SoketError.ordinal -> {
                // 立即网络错误界面
                mImageView.setImageResource(R.drawable.network_error)
                mImageView.layoutParams = LinearLayout.LayoutParams(getDp2Px(118), getDp2Px(137)).apply {
                    topMargin = getDp2Px(92)
                }
                mTextError.setText("无网络")
                // Replaces any earlier params, which removes a top margin set by one of the
                // empty-content states.
                mTextError.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                mButton.setText("重新加载")
                // The click lambda reads mListener again when tapped, so a listener replaced later
                // still receives the refresh call.
                mListener?.apply{
                    ViewClickHelper.setOnClickThrottle1500ms(mButton, object : ViewClickHelper.OnThrottleClickListener {
                        override fun onClick(view: View) {
                            mListener?.onRefreshListener()
                        }
                    })

                }

                mButton.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    topMargin = getDp2Px(15)
                }
                mButton.visibility = View.VISIBLE
            }
            // The empty-content and empty-message states differ in image size: 118x137 dp here
            // versus 140x115 dp for the others.
            ErrorType.NoramlDataEmpty.ordinal -> {
                // 正常数据为空，无任何错误
                mImageView.setImageResource(R.drawable.empty_content)
                mImageView.layoutParams = LinearLayout.LayoutParams(getDp2Px(118), getDp2Px(137)).apply {
                    topMargin = getDp2Px(92)
                }
                mTextError.setText("暂无内容")
                mTextError.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply{
                    topMargin = getDp2Px(15)
                }
                mButton.visibility = View.GONE
            }
            ErrorType.MessageEmpty.ordinal -> {
                // 消息为空
                mImageView.setImageResource(R.drawable.empty_msg)
                mImageView.layoutParams = LinearLayout.LayoutParams(getDp2Px(140), getDp2Px(115)).apply {
                    topMargin = getDp2Px(92)
                }
                mTextError.setText("暂无消息")
                mTextError.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply{
                    topMargin = getDp2Px(15)
                }
                mButton.visibility = View.GONE
            }
            ErrorType.SubcibeChannelEmpty.ordinal -> {
                // 无订阅频道
                mImageView.setImageResource(R.drawable.empty_channel)
                mImageView.layoutParams = LinearLayout.LayoutParams(getDp2Px(140), getDp2Px(115)).apply {
                    topMargin = getDp2Px(92)
                }
                mTextError.setText("还没有订阅任何频道，赶快去订阅吧")
                mTextError.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply{
                    topMargin = getDp2Px(15)
                }
                // The label is set but the button stays GONE. It uses a plain, unthrottled click
                // listener that calls the same refresh callback as retry.
                mButton.setText("去订阅")
                mButton.visibility = View.GONE
                mListener?.apply{
                    mButton.setOnClickListener{
                        mListener?.onRefreshListener()
                    }

                }
            }
            ErrorType.NotLogin.ordinal -> {
                mImageView.setImageResource(R.drawable.un_login)
                mImageView.layoutParams = LinearLayout.LayoutParams(getDp2Px(140), getDp2Px(115)).apply {
                    topMargin = getDp2Px(92)
                }
                mTextError.setText("还未登录，快去登录吧")
                mTextError.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply{
                    topMargin = getDp2Px(15)
                }
                mButton.setText("登录")
                mButton.visibility = View.VISIBLE
                // Registered even without a listener. If a later LoadFail runs with mListener
                // null, this handler remains on the button, and the text check keeps it from
                // opening login once the label reads "重新加载".
                ViewClickHelper.setOnClickThrottle1500ms(mButton, object : ViewClickHelper.OnThrottleClickListener {
                    override fun onClick(view: View) {
                        if (mButton.text == "登录") {
                            // The router's result is passed to startActivity using the button's
                            // context.
                            UrlRouter.openUrl("mesport://login", mButton.context){
                                mButton.context.startActivity(it)
                            }

                        }
                    }
                })
            }
            ErrorType.LoadFail.ordinal -> {
                mImageView.setImageResource(R.drawable.load_failed)
                mImageView.layoutParams = LinearLayout.LayoutParams(getDp2Px(140), getDp2Px(115)).apply {
                    topMargin = getDp2Px(92)
                }
                mTextError.setText("加载失败")
                mTextError.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply{
                    topMargin = getDp2Px(15)
                }
                mButton.setText("重新加载")
                mListener?.apply{
                    ViewClickHelper.setOnClickThrottle1500ms(mButton, object : ViewClickHelper.OnThrottleClickListener {
                        override fun onClick(view: View) {
                            mListener?.onRefreshListener()
                        }
                    })
                }
                mButton.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    topMargin = getDp2Px(15)
                }
                mButton.visibility = View.VISIBLE
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val filter = IntentFilter("com.renrorio.ui_panther.mainact.login.successful").also {
            it.addAction("com.renrorio.ui_panther.mainact.logout.successful")
            it.addAction("com.renrorio.error.action")
        }
        // If the application has no LocalBroadcastManager, the safe call skips registration and
        // the receiver gets nothing.
        EsunApplication.getLocalBroadcastManager()?.registerReceiver(mBroadCastReceiver, filter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in onAttachedToWindow, so the receiver is held only while
        // the view is in a window.
        EsunApplication.getLocalBroadcastManager()?.unregisterReceiver(mBroadCastReceiver)
    }

    /**
     * 为描述文本设置span
     */
    fun setErrorSpan(spanning: SpannableStringBuilder, callBack: () -> Unit) {
        // The callback fires on a tap anywhere on the message, and the click listener stays set
        // across later applyState calls, which never clear it.
        mTextError.apply {
            setText(spanning)
            gravity = Gravity.CENTER
            setOnClickListener {
                callBack()
            }
        }
    }

    /**
     * Overrides only the message. The next applyState call replaces it with that state's fixed
     * text.
     */
    fun setErrorTextView(error: String) {
        mTextError.setText(error)
    }

    fun setOnClickEventListener(listener: OnClickEventListener) {
        mListener = listener
    }
    /**
     * 复写回调方法
     */
    interface OnClickEventListener {
        /**
         * 刷新事件
         */
        fun onRefreshListener()

    }
}
