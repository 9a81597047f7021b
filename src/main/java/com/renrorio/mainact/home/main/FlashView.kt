/*
 * Builds the splash screen in code and runs its timing. It has three parts: a full-screen start
 * image, a top image chained above a fixed-height bottom image for the half layout, and a skip
 * label. Callers pick one of the show methods, and loadFlash then schedules a fallback
 * CountdownTask on the shared timer and starts the image load. The resulting FlashLoadCallback
 * either dismisses on failure or cancels that timer and starts the per-second countdown. The
 * countdown, the skip click, the image click and the timers all end in dismiss, whose dismissing
 * flag lets the listener hear only the first; the skipped flag stops timer paths from dismissing
 * after a user action.
 */
package com.renrorio.mainact.home.main

import org.jetbrains.anko.textColorResource
import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.renrorio.EsunApplication
import com.renrorio.d.contact.simpleDraweeView
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.model.response.Flash
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppInitializer
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.tendcloud.tenddata.TCAgent

import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.textView

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * 引导页布局
 */
class FlashView(ctx: Context) : _ConstraintLayout(ctx) {
    /**
     * Optional; while null, show and dismiss events are simply dropped.
     */
    private var dismissListener: FlashDismissListener? = null

    internal lateinit var startImage: SimpleDraweeView
    internal lateinit var topImage: SimpleDraweeView
    internal lateinit var bottomImage: SimpleDraweeView
    internal lateinit var skipText: TextView
    /**
     * Volatile because timer threads and the UI thread both read it. Only dismiss sets it and
     * nothing clears it, so a FlashView dismisses once.
     */
    @Volatile
    private var dismissing = false
    /**
     * Set once the per-second countdown begins. After that, recursive startCountdown calls neither
     * schedule another timeout timer nor dismiss at once on a non-positive delay.
     */
    private var countdownStarted = false
    /**
     * True after the user taps skip or the flash image; the timer callbacks check it before
     * dismissing.
     */
    internal var skipped = false

    /**
     * Only a flash whose animation equals this value gets the zoom in FlashLoadCallback.
     */
    internal val animationType = "small_to_big"
    internal val animationDuration = 1500
    /**
     * Holds the fallback CountdownTask. FlashLoadCallback cancels it on both load success and
     * failure, after which the Timer accepts no more tasks.
     */
    internal val timer = Timer()

    init {
        setBackgroundResource(R.color.color_ffffff_B12)
        var lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams = lp

        // Full-screen start image. Height 0 with top and bottom bound to the parent stretches it
        // to the screen height; it starts visible with the bundled splash_start drawable.
        val v = simpleDraweeView(StartImageSetup).lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = 0) {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            verticalWeight = 1.0f
        }
        startImage = v

