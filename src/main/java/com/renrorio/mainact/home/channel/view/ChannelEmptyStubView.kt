/*
 * Shows a centred placeholder of an image, a prompt and one button; the button's text, style, size
 * and click action follow the login state. init builds the child views once, but only applyState
 * fills them in. applyState runs on every attach and again whenever the login or logout local
 * broadcast arrives. The receiver is registered on attach and unregistered on detach, so updates
 * reach the view only while it is in a window.
 */
package com.renrorio.mainact.home.channel.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renrorio.EsunApplication
import com.renrorio.click.ViewClickHelper
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R

import com.renrorio.router.UrlRouter
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

import java.lang.ref.WeakReference

class ChannelEmptyStubView(context: Context) : _LinearLayout(context) {
    // 登录/注销广播到达时刷新显示状态
    private val mBroadCastReceiver = object : BroadcastReceiver() {
        // Holds the view weakly, so the registered receiver does not keep it alive; once the view
        // is collected, a broadcast does nothing.
        private val mWeakSelf = WeakReference(this@ChannelEmptyStubView)
        override fun onReceive(context: Context?, intent: Intent?) {
            mWeakSelf.get()?.applyState()
        }
    }
    private val mImage: ImageView
    private val mPromote: TextView
    private val mButton: TextView

    init {
        minimumHeight = 300.getDp2Px()
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        mImage = imageView {
            setImageResource(R.drawable.channel_no_data_img)
        }.lparams(78.getDp2Px(), 60.getDp2Px()) {
        }

        mPromote = textView {
            setTextSize(13f)
            setTextColor(-5000269)
        }.lparams {
            topMargin = 28.getDp2Px()
        }

        mButton = textView {
            gravity = Gravity.CENTER
            setTextSize(16f)
        }.lparams(205.getDp2Px(), 45.getDp2Px()) {
            topMargin = 21.getDp2Px()
        }
    }

    /**
     * Sets text, colour, background, click handling and size on every call, so each switch between
     * branches fully restyles the same reused views.
     */
    private fun applyState() {
        if (UserSession.getInstance().isLoggedIn) {
            mPromote.text = "还没有订阅任何频道，赶紧去订阅吧"
            mButton.text = "订阅"
            mButton.setTextColor(-10066330)
            // Outlined background with a 1 px stroke and 15 dp rounded corners.
            mButton.setBackgroundDrawable(GradientDrawable().apply {
                setStroke(1, -8882056)
                cornerRadius = 15.getDp2Px().toFloat()
            })
            ViewClickHelper.setOnClickThrottle1500ms(mButton,
                object : ViewClickHelper.OnThrottleClickListener {
                    override fun onClick(v: View) {
                        // 暂无点击处理
                    }
                })
            // Shrinks the button to 100x30 dp and keeps the 21 dp top margin from init.
            mButton.layoutParams = LinearLayout.LayoutParams(100.getDp2Px(), 30.getDp2Px()).apply {
                topMargin = 21.getDp2Px()
            }
        } else {
            mPromote.text = "还未登录，快去登录吧"
            mButton.text = "登录"
            mButton.setTextColor(Color.WHITE)
            mButton.setBackgroundResource(R.drawable.register_login_btn_bg_selector)
            // Replaces the button's click listener; a tap passes the login link to UrlRouter,
            // whose callback starts the returned intent from the button's context.
            mButton.setOnClickListener {
                UrlRouter.openUrl("mesport://login", mButton.context) {intent ->
                    mButton.context.startActivity(intent)
                }
            }
            // Restores the 205x45 dp size from init, undoing the smaller logged-in size.
            mButton.layoutParams = LinearLayout.LayoutParams(205.getDp2Px(), 45.getDp2Px()).apply {
                topMargin = 21.getDp2Px()
            }
        }
    }

    /**
     * Registers for both login and logout actions on every attach, then applies the current state,
     * so the view is correct even if the session changed while detached. If no broadcast manager
     * is available, no receiver is registered, but the state is still applied once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val send = EsunApplication.getLocalBroadcastManager()
        send?.let {
            val loginSucceed =
                "com.renrorio.ui_panther.mainact.login.successful"
            val logoutSucceed =
                "com.renrorio.ui_panther.mainact.logout.successful"
            val intentFilter = IntentFilter(loginSucceed)
            intentFilter.addAction(logoutSucceed)
            it.registerReceiver(mBroadCastReceiver, intentFilter)
        }
        applyState()
    }

    /**
     * Unregisters the same receiver instance; a null manager skips this step, just as it skipped
     * registration.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val send = EsunApplication.getLocalBroadcastManager()
        send?.unregisterReceiver(mBroadCastReceiver)
    }
}
