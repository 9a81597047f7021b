/*
 * Shows the signed-in user's avatar full-size and lets the user either pick a new one or save the
 * current one to the device, both behind a write-storage permission check. onCreate wires the
 * views, loads the photo URL from UserSession and registers a local-broadcast receiver that
 * reloads it when the icon-changed action arrives; onDestroy unregisters it. The header menu opens
 * a select dialog whose two actions call checkPermission with request code 8002 (open the photo
 * picker) or 7001 (save on a worker thread). When the permission is missing, the system's answer
 * arrives in onRequestPermissionsResult, which either runs the same two actions or records whether
 * to prompt again.
 */
package com.renrorio.mainact.socialsquare.personspace

import androidx.core.content.PermissionChecker
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.image.ImageLoader
import com.renrorio.imageloader.zoomble.ZoomableDraweeView
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mesportstore.R
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.photopicker.PhotoPickerBuilder

class MyAvatarActivity :
    BaseActivity(), View.OnClickListener, ImageLoader.SaveCallback {
    /**
     * Stays null until initView assigns it, so initData, which passes it to ImageLoader, must run
     * after initView.
     */
    private var ivAvatar: ZoomableDraweeView? = null

    private val localBroadcastManager = EsunApplication.getLocalBroadcastManager()
    private var mReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_avatar_activity)
        // This order matters: initView comes before initData, which reads ivAvatar, and
        // registerBroad must run during onCreate because onDestroy unwraps mReceiver with !!.
        initView()
        initData()
        registerBroad()
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager!!.unregisterReceiver(mReceiver!!)
    }

    private fun initData(){
        // Reads the URL from the session on every call, so calling this again after a broadcast
        // shows whatever URL the session holds by then.
        ImageLoader.loadUrl(ivAvatar,UserSession.getInstance().userDetailInfoOrEmpty.userphoto)
    }

    private fun initView(){
        findViewById<View>(R.id.head_back_iv).setOnClickListener(this)
        findViewById<View>(R.id.head_menu_iv).setOnClickListener(this)
        findViewById<View>(R.id.head_menu_iv).visibility = View.VISIBLE
        ivAvatar = findViewById(R.id.my_avatar_image)
        findViewById<TextView>(R.id.head_title_tv).text = "个人头像"
        ivAvatar!!.setLengthBig(false)

    }

    private fun registerBroad() {
        // The listener takes no data from the intent; it simply re-reads the session URL through
        // initData.
        mReceiver = PersonIconChangeReceiver(object :PersonIconChangeReceiver.IconChangeListener(){
            override fun onIconChanged() {
                initData()
            }
        })
        val filter = IntentFilter("com.renrorio.ui.Person_icon_changed")
        // Registered on the application's local broadcast manager, so only broadcasts sent through
        // that same manager reach it.
        localBroadcastManager!!.registerReceiver(mReceiver!!, filter)
    }

    private fun selectorImage() {
      // Request code 233 identifies the picker's result and is separate from the 7001 and 8002
      // permission codes.
      PhotoPickerBuilder().run {
          setShowCamera(false)
          setMaxCount(4)
          setSelectAvatar(true)
          setMultiSelect(true)
          setPreview(true)
          start(this@MyAvatarActivity, 233)
      }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Finds the storage permission by its position instead of assuming index 0, so its grant
        // result is read from the matching slot.
        val index = permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // an interrupted request delivers empty arrays
        if (index < 0) return
        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
            // These codes repeat the two actions in checkPermission's granted branch, so a fresh
            // grant continues whatever the user chose in the dialog.
            when (requestCode) {
                7001 -> {
                    val url = UserSession.getInstance().userDetailInfoOrEmpty.userphoto!!
                    // saveImage runs on a new thread, and its outcome comes back through
                    // onSaveSuccess or onSaveFailure.
                    Thread { ImageLoader.saveImage(url, this@MyAvatarActivity) }.start()
                }
                8002->{
                    selectorImage()
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Stores whether the system would still show a rationale. Example: after a plain
                // denial this is true, so the next checkPermission prompts again. After a denial
                // with "don't ask again" it is false, and checkPermission then shows the dialog
                // that leads to app settings.
                SharePreferencesUtil.putBoolean("storage_permission_req_ui_need",
                    shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    "client_preferences"
                )
            }
        }
    }

    private fun showSaveDialog() {
        // The first callback asks for code 8002 (picker), the second for 7001 (save), and the
        // third closes with no action.
        DialogUtil.createSelectDialog(this,
            object : DialogUtil.SelectListener {
                override fun onMaleSelected() {
                    checkPermission(8002)
                }

                override fun onFemaleSelected() {
                    checkPermission(7001)
                }

                override fun onOtherSelected() {

                }
            },
            "更改头像",
            "保存到手机",
            "取消")
    }


    //保存或选择头像之前的存储权限检测
    fun checkPermission(requestCode:Int) {
        // Both branches return a PackageManager permission constant, which is compared against
        // PERMISSION_GRANTED below.
        val isHasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (isHasPermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Defaults to true, so before any denial has been recorded the system permission
                // prompt is shown directly.
                val nedReqUI = SharePreferencesUtil.getBoolean("storage_permission_req_ui_need",
                    true,                    "client_preferences"
                )
                val shouldShowRequest =shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Only when both the stored flag and the live rationale are false, meaning the
                // system would no longer prompt, is the user sent toward settings instead.
                if (!nedReqUI && !shouldShowRequest) {
                    val dialog =DialogUtil.createDoubleBtnDialog(
                        this@MyAvatarActivity,
                        "",
                        "需要先开启存储权限",
                        "取消",
                        "去开启",
                        object : DialogUtil.DoubleBtnListener {
                            override fun rightBtnOnclickListener() {
                                val intent =Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // The package: URI opens this app's own details page in system
                                // settings.
                                intent.data = Uri.parse("package:$packageName")
                                startActivity(intent)
                            }

                            override fun leftBtnOnClickListener() {

                            }
                        })
                    dialog?.show()
                } else { // 第一次是直接弹框申请权限
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        requestCode
                    )

                }
            }
        } else {
            // The permission is already held, so the chosen action runs at once, using the same
            // codes handled in onRequestPermissionsResult.
            if(requestCode==7001) {
                val url = UserSession.getInstance().userDetailInfoOrEmpty.userphoto!!
                Thread { ImageLoader.saveImage(url, this@MyAvatarActivity) }.start()
            }else if(requestCode==8002){
                selectorImage()
            }


        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.head_back_iv -> finish()
            R.id.head_menu_iv -> showSaveDialog()
        }
    }

    /**
     * Runs on the save thread, so the toast is posted to the UI thread; only imagePath is shown to
     * the user.
     */
    override fun onSaveSuccess(imagePath: String, abSolutePath: String, fileName: String) {
        runOnUiThread { ToastUtil.showToast("图片已保存在${imagePath}下") }
    }

    override fun onSaveFailure(failText: String) {
        runOnUiThread { ToastUtil.showToast(failText) }
    }

}
