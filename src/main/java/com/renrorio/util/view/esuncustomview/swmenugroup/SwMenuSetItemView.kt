/*
 * A settings row that shows a title and an on/off switch icon, and sends each toggle to the
 * server. updateView binds a bean: it sets the icon from the bean's status, keeps a local status,
 * and makes a tap on the icon flip that status and schedule a delayed submit. The delayed Runnable
 * passes the status to updateSwConfig, which runs the request on the hosting BaseActivity's
 * network client. On success it sends a local broadcast; on failure a callback rolls the icon
 * back. initView runs from init, so the lateinit views exist before updateView uses them.
 */
package com.renrorio.util.view.esuncustomview.swmenugroup

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.ViewCompat

import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.d.contact.ApiRequest
import com.renrorio.d.contact.ApiUrl
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.model.request.SwitchSettingRequestBean
import com.renrorio.mainact.socialsquare.personspace.model.response.CustomSettingTypeSwBean
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.router.UrlRouter
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class SwMenuSetItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * These ids are created once per process, so every instance of this row gives its children
         * the same two ids.
         */
        val sMenuTitleId = ViewCompat.generateViewId()
        val sCheckBoxId = View.generateViewId()
    }

    private lateinit var mMenuTitle: TextView
    private lateinit var mSwitchIco: ImageView
    private var mCustomSettingTypeSwBean: CustomSettingTypeSwBean? = null

    //本地广播
    private val mLocalBroadcastManager = EsunApplication.getLocalBroadcastManager()

    init {
        initView()
    }

    private fun initView() {
        backgroundResource = R.drawable.standard_item_ripple_selector


        // The anko textView and imageView builders add the child to this layout, and lparams then
        // sets its layout params. Constraining both top and bottom to the parent centers the title
        // vertically.
        textView {
            mMenuTitle = this
            id  = sMenuTitleId
            textColor =  0xFF333333.toInt()
            textSize = 15f
        }.lparams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT) {
            leftToLeft = PARENT_ID
            topToTop = PARENT_ID
            bottomToBottom = PARENT_ID
            leftMargin = 15.dp2Px
            topMargin = 21.5.dp2Px
            bottomMargin = 21.5.dp2Px
        }

        imageView {
            mSwitchIco = this
            id = sCheckBoxId
            imageResource = R.drawable.checkbox_closed
        }.lparams (width = 54.dp2Px, height = 29.dp2Px){
            rightToRight = PARENT_ID
            topToTop = PARENT_ID
            bottomToBottom = PARENT_ID
            rightMargin = 15.dp2Px
        }

    }

    /**
     * 设置开关
     * statusStr 是否开启
     * switchId 开关对应的ID
     * onFailed 提交失败时调用
     */
    private fun updateSwConfig(statusStr : String, switchId : String, onFailed: () -> Unit) {

        // If the context is not a BaseActivity, or it has no esunNetClient, the method returns
        // without sending anything and without calling onFailed.
        if (context is BaseActivity) {
            (context as? BaseActivity)?.esunNetClient?.let {
                val apiRequest = ApiRequest<String>()
                val switchRequest = SwitchSettingRequestBean::class.java.newInstance()
                switchRequest.url = "https://api.service.example/meappuser/user/update_usersetting_config"
                switchRequest.ck = UserSession.getInstance().ck
                switchRequest.status = statusStr
                switchRequest.switchid = switchId

                // When url is null or empty, the url falls back to the ApiUrl annotation on the
                // request bean class.
                if (switchRequest.url.isNullOrEmpty()) {
                    val annotation = SwitchSettingRequestBean::class.java.annotations.firstOrNull { it is ApiUrl } as ApiUrl?
                    switchRequest.url = annotation?.url
                }
                apiRequest.request = switchRequest



                // The broadcast uses the action "config_setting_switch" so other receivers can
                // react to the changed setting. It is skipped when no local broadcast manager is
                // available.
                apiRequest.setOnSuccess { data ->
                    mLocalBroadcastManager?.let {
                        val intent = Intent()
                        intent.action = "config_setting_switch"
                        it.sendBroadcast(intent)
                    }
                    LogUtil.d(SwMenuSetItemView::class.java.simpleName, "updateSwConfig() success $data status = $statusStr" + "switchId = $switchId")
                }

                // On failure the icon and the local status go back to the state before the click.
                apiRequest.setOnError { e ->
                    LogUtil.d(SwMenuSetItemView::class.java.simpleName, "updateSwConfig() error")
                    onFailed()

                }
                // The response body is parsed as a String, which is only logged.
                apiRequest.execute(it, String::class.java)
            }
        }
    }

    fun updateView(customSettingTypeSwBean: CustomSettingTypeSwBean) {

        LogUtil.d(SwMenuSetItemView::class.java.simpleName, "updateView() enter ")
        customSettingTypeSwBean.status?.let {


            // Only "1" shows the open icon. Any other non-null value shows the closed icon. A null
            // status leaves the icon as it is.
            mSwitchIco.imageResource = if (it == "1") {
                R.drawable.checkbox_open
            } else {
                R.drawable.checkbox_closed
            }
        }
        // tmpStatus is the status the user currently sees. Each call to updateView makes a new
        // pair of these variables, captured by the new runnable and listener.
        var tmpStatus = customSettingTypeSwBean.status
        // Last status sent to the server, restored when that submit fails.
        var sentStatus = tmpStatus

        // Example: sentStatus is "0" and a tap makes tmpStatus "1", so prevStatus is "0" and
        // submitted is "1". If that submit fails and no tap came in between, tmpStatus returns to
        // "0" and the icon closes. If the user has already tapped back to "0", only sentStatus is
        // reverted and the icon is left alone.
        val runnable = Runnable {
            val prevStatus = sentStatus
            val submitted = tmpStatus
            sentStatus = submitted
            val onFailed = {
                if (sentStatus == submitted) {
                    sentStatus = prevStatus
                }
                if (tmpStatus == submitted) {
                    tmpStatus = prevStatus
                    mSwitchIco.imageResource = if (prevStatus == "1") {
                        R.drawable.checkbox_open
                    } else {
                        R.drawable.checkbox_closed
                    }
                }
            }
            // After a tap, tmpStatus is always "0" or "1". switchid, however, must be non-null, or
            // the !! throws.
            updateSwConfig(
                tmpStatus!!,
                customSettingTypeSwBean.switchid!!,
                onFailed
            )

        }

        mSwitchIco.setOnClickListener {
            LogUtil.d(SwMenuSetItemView::class.java.simpleName, "setOnClickListener() enter $tmpStatus")
            // A setting that needs login opens the login route instead of toggling, and the status
            // is not changed.
            if (customSettingTypeSwBean.needlogin == "1" && !UserSession.getInstance().isLoggedIn) {
                val context = this.context
                UrlRouter.openUrl("mesport://login",context) {
                    context.startActivity(it)
                }
            } else {
                // A null status, or any value other than "1", flips to "1".
                tmpStatus = if (tmpStatus == "1") "0" else "1"
                mSwitchIco.imageResource = if (tmpStatus == "1") {
                    R.drawable.checkbox_open
                } else {
                    R.drawable.checkbox_closed
                }

                //延迟提交，连续点击时只提交最后一次的状态
                mSwitchIco.removeCallbacks(runnable)
                // Removing the runnable first restarts the 500 ms wait. For example, taps at 0,
                // 200 and 400 ms lead to a single submit at about 900 ms.
                mSwitchIco.postDelayed(runnable, 500)

            }

        }

        mMenuTitle.text = customSettingTypeSwBean.title
        mCustomSettingTypeSwBean = customSettingTypeSwBean
    }

    //扩展函数实现自定义布局参数
    private inline fun <T : View> T.lparams(
        width: Int,
        height: Int,
        attach: ConstraintLayout.LayoutParams.() -> Unit
    ): T {
        // The helper makes new ConstraintLayout params, applies the block to them, assigns them to
        // the view and returns the view so calls can be chained.
        val layoutParams = ConstraintLayout.LayoutParams(width, height)
        layoutParams.attach()
        this.layoutParams = layoutParams
        return this
    }

}
