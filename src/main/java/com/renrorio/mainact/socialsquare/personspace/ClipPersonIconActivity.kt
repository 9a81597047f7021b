/*
 * Loads an image from the file path in the "url" intent extra, downsamples it, turns it upright
 * using its EXIF orientation and shows it in a ClipImageView. When the confirm button is tapped,
 * the clipped bitmap is written as a low-quality JPEG to a new image file. That file is then
 * uploaded as a multipart "photo" part together with user fields from UserSession. On a non-null
 * reply, the new photo value is stored in the session and a local broadcast announces the change;
 * the screen then closes. initUI and initData share clipImageView, so initUI must run first.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.socialsquare.personspace.model.request.PersonIconRequestBean
import com.renrorio.mainact.socialsquare.personspace.model.response.PersonIconInfo
import com.renrorio.mainact.socialsquare.personspace.other.ClipImageView
import com.renrorio.mesportstore.R
import com.renrorio.net.basic.FileParam
import com.renrorio.netclient.NetCallback
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.ToastUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.roundToInt

/**
 * 裁剪头像
 */
class ClipPersonIconActivity : BaseActivity(), View.OnClickListener {
    override fun allowSwipeBack(): Boolean {
        return false
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.black
    }

    private lateinit var clipImageView: ClipImageView

