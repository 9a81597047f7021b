/*
 * Shows a privacy consent screen. The policy title in the description is coloured and clickable,
 * and opens the policy page through the router. Accepting stores the consent flag, broadcasts
 * access_protocal, starts push and closes. Refusing goes through onBackPressed.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrorio.router.UrlRouter
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.ClickCallbackSpan
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.push.PushInitializer
import com.renrorio.click.ViewClickHelper

class ProtocalActivity : BaseActivity() {

    private lateinit var mPrivTextView: TextView
    private lateinit var lookTv: TextView
    private lateinit var mRefuseTextView: TextView
    private val partOne = "蓝鲸竞技重视并保护所有用户的个人隐私权，为了向您提供更精准，更有个性化的内容和服务，蓝鲸竞技会严格按照隐私政策的规定使用和披露您的个人信息。详细内容可查阅"
    private val partTwo = "《隐私政策》"
    /**
     * This may be null, so each broadcast uses a safe call and is skipped when it is.
     */
    private val mLocalBroadcastManager = EsunApplication.getLocalBroadcastManager()

    /**
     * Swipe-back is off, so the screen can only be left through the buttons or onBackPressed.
     */
    override fun allowSwipeBack(): Boolean {
        return false
    }

    override fun onBackPressed() {
        LogUtil.d(ProtocalActivity::class.java.simpleName, "onBackPressed() enter")
        // If consent was already stored, back works as usual. Otherwise back counts as a refusal:
        // diss_access_protocal is broadcast, then the screen finishes.
        if (SharePreferencesUtil.getBoolean("protocl_login", false, "client_preferences")) {
            super.onBackPressed()
        } else {
            mLocalBroadcastManager?.sendBroadcast(Intent("diss_access_protocal"))
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protocal_activity)
        mPrivTextView = findViewById(R.id.priv_desc)
        lookTv = findViewById(R.id.look_tv)
        mRefuseTextView = findViewById(R.id.refuse_tv)
        // The span offsets assume partTwo follows partOne directly, so changing either string
        // moves the styled range.
        val clickText = SpannableString(partOne + partTwo)
        clickText.setSpan(
            ClickCallbackSpan(this) {
                UrlRouter.openUrl("https://m.example/user/policy.html",this,ProtocolWebCallback(this))
            },
            partOne.length,
            (partOne + partTwo).length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickText.setSpan(
            ForegroundColorSpan(-22016), partOne.length, (partOne + partTwo).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod lets the click span receive touches. The transparent highlight hides
        // the tap highlight.
        mPrivTextView.movementMethod = LinkMovementMethod.getInstance()
        mPrivTextView.text = clickText
        mPrivTextView.setHighlightColor(
            ContextCompat.getColor(
                this,
                R.color.transparent
            )
        )
        ViewClickHelper.setOnClickThrottle3000ms(lookTv, object : ViewClickHelper.OnThrottleClickListener{
            override fun onClick(v: View) {
                LogUtil.d(ProtocalActivity::class.java.simpleName, "send KeyContacts.ACCSESS_PROTOCA")
                // The flag is written before the broadcast, so any receiver that reads it already
                // sees consent.
                SharePreferencesUtil.putBoolean("protocl_login", true, "client_preferences")
                mLocalBroadcastManager?.sendBroadcast(Intent("access_protocal"))
                try {
                    PushInitializer.initPush()
                }catch (e:Exception){
                    LogUtil.e("ProtocalActivity", "PUSH 异常")
                }finally {
                    // finish is in finally, so the screen closes even if push setup throws.
                    finish()
                }
            }
        })
        ViewClickHelper.setOnClickThrottle1500ms(mRefuseTextView, object : ViewClickHelper.OnThrottleClickListener{
            override fun onClick(v: View) {
                // After an earlier acceptance, this acts as a plain back.
                onBackPressed()
            }
        })
    }


}