        // Top image with height 0 between the parent top and the bottom image, chained with it, so
        // it takes whatever height the 100dp bottom image leaves.
        val v2 = simpleDraweeView(TopImageSetup).lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = 0) {
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            bottomToTop = R.id.splashview_ivbottom
            verticalChainStyle = 0
            verticalWeight = 1.0f
        }
        topImage = v2

        val v3 = simpleDraweeView {
            visibility = View.GONE
            id = R.id.splashview_ivbottom
            // Extra bottom padding keeps the artwork clear of a navigation bar when one is
            // detected.
            if (hasNavigationBar()) {
                setPadding(0, 0, 0, 35.dp2Px)
            }
            hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            setActualImageResource(R.drawable.splash_bottom)
        }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = 100.dp2Px) {
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            // Together with the top image's bottomToTop, this links the two views into a vertical
            // chain.
            topToBottom = R.id.splashview_ivtop
        }
        bottomImage = v3

        // Skip label, hidden until an image loads. During the countdown its text becomes 跳过 plus
        // the seconds remaining.
        val v4 = textView {
            text = "跳过"
            gravity = Gravity.CENTER
            textColorResource = R.color.color_ffffff_A7
            textSize = 18f
            setBackgroundResource(R.drawable.skip_btn_bg_shap)
            visibility = View.GONE
            setOnClickListener {
                // Ignores taps once dismissing, so the skip tracking event is sent at most once.
                if (!dismissing) {
                    skipped = true
                    dismiss()
                    if (AppInitializer.isTrackingEnabled()) {
                        TCAgent.onEvent(context, "闪屏", "跳过")
                    }
                }
            }
        }.lparams(width = 94.dp2Px, height = 39.dp2Px) {
            // Anchored 20dp above the top image's bottom edge, at the right; showFullFlash moves
            // this anchor to the parent's bottom.
            bottomToBottom = R.id.splashview_ivtop
            rightToRight = ConstraintSet.PARENT_ID
            bottomMargin = 20.dp2Px
            rightMargin = 20.dp2Px
        }
        skipText = v4
        SharePreferencesUtil.getBoolean("last_app_crash", false, "config_preferences")
    }

    /**
     * 屏幕可用尺寸与真实尺寸不同时，认为存在导航栏
     */
    private fun hasNavigationBar(): Boolean {
        // Uses the application context; if no WindowManager comes back, no bar is assumed.
        val windowManager = EsunApplication.getContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        var hasBar = false
        if (windowManager != null) {
            val display: Display = windowManager.defaultDisplay
            val size = Point()
            val realSize = Point()
            display.getSize(size)
            display.getRealSize(realSize)
            // A bar is assumed when the usable size differs from the real size in either
            // dimension, e.g. 1080x1920 usable against 1080x2040 real.
            if (realSize.y != size.y || realSize.x != size.x) {
                hasBar = true
            }
        }
        return hasBar
    }

    /**
     * 倒计时，每秒刷新一次跳过按钮的文字
     */
    internal fun startCountdown(delay: Long) {
        // delay is in milliseconds. With 2500, a timer dismisses at 2500 ms, ticks show 跳过1 and
        // then 跳过0 one second apart, and the last 500 ms posts a final dismiss check.
        var delayTime = delay
        // Before any countdown has started, a zero or negative delay dismisses at once;
        // showDefaultFlash passes -1 and so closes straight away.
        if (!countdownStarted && delayTime <= 0L) {
            dismiss()
            delayTime = 0L
        }
        if (delayTime == 0L) {
            return
        }
        // Only the first call schedules the overall timeout. It uses a new Timer, separate from
        // the shared one that FlashLoadCallback cancels before calling here.
        if (!countdownStarted) {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    LogUtil.e(FlashView::class.java.simpleName, "time is out auto dimiss")
                    if (!skipped) {
                        context?.runOnUiThread {
                            dismiss()
                        }
                    }
                }
            }, delayTime)
        }
        // Whole seconds left; after each one-second tick the label shows one less.
        val seconds = delayTime / 1000
        if (delayTime >= 1000L) {
            countdownStarted = true
            postDelayed({
                delayTime -= 1000
                if (seconds >= 1L) {
                    skipText.text = "跳过${seconds - 1L}"
                }
                startCountdown(delayTime)
            }, 1000L)
        } else {
            // Under one second left: posts a final dismiss after the remainder, skipped if the
            // view is already dismissing or hidden.
            postDelayed({
                if (!dismissing && visibility != View.GONE) {
                    dismiss()
                }
            }, delayTime)
        }
    }

    /**
     * operation is the flash's opration value when the user taps the image, otherwise null; it is
     * handed to the listener.
     */
    internal fun dismiss(operation: String? = null) {
        // This guard keeps the listener to a single onFlashDismiss across the timer, countdown and
        // click paths.
        if (dismissing) {
            return
        }
        dismissing = true
        visibility = View.GONE
        dismissListener?.onFlashDismiss(operation)
    }

    /**
     * With an image URL, it schedules the fallback dismiss at flash.time seconds and loads the
     * image, leaving the callback to decide what follows. Without a URL, it counts down from
     * flash.time, or dismisses at once when time is empty or unparseable.
     */
    private fun loadFlash(imageView: SimpleDraweeView, flash: Flash?) {
        if (flash != null && !TextUtils.isEmpty(flash.img)) {
            if (!TextUtils.isEmpty(flash.img)) {
                // Delay in milliseconds: "3" gives 3000, while a missing or unparseable time gives
                // 0 and fires immediately.
                timer.schedule(CountdownTask(this), (flash.time?.toLongOrNull() ?: 0) * 1000)
                ImageLoader.loadUrl(imageView, flash.img, FlashLoadCallback(this, flash, imageView))
            } else {
                LogUtil.d(FlashView::class.java.simpleName, "loadImage time ${flash.time}")
            }
            // The image is tappable only when the flash carries an opration value.
            if (!TextUtils.isEmpty(flash.opration)) {
                imageView.isClickable = true
                imageView.setOnClickListener {
                    // Disabled on the first tap so the dismiss and tracking events run once.
                    imageView.isClickable = false
                    if (AppInitializer.isTrackingEnabled()) {
                        TCAgent.onEvent(context, "闪屏", "广告图")
                    }
                    skipped = true
                    dismiss(flash.opration)
                    LogUtil.d(FlashView::class.java.simpleName, " ${flash.opration}")
                    if (flash.opration != null) {
                        val opration = flash.opration!!
                        val map = HashMap<String, Any>()
                        map["rabbit"] = opration
                        if (AppInitializer.isTrackingEnabled()) {
                            TCAgent.onEvent(EsunApplication.getContext(), "splash_active_page_click", "splash活动页", map)
                        }
                    }
                }
            }
        } else {
            if (flash?.img.isNullOrEmpty()) {
                if (flash?.time.isNullOrEmpty()) {
                    startCountdown(-1L)
                } else {
                    startCountdown((flash?.time?.toLongOrNull() ?: 0) * 1000)
                }
            }
        }
    }

    /**
     * FlashLoadCallback uses this to hide the label when the flash does not allow skipping.
     */
    internal fun setSkipTextVisible(visible: Boolean) {
        skipText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setFlashDismissListener(listener: FlashDismissListener?) {
        dismissListener = listener
    }

    /**
     * Shows the bundled half layout without loading anything and notifies onFlashShow. It then
     * passes -1 to startCountdown, which dismisses at once if no countdown has run.
     */
    fun showDefaultFlash() {
        startImage.visibility = View.GONE
        topImage.visibility = View.VISIBLE
        bottomImage.visibility = View.VISIBLE
        dismissListener?.onFlashShow()
        LogUtil.d(FlashView::class.java.simpleName, "showDefaultFlash() enter")
        startCountdown(-1L)
    }

    /**
     * Shows a downloaded flash full screen; unlike the half layout, it does not call onFlashShow.
     */
    fun showFullFlash(flash: Flash) {
        startImage.visibility = View.VISIBLE
        topImage.visibility = View.GONE
        bottomImage.visibility = View.GONE
        // the top image is gone in full mode: 跳过 sits above the screen's bottom instead
        (skipText.layoutParams as LayoutParams).bottomToBottom = ConstraintSet.PARENT_ID
        loadFlash(startImage, flash)
    }

    /**
     * Notifies onFlashShow, then loads the flash into the top image above the bundled bottom
     * image.
     */
    fun showHalfFlash(flash: Flash) {
        startImage.visibility = View.GONE
        topImage.visibility = View.VISIBLE
        bottomImage.visibility = View.VISIBLE
        dismissListener?.onFlashShow()
        LogUtil.d(FlashView::class.java.simpleName, "showHalfFlash() enter")
        loadFlash(topImage, flash)
    }

    /**
     * onFlashShow comes from the half and default layouts; onFlashDismiss arrives once, with the
     * tapped operation or null.
     */
    interface FlashDismissListener {
        fun onFlashShow()

        fun onFlashDismiss(operation: String?)
    }
}
