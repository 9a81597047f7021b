/*
 * Activity that shows the permission_show_activity layout under a title bar with a visible back
 * button and the title 权限, and can send the user to this app's page in the system settings.
 */
package com.renrorio.mainact.personnal

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.renrorio.basic.BaseActivity
import com.renrorio.mesportstore.R
import com.renrorio.util.view.titlebar.EsunTitleBar

class PermissionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_show_activity)
        val titleBar = findViewById<View>(R.id.title_bar) as EsunTitleBar?
        titleBar?.mBack?.setVisibility(View.VISIBLE)
        titleBar?.mBack?.setOnClickListener { onBackPressed() }
        titleBar?.mTitleText?.setText("权限")
    }

    /**
     * The single View parameter is the signature an XML android:onClick handler requires; the
     * intent opens the settings details page for the package named by getPackageName().
     */
    fun permissionOnclick(view: View) {
        val getAppDetailSettingIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        getAppDetailSettingIntent.data = Uri.parse("package:" + getPackageName())
        startActivity(getAppDetailSettingIntent)
    }

    companion object {
        @JvmStatic
        fun actionStart(context: Context) {
            val intent = Intent()
            intent.setClass(context, PermissionActivity::class.java)
            context.startActivity(intent)
        }
    }
}
