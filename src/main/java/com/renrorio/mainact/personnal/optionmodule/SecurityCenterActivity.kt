/*
 * Runs the account and security screen. onCreate inflates the layout, binds the views and
 * listeners, and registers a local finish receiver. onResume refreshes the phone number from the
 * user session each time the screen comes back. Tapping the password row opens the password-change
 * screen. A new intent whose "actiontype" extra is "modifypsw_suc" logs the user out, syncs or
 * deletes the cached user JSON in preferences, opens the password login screen and closes this
 * one.
 */
package com.renrorio.mainact.personnal.optionmodule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.personnal.loginandregister.ModifyPswActivity
import com.renrorio.mainact.personnal.loginandregister.PhoneWithPswLoginActivity
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 安全中心
 *
 */

class SecurityCenterActivity : BaseActivity() {

    private lateinit var mBack: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mPhone: TextView // 手机号
    private lateinit var mPassWordContainer: LinearLayout// 修改密码
    private lateinit var mFinishBroad: FinishReceiver
    /**
     * A safe call is used on this manager, so when it is null the receiver is never registered or
     * unregistered and finish broadcasts are not heard.
     */
    private val localManager = EsunApplication.getLocalBroadcastManager()

    private fun initData() {
        val userDetailInfo = UserSession.getInstance().getUserDetailInfoOrEmpty()
        val phone = userDetailInfo.mobile
        // A null or empty mobile shows the "未绑定" placeholder; any other value is shown as it is.
        mPhone.text = if (phone.isNullOrEmpty()) "未绑定" else phone// 有手机号
    }

    private fun initUI() {
        mBack = findViewById(R.id.head_back_iv)
        mTitle = findViewById(R.id.head_title_tv)
        mTitle.text = "账号与安全"
        mPhone = findViewById(R.id.phone)
        mPassWordContainer = findViewById(R.id.sec_password_ll)
        // Listeners are attached only after every lateinit view is assigned; reading one earlier
        // would throw UninitializedPropertyAccessException.
        setUpListener()
    }

    private fun setUpListener() {
        mBack.setOnClickListener {
            finish()
        }
        mPassWordContainer.setOnClickListener {
            AnkoInternals.internalStartActivity(this, ModifyPswActivity::class.java, arrayOf())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.securitycenter_activity)
        // initUI runs here, before onResume calls initData, so mPhone is already bound when its
        // text is set.
        initUI()

        mFinishBroad = FinishReceiver()
        val intentfilter = IntentFilter("com.renrorio.ui.mainact.home.securitycenter.securitycenterfinish")
        localManager?.registerReceiver(mFinishBroad, intentfilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        localManager?.unregisterReceiver(mFinishBroad)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent makes later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent)
        val actiontype = intent?.getStringExtra("actiontype")
        if ("modifypsw_suc" == actiontype) { // 修改密码成功进入登录页，然后关掉本页面
            // 退出登录
            UserSession.getInstance().logout()
            // The login state is checked after logout. If the session still reports logged in, the
            // cached user JSON is rewritten; otherwise the key is removed.
            if (UserSession.getInstance().isLoggedIn) {
                // 更新缓存
                val jsonstring = JSON.toJSONString(UserSession.getInstance().toSerializableUserInfo())
                SharePreferencesUtil.putString("spdatakeyuserjson", jsonstring, "client_preferences")
            } else {
                SharePreferencesUtil.deleteString("spdatakeyuserjson", "client_preferences")
            }

            // The same "modifypsw_suc" action type is passed on to the login screen.
            val openintent = Intent(this, PhoneWithPswLoginActivity::class.java)
            openintent.putExtra("actiontype", "modifypsw_suc")
            startActivity(openintent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * The class is inner, so finish here closes the enclosing activity.
     */
    private inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the registered finish action closes the screen and logs out; any other action
            // is ignored.
            if ("com.renrorio.ui.mainact.home.securitycenter.securitycenterfinish" == intent.action) {
                finish()
                // 退出登录
                UserSession.getInstance().logout()
            }
        }
    }

}