    /**
     * Does nothing when the extra is absent, and an empty path only shows a toast. Decoding takes
     * two passes: the first reads bounds only, the second reads pixels at the computed subsample.
     */
    private fun initData() {
        if (intent != null && intent.hasExtra("url")) {
            val key = intent.getStringExtra("url")
            LogUtil.e("ClipPersonIconActivity clip icon url:$key")
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showToast("无效的图片地址")
                return
            }

            val options = BitmapFactory.Options()

            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(key, options)// inJustDecodeBounds为true时只读取尺寸，返回null
            val actualWidth = options.outWidth
            val actualHeight = options.outHeight

            LogUtil.e("choose pic width:$actualWidth    height:$actualHeight")
            val desiredWidth = 1280
            val desiredHeight = 720

            var inSamppleSize = 1
            // The bounds are portrait: height is checked against 1280 and width against 720, and
            // the larger rounded ratio wins. For a 4000x3000 file, height gives round(2.34)=2 and
            // width gives round(5.56)=6, so the factor is 6.
            if (actualHeight > desiredWidth || actualWidth > desiredHeight) {
                val heightRatio = (actualHeight.toFloat() / desiredWidth.toFloat()).roundToInt()
                val widthRatio = (actualWidth.toFloat() / desiredHeight.toFloat()).roundToInt()
                inSamppleSize = if (heightRatio < widthRatio) widthRatio else heightRatio
            }

            // Odd factors above 2 drop by one, so 5 becomes 4 and 7 becomes 6.
            if (1 == inSamppleSize % 2 && inSamppleSize > 2) {
                --inSamppleSize
            }
            // Factors below 3 become 2. A small 600x400 image skips the ratio branch with a factor
            // of 1, yet is still decoded at half size, 300x200.
            options.inSampleSize = if (inSamppleSize < 3) 2 else inSamppleSize
            LogUtil.e("options.inSampleSize:" + options.inSampleSize + "   inSamppleSize:" + inSamppleSize)
            var bitmap: Bitmap? = null
            var degree = 0
            options.inJustDecodeBounds = false

            // RGB_565 stores two bytes per pixel with no alpha channel, which halves memory
            // compared with ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565

            options.inInputShareable = true
            options.inPurgeable = true // 内存不足时像素可被回收

            try {
                try {
                    // If this decode fails, bitmap stays null and the load-failed toast below is
                    // shown.
                    bitmap = BitmapFactory.decodeStream(FileInputStream(key), null, options)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                //根据原路径 获取图片的旋转属性
                try {
                    val exifInterface = ExifInterface(key)
                    val oritationAttribute = exifInterface.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    // Only the three plain rotations are mapped. Mirrored or other orientation
                    // values count as 0, so the image is left as decoded.
                    degree = when (oritationAttribute) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (degree != 0 && bitmap != null) {
                    val matrix = Matrix()
                    matrix.postRotate(degree.toFloat())
                    // 旋转图片
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                }
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            if (bitmap != null) {
                clipImageView.setImageBitmap(bitmap)
            } else {
                ToastUtil.showToast("图片加载失败")
            }

        }
    }

    private fun initUI() {
        clipImageView = findViewById(R.id.clip_src_civ)
        val cancelTv = findViewById<TextView>(R.id.clip_cancel_tv)
        val okTv = findViewById<TextView>(R.id.clip_ok_tv)

        cancelTv.setOnClickListener(this)
        okTv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clip_cancel_tv -> finish()
            R.id.clip_ok_tv -> {
                // saveBitmap recycles this bitmap after writing it, so it must not be used once
                // saved.
                val bitmap = clipImageView.clipBitmap
                if (bitmap != null) {
                    val imageUrl = AppUtil2.createImageFile()
                    saveBitmap(imageUrl, bitmap)
                    LogUtil.e("save img", imageUrl.absolutePath)
                    uploadUserIcon(imageUrl.absolutePath)
                } else {
                    ToastUtil.showToast("头像裁剪失败，换一张试试")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clip_person_icon_activity)
        initUI()
        // initUI must come first, because initData writes to the lateinit clipImageView, which
        // throws if not yet assigned.
        initData()
    }

    /**
     * Sends the file at key as a part named photo, with ck, uid and username taken from
     * UserSession. A dialog is shown in onStart and dismissed in onEnd. Success goes to
     * uploadSucess, while errors only show a toast and leave the screen open.
     */
    private fun uploadUserIcon(key: String) {
        val fileParam = FileParam()
        fileParam.setParamName("photo")
        fileParam.setFilePath(key)
        val fileParamList = ArrayList<FileParam>()
        fileParamList.add(fileParam)
        val request = PersonIconRequestBean()
        request.setCk(UserSession.getOrCreateInstance().ck)
        request.uid = UserSession.getOrCreateInstance().getUserDetailInfoOrEmpty().uid
        request.username = UserSession.getOrCreateInstance().username
        request.setUrl("https://api.sportapp.example/meappuser/user/update_head_image")
        esunNetClient.request<PersonIconInfo>(request, fileParamList, object : NetCallback<PersonIconInfo?>() {
            override fun onSuccess(result: PersonIconInfo?) {
                uploadSucess(result)
            }

            override fun onError(ex: Exception) {
                ToastUtil.showToast("头像上传失败")
            }

            override fun onStart() {
                showDialog()
            }

            override fun onEnd() {
                dismissDialog()
            }
        }, PersonIconInfo::class.java)
    }

    /**
     * Deletes any existing file, writes the bitmap as JPEG at quality 30, then recycles it. Any
     * exception is printed and swallowed, so the file may end up missing or partial.
     */
    fun saveBitmap(imageFile: File, bitmap: Bitmap) {
        if (imageFile.exists()) {
            imageFile.delete()
        }
        try {
            val out = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)

            out.flush()
            out.close()
            bitmap.recycle()
            System.gc() // 建议系统回收bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A null reply skips the session update and the broadcast, but still finishes the activity.
     */
    fun uploadSucess(info: PersonIconInfo?) {
        if (info != null) {
            val userPhoto = info.userPhoto
            UserSession.getOrCreateInstance().getUserDetailInfoOrEmpty().userphoto = userPhoto
            val intent = Intent()
            intent.action = "com.renrorio.ui.Person_icon_changed"
            // The safe call skips sending when getLocalBroadcastManager returns null.
            EsunApplication.getLocalBroadcastManager()?.sendBroadcast(intent)
        }
        finish()
    }
}
