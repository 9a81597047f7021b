/*
 * Shows an app-upgrade panel that swaps a cancel/upgrade button row for an animated download
 * progress area, downloads the package, checks its MD5 and hands it to the installer. A click on
 * the upgrade button first checks storage permission through the held activity, then onUpgrade
 * either opens an action URL, reinstalls a verified finished file, or fades the buttons out and
 * starts downloadApkInternal once the progress area has faded in. Download callbacks update the
 * nested progress views, and completion or failure fades the buttons back with an install or retry
 * label. setCancelable must run before a download completes because it supplies the expected MD5
 * that every verification reads.
 */
package com.renrorio.util.view

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.future.future
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.esunlibrary.util.other.getSp2Px
import com.renrorio.mainact.download.DownloadUtil
import com.renrorio.mainact.download.FileDownloader
import com.renrorio.mainact.home.main.HomeMainActivityV413
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.other.FileUtil
import com.renrorio.util.other.ToastUtil
import com.tendcloud.tenddata.TCAgent

import common.util.android.ext.checkPermission
import common.util.android.ext.setTextColorRes
import common.util.android.ext.toHexString

import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Holds the download state shared by the click handlers and callbacks: mToken marks a running
 * download, mDownloadSuccess marks a verified file, and apk_md5 plus downloadUrl are the inputs
 * both must be set for.
 */
class EsunDownloadView : ConstraintLayout {

    /**
     * Builds a 264x44dp row of cancel button, 20dp spacer and upgrade button, where the two
     * buttons share the width by equal weight, then adds the progress area constrained to all four
     * parent edges so it covers the same space.
     */
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        mUpOrCancelView = linearLayout {
            orientation = LinearLayout.HORIZONTAL
            mCannelTv = textView {
                setBackgroundResource(R.drawable.update_cancel_bg)
                gravity = Gravity.CENTER
                text = "取消"
                setTextColorRes(R.color.color_a0a8ac)
                textSize = 18f
            }.lparams(width = 0.dp2Px, height = matchParent) {
                weight = 1f
            }

            // The fixed spacer between the buttons; setCancelable hides it together with the
            // cancel button so the upgrade button takes the whole row.
            mView = view().lparams(width = 20.dp2Px, height = matchParent)

            mUpgradeNow = textView {
                setBackgroundResource(R.drawable.upgrade_btn_drawable)
                gravity = Gravity.CENTER
                text = "立即升级"
                setTextColorRes(R.color.color_ffffff_A7)
                textSize = 18f
                typeface = Typeface.DEFAULT_BOLD
                setOnClickListener {
                    // When no activity is held, or it has been collected, the run branch below
                    // starts the upgrade with no permission check.
                    weakReference?.get()?.let { activity ->

                        val hasWritePermission: Int = if (Build.VERSION.SDK_INT >= 23) {
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        } else {
                            activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }

                        if (hasWritePermission == PackageManager.PERMISSION_GRANTED) {
                            LogUtil.d(HomeMainActivityV413::class.java.simpleName, "请求下载文件")
                            onUpgrade(it)
                        } else {
                            if (Build.VERSION.SDK_INT >= 23) {
                                // When the system would show a rationale, or the permission was
                                // never requested here, the upgrade is queued as a hook on the
                                // home activity and run after the request result.
                                // Otherwise the user is sent to the app's settings page instead.
                                val showRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                        TextUtils.isEmpty(SharePreferencesUtil.getString("storage_permission_requested", "client_preferences"))
                                if (showRationale) {
                                    SharePreferencesUtil.putString("storage_permission_requested", "1", "client_preferences")
                                    // The deferred upgrade is registered only when the activity is
                                    // the home activity; for other activities the permission is
                                    // still requested, but nothing in this listener restarts the
                                    // upgrade afterwards.
                                    if (activity is HomeMainActivityV413) {
                                        activity.addHook(object : ActivityHookInterface {
                                            override fun hook() {
                                                LogUtil.d(HomeMainActivityV413::class.java.simpleName, "请求权限成功")
                                                onUpgrade(it)
                                            }
                                        })
                                    }
                                    // Request code 8001 is the value the activity receives with
                                    // the permission result.
                                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 8001)
                                } else {
                                    // This branch runs once the permission was requested before
                                    // and the system no longer shows a rationale; the left button
                                    // only closes the dialog, and the right one opens this
                                    // package's details page in system settings.
                                    val dialog = DialogUtil.createDoubleBtnDialog(activity, "", "需要先开启存储权限", "取消", "去开启", object : DialogUtil.DoubleBtnListener {
                                        override fun leftBtnOnClickListener() {

                                        }

                                        override fun rightBtnOnclickListener() {
                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            val uri = Uri.parse("package:" + activity.packageName)
                                            intent.data = uri
                                            activity.startActivity(intent)
                                        }
                                    })
                                    dialog?.show()
                                }
                            }
                        }
                    } ?: run {
                        // it is the clicked upgrade button, passed through to onUpgrade.
                        onUpgrade(it)
                    }

                }

            }.lparams(width = 0, height = matchParent) {
                weight = 1f
            }
        }.lparams(width = 264.dp2Px, height = 44.dp2Px) {
        }

        // Width 0 with left and right constraints makes the progress area stretch between the
        // parent edges.
        mDownloadProgressBar = DownloadProgressBarViewImpl(context).lparams(width = 0, height = wrapContent) {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }.also {
            addView(it)
        }
    }

    private lateinit var mCannelTv: TextView
    private lateinit var mView: View
    private lateinit var mUpgradeNow: TextView
    /**
     * The button row; it is faded out when a download starts and faded back in by
     * hideDownloadView.
     */
    private val mUpOrCancelView: LinearLayout
    /**
     * The progress area that overlays the button row; it starts invisible and is faded in by
     * onUpgrade.
     */
    private val mDownloadProgressBar: DownloadProgressBarViewImpl
    /**
     * Becomes true only after the finished file's MD5 matches apk_md5; from then on the button is
     * labelled install and onUpgrade installs instead of downloading again.
     */
    private var mDownloadSuccess: Boolean = false

    /**
     * Creates ConstraintLayout params of the given size, lets init add constraints or margins,
     * assigns them to the receiver and returns the receiver so the call can be chained after a
     * view builder.
     */
    private fun <T : View> T.lparams(width: Int, height: Int, init: (ConstraintLayout.LayoutParams.() -> Unit)? = null): T {
        val layoutParams = ConstraintLayout.LayoutParams(width, height).apply {
            init?.invoke(this)
        }
        this.layoutParams = layoutParams
        return this
    }

    /**
     * Lays out speed text at top left, downloaded/total text at top right, a 15dp bar 5dp below
     * the speed text, and a centred hint 15dp below the bar.
     */
    private class DownloadProgressBarViewImpl : _ConstraintLayout {

        private val mDownloadSpeed: TextView
        private val mDownloadProgress: TextView
        private val mProgressBar: DownloadProgressBar

        constructor(context: Context) : super(context) {
            // Kept invisible until onUpgrade fades it in, so the zeroed texts set by reset are not
            // seen over the button row.
            visibility = View.INVISIBLE

            val id_tv_speed = ViewCompat.generateViewId()
            val id_tv_progeress = View.generateViewId()
            val linearBarId = View.generateViewId()
            mDownloadSpeed = textView {
                id = id_tv_speed
                setTextColorRes(R.color.color_ff0000_A8)
                textSize = 12f
            }.lparams(width = wrapContent, height = wrapContent) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }

            mDownloadProgress = textView {
                id = id_tv_progeress
                textSize = 12f
                setTextColorRes(R.color.color_ff0000_A8)
            }.lparams(width = wrapContent, height = wrapContent) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

            }

            // The bar's id is what the hint text below it anchors to with topToBottom.
            mProgressBar = progressBar {
                id = linearBarId

            }.lparams(width = 0, height = 15.dp2Px) {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = id_tv_speed
                topMargin = 5.dp2Px
            }

            textView {
                text = "建议使用wifi下载哦"
                setTextColorRes(R.color.color_999999_A4)
                textSize = 12f
            }.lparams(width = wrapContent, height = wrapContent) {
                topToBottom = linearBarId
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = 15.dp2Px
                bottomMargin = 15.dp2Px
            }


            // Fills the texts with zero values so the area has its final height before the first
            // download callback arrives.
            reset()
        }

        /**
         * Clears the texts to "0B/s" and "0B/0B" and jumps the bar to zero without animation;
         * onUpgrade calls this before each new attempt.
         */
        fun reset() {
            mDownloadSpeed.text = "0B/s"
            mDownloadProgress.text = formatDownloadedSize(0, 0)
            mProgressBar.reset()
        }

        /**
         * 格式化下载大小：已下载大小/总大小
         * @param downloaded Long
         * @param total Long
         * @return SpannableString
         */
        private fun formatDownloadedSize(downloaded: Long, total: Long): SpannableString {
            var fileSizeString: String
            // Each size picks the largest unit, from bytes up to TB, that keeps the value under
            // 1024, and sizes of 1024 TB or more fall back to raw bytes; for example 4,200,000
            // gives 4200000/1048576 = 4.005436, shown as "4.00MB".
            if (downloaded < 1024L) {
                fileSizeString = downloaded.toString() + "B"
            } else if (downloaded < 1024L * 1024) {
                val temp = downloaded * 1.0F / 1024L
                fileSizeString = temp.keep(2) + "KB"
            } else if (downloaded < 1024L * 1024 * 1024) {
                val temp = downloaded * 1.0F / (1024L * 1024)
                fileSizeString = temp.keep(2) + "MB"
            } else if (downloaded < 1024L * 1024 * 1024 * 1024) {
                val temp = downloaded * 1.0F / (1024L * 1024 * 1024)
                fileSizeString = temp.keep(2) + "GB"
            } else if (downloaded < 1024L * 1024 * 1024 * 1024 * 1024) {
                val temp = downloaded * 1.0F / (1024L * 1024 * 1024 * 1024)
                fileSizeString = temp.keep(2) + "TB"
            } else {
                fileSizeString = downloaded.toString() + "B"
            }

            // The slash divides the two sizes, and the span below starts at it, so the slash and
            // the total get one style while the downloaded part keeps the TextView's own colour.
            fileSizeString += "/"


            if (total < 1024L) {
                fileSizeString += total.toString() + "B"
            } else if (total < 1024L * 1024) {
                val temp = total * 1.0F / 1024L
                fileSizeString += temp.keep(2) + "KB"
            } else if (total < 1024L * 1024 * 1024) {
                val temp = total * 1.0F / (1024L * 1024)
                fileSizeString += temp.keep(2) + "MB"
            } else if (total < 1024L * 1024 * 1024 * 1024) {
                val temp = total * 1.0F / (1024L * 1024 * 1024)
                fileSizeString += temp.keep(2) + "GB"
            } else if (total < 1024L * 1024 * 1024 * 1024 * 1024) {
                val temp = total * 1.0F / (1024L * 1024 * 1024 * 1024)
                fileSizeString += temp.keep(2) + "TB"
            } else {
                fileSizeString += total.toString() + "B"
            }

            val spannableString = SpannableString.valueOf(fileSizeString)
            val textSize = 12.getSp2Px().toInt()
            // A ColorStateList with a single empty state set applies the grey colour in every
            // state, and the span also sets the text size to 12sp converted to pixels.
            val textAppearanceSpan = TextAppearanceSpan(null, 0, textSize, ColorStateList(arrayOf(intArrayOf()), IntArray(1) { ContextCompat.getColor(context, R.color.color_999999_A4) }), null)
            spannableString.setSpan(textAppearanceSpan, fileSizeString.indexOf('/'), fileSizeString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannableString
        }

        /**
         * 保留小数
         * @receiver Float
         * @param bit Int 保留的位数
         * @return String
         */
        private fun Float.keep(bit: Int): String {
            // Truncates the decimal digits and does not round: 9.536743 with bit 2 becomes "9.53",
            // 1.5 stays "1.5", and a string without a dot or a bit of 0 or less is returned
            // unchanged.
            val str = this.toString()
            if (bit > 0 && str.contains('.')) {
                val dotIndex = str.lastIndexOf('.')
                return str.substring(0, dotIndex) + '.' + str.substring(dotIndex + 1, Math.min(str.length, dotIndex + bit + 1))
            }
            return str
        }

        /**
         * 格式化文件大小
         * @param size Long
         * @return String
         */
        private fun formatSize(size: Long): String {
            val fileSizeString: String
            // Uses the same unit steps as formatDownloadedSize; for example a speed of 1536 gives
            // 1536/1024 = 1.5, shown as "1.5KB".
            if (size < 1024L) {
                fileSizeString = size.toString() + "B"
            } else if (size < 1024L * 1024) {
                val temp = size * 1.0F / 1024L
                fileSizeString = temp.keep(2) + "KB"
            } else if (size < 1024L * 1024 * 1024) {
                val temp = size * 1.0F / (1024L * 1024)
                fileSizeString = temp.keep(2) + "MB"
            } else if (size < 1024L * 1024 * 1024 * 1024) {
                val temp = size * 1.0F / (1024L * 1024 * 1024)
                fileSizeString = temp.keep(2) + "GB"
            } else if (size < 1024L * 1024 * 1024 * 1024 * 1024) {
                val temp = size * 1.0F / (1024L * 1024 * 1024 * 1024)
                fileSizeString = temp.keep(2) + "TB"
            } else {
                fileSizeString = size.toString() + "B"
            }
            return fileSizeString
        }

        /**
         * Builds a DownloadProgressBar on this layout's context, applies init and adds it as a
         * child, in the same way as the textView builders used above.
         */
        private inline fun progressBar(init: DownloadProgressBar.() -> Unit): DownloadProgressBar {
            val bar = DownloadProgressBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
            bar.init()
            addView(bar)
            return bar
        }

        /**
         * speed is bytes per second, and "/s" is appended after the unit, giving for example
         * "1.5KB/s".
         */
        fun setDownloadSpeed(speed: Long) {
            mDownloadSpeed.text = formatSize(speed) + "/s"
        }

        /**
         * current and total are byte counts, formatted as "downloaded/total" with the total part
         * greyed.
         */
        fun setDownloadProgress(current: Long, total: Long) {
            mDownloadProgress.text = formatDownloadedSize(current, total)
        }

        /**
         * Forwards to the bar, so setting it starts the bar's animation and reading it returns the
         * last value set, not the value currently drawn.
         */
        var progress: Int
            get() {
                return mProgressBar.progress
            }
            set(value) {
                mProgressBar.progress = value
            }
    }

    /**
     * Draws a rounded grey track with a left-to-right gradient bar over it, and animates the drawn
     * progress toward each newly set value.
     */
    private class DownloadProgressBar : View {

        /**
         * The value actually drawn; each write redraws, so every animation frame that updates it
         * repaints the bar.
         */
        private var mCurrentProgress = 0
            set(value) {
                field = value
                invalidate()
            }
        /**
         * The raw value last given to progress, stored before clamping and returned unclamped by
         * the getter.
         */
        private var mDestinationProgress = 0

        private val mProgressDrawable: GradientDrawable
        private var mProgressDrawableRadius = 0f

        //进度条背景色
        var progressBackground: Int

        private val mPaint: Paint

        /**
         * The progress value that means a full bar; drawProgress divides by it, so it must not be
         * 0.
         */
        private var mMaxProgress = 100

        var maxProgress: Int
            get() = mMaxProgress
            set(value) {
                mMaxProgress = value
                invalidate()
            }


        constructor(context: Context) : super(context) {
            // The two colours make a horizontal gradient, and its corner radius is set later in
            // onSizeChanged once the height is known.
            mProgressDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                    0xFFFF4049.toInt(),
                    0xFFFF5D3D.toInt(),
            ))
            mPaint = Paint()
            mPaint.style = Paint.Style.FILL
            progressBackground = ContextCompat.getColor(context, R.color.color_999999_A4)

        }

        /**
         * Animates mCurrentProgress over 500ms; a null interpolator gives linear interpolation in
         * ValueAnimator.
         */
        private val mRunningAnimator = ValueAnimator().apply {
            interpolator = null
            duration = 500
            addUpdateListener {
                mCurrentProgress = it.animatedValue as Int
            }
        }

        /**
         * 已完成进度
         */
        var progress: Int
            get() {
                return mDestinationProgress
            }
            set(value) {
                // Cancelling first lets a new value restart from the currently drawn position
                // rather than from the previous target, and the end value is clamped to
                // 0..maxProgress, so 150 with a max of 100 animates to 100.
                mDestinationProgress = value
                mRunningAnimator.cancel()
                mRunningAnimator.setIntValues(mCurrentProgress, Math.min(mMaxProgress, Math.max(0, value)))
                mRunningAnimator.start()
            }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // The radius is half the smaller side by unsigned shift, so a 15px-high bar gets 7,
            // giving the fill rounded ends.
            mProgressDrawableRadius = (Math.min(w, h).ushr(1)).toFloat()
            mProgressDrawable.cornerRadius = mProgressDrawableRadius
        }

        fun reset() {
            // Sets the drawn value directly with no animation; mDestinationProgress keeps its old
            // value, and a running animation is not cancelled.
            mCurrentProgress = 0
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            drawBackground(canvas)
            drawProgress(canvas)
        }

        private fun drawBackground(canvas: Canvas) {
            mPaint.color = progressBackground
            // The track covers the whole view, with both corner radii set to the full height.
            canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), height.toFloat(), height.toFloat(), mPaint)
        }

        private fun drawProgress(canvas: Canvas) {
            // The fill always spans at least the two corner radii and grows over the remaining
            // width; for example with width 300, radius 7 and progress 50 of 100 the right edge is
            // 14 + 286*50/100 = 157.
            mProgressDrawable.setBounds(0, 0, (mProgressDrawableRadius * 2 + (width - mProgressDrawableRadius * 2) * mCurrentProgress / maxProgress).toInt(), height)
            mProgressDrawable.draw(canvas)
        }
    }

    /**
     * The handle of the running download; it is non-null from the start of a download until
     * completion or failure, and isDownloading reads it.
     */
    private var mToken: FileDownloader.DownloadCallbacks? = null

    /**
     * Starts the download into the path derived from downloadUrl and wires the downloader
     * callbacks to the progress area, to MD5 verification and to the result listeners; onUpgrade
     * calls it only at the end of the fade-in animation.
     */
    private fun downloadApkInternal() {
        val downloadUrl = this.downloadUrl
        if (downloadUrl == null) {
            ToastUtil.showToast("无效的下载地址")
            return
        }
        // 存放一个View的弱引用
        val reference: WeakReference<EsunDownloadView> = WeakReference(this)
        val savedPath = generateDownloadPath(downloadUrl)
        LogUtil.d(EsunDownloadView::class.java.simpleName, "savedPath = $savedPath, downloadur = $downloadUrl")
        // contentLength is captured by the progress callback, so sizes computed there stay 0 until
        // the length callback has fired.
        mToken = FileDownloader.download(downloadUrl, savedPath) {
            var contentLength = 0L
            // 获取长度回调
            this@download.contentLength {
                contentLength = it
            }
            // 进度回调
            this@download.downloading {
                reference.get()?.mDownloadProgressBar?.apply {
                    // it is the completed fraction: 0.42 with a length of 10,000,000 gives a bar
                    // value of 42 and "4.00MB/9.53MB".
                    progress = (it * 100).toInt()
                    setDownloadProgress(((contentLength * it).toLong()), contentLength)
                }
            }
            // 下载完成
            this@download.complete {
                LogUtil.d(DialogUtil::class.java.simpleName, "${DialogUtil::class.java.simpleName} Thread = ${Thread.currentThread().name},savedPath = $savedPath, downloadur = $downloadUrl")
                future {
                    io {
                        LogUtil.d(DialogUtil::class.java.simpleName, "${DialogUtil::class.java.simpleName} Thread = ${Thread.currentThread().name},savedPath = $savedPath, downloadur = $downloadUrl")
                        // Hashing the file runs on the io block so it stays off the UI thread; any
                        // mismatch, including a corrupted or partial file, goes to the failure
                        // path below.
                        if (apk_md5 == FileUtil.getFileMd5(savedPath)) {
                            context?.let { context ->
                                context.runOnUiThread {
                                    LogUtil.d(DialogUtil::class.java.simpleName, "${DialogUtil::class.java.simpleName} Thread = ${Thread.currentThread().name},savedPath = $savedPath, downloadur = $downloadUrl")
                                    // Set before the delayed hideDownloadView, so the returning
                                    // button reads install rather than retry.
                                    mDownloadSuccess = true
                                    reference.get()?.let {
                                        ToastUtil.showToast("下载成功，即将开始安装")
                                        SharePreferencesUtil.putString("upgrade_app_url", downloadUrl, "client_preferences")
                                        SharePreferencesUtil.putString("upgrade_apk_path", savedPath, "client_preferences")
                                        // The saved URL and path let a later session install this
                                        // file through setCancelable's local-APK branch; the
                                        // one-second delay leaves the success toast visible before
                                        // the panel switches back and the installer opens.
                                        it.postDelayed({
                                            hideDownloadView()
                                            downloadResultListener?.invoke(true)
                                            DownloadUtil.installApk(it.context, savedPath)
                                        }, 1000)
                                    }
                                    mToken = null
                                }
                            }
                        } else {
                            // On an MD5 mismatch no toast is shown; the panel reverts to the retry
                            // button and the listener receives false.
                            context?.let { context ->
                                context.runOnUiThread {
                                    hideDownloadView()
                                    downloadResultListener?.invoke(false)
                                    mToken = null
                                }
                            }
                        }
                    }
                }
            }

            // 下载失败
            this@download.failure {
                // it is the failure message from the downloader, shown as a toast before the
                // button row returns as retry.
                ToastUtil.showToast(it)
                hideDownloadView()
                downloadResultListener?.invoke(false)
                mToken = null
            }
            // 下载速度回调
            this@download.speed {
                reference.get()?.mDownloadProgressBar?.setDownloadSpeed(it)
            }
        }
    }

    /**
     * Receives true after a verified download or when the URL is an action link, and false after a
     * failed or mismatched download.
     */
    var downloadResultListener: ((Boolean) -> Unit)? = null
    /**
     * Called only when a new download starts, not when a verified file is reinstalled or an action
     * link is opened.
     */
    var downloadStartListener: (() -> Unit)? = null
    /**
     * The activity used for the permission check and for the request and settings dialogs; when
     * null, clicks skip the check.
     */
    var weakReference: WeakReference<Activity>? = null

    /**
     * Must be called before any download finishes, because apk_md5 is lateinit and every
     * verification reads it. When not cancelable, the cancel button and spacer are hidden, and the
     * permission-checking upgrade listener from the constructor stays in place.
     */
    fun setCancelable(cancelable: Boolean, cancleCick: () -> Unit, apk_md5: String, hasLocalApk: Boolean? = false) {
        this.apk_md5 = apk_md5
        if (cancelable) {
            mCannelTv.setOnClickListener {
                if (hasLocalApk == true) {
                    TCAgent.onEvent(context, "已下载升级弹窗", "取消")
                } else {
                    TCAgent.onEvent(context, "非强制升级弹窗", "取消")
                }

                cancleCick.invoke()
            }
            // With a local package already downloaded, this listener replaces the constructor's
            // one, so the upgrade button installs the saved file instead of downloading.
            if (hasLocalApk == true) {
                this@EsunDownloadView.mUpgradeNow.setOnClickListener {
                    if (hasLocalApk == true) {
                        TCAgent.onEvent(this@EsunDownloadView.mUpgradeNow.context, "已下载升级弹窗", "升级")
                    } else {
                        TCAgent.onEvent(this@EsunDownloadView.mUpgradeNow.context, "非强制升级弹窗", "升级")
                    }
                    // The path is the one stored after the last verified download; when it is
                    // empty nothing is installed, but cancleCick still runs.
                    val localPath = SharePreferencesUtil.getString("upgrade_apk_path", "client_preferences")
                    if (!TextUtils.isEmpty(localPath)) {
                        future {
                            io {

                                LogUtil.d(EsunDownloadView::class.java.simpleName, "Thread  name = ${Thread.currentThread().name}  ")
                                // The file is installed only if its MD5 matches the current
                                // apk_md5, so a saved file from a different version is ignored.
                                if (apk_md5 == FileUtil.getFileMd5(localPath!!)) {
                                    this@EsunDownloadView.mUpgradeNow.context?.let { context ->
                                        context.runOnUiThread {
                                            LogUtil.d(EsunDownloadView::class.java.simpleName, "Thread  name = ${Thread.currentThread().name} ")
                                            DownloadUtil.installApk(this@EsunDownloadView.mUpgradeNow.context, localPath)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Runs straight away, before the background MD5 check finishes.
                    cancleCick.invoke()
                }
            }
        } else {
            // Hiding both views lets the weighted upgrade button fill the full 264dp row.
            mCannelTv.visibility = View.GONE
            mView.visibility = View.GONE
        }
    }

    fun cancelDownload() {
        mToken?.cancel()
    }

    /**
     * True from the start of a download until its completion or failure callback clears mToken.
     */
    val isDownloading: Boolean get() = mToken != null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window cancels any running download, so a detached panel does not keep
        // downloading.
        cancelDownload()
    }

    /**
     * Decides what a permitted upgrade click does: open an action URL, reinstall a verified file,
     * or start a fresh download with the button-to-progress animation.
     */
    private fun onUpgrade(view: View) {
        /**
         * 显示下载进度布局
         */
        fun showDownloadView() {
            mDownloadProgressBar.alpha = 0f
            val animator = ViewCompat.animate(mDownloadProgressBar)
            animator.setDuration(500)
            animator.alpha(1f)
            // 在结束时发起下载
            animator.withEndAction {
                downloadApkInternal()
            }
            mDownloadProgressBar.visibility = View.VISIBLE
            animator.start()
        }

        // The progress area is zeroed before every path, so a retry starts from 0 instead of the
        // last failed value.
        mDownloadProgressBar.reset()
        val info = UrlParseUtil.parseRabbitPTInfo(downloadUrl)
        // An action URL never downloads; the result listener gets true straight away, and the
        // protocol is opened through the launcher.
        if (info.isAction) {
            downloadResultListener?.invoke(true)
            RabbitLauncher.openProtocol(context, info)
        } else {
            // After a verified download the click reinstalls the same path, rechecking the MD5 off
            // the UI thread, and installs nothing if the file has changed since.
            if (mDownloadSuccess) {
                val savedPath = generateDownloadPath(downloadUrl!!)
                LogUtil.d(EsunDownloadView::class.java.simpleName, "${EsunDownloadView::class.java.simpleName} Thread = ${Thread.currentThread().name} , downloadUrl = ${downloadUrl}")
                future {
                    io {
                        if (apk_md5 == FileUtil.getFileMd5(savedPath)) {
                            context?.let { context ->
                                context.runOnUiThread {
                                    LogUtil.d(EsunDownloadView::class.java.simpleName, "${EsunDownloadView::class.java.simpleName} Thread = ${Thread.currentThread().name} , downloadUrl = ${downloadUrl}")
                                    DownloadUtil.installApk(this@EsunDownloadView.context, savedPath)
                                }
                            }
                        }
                    }
                }


            } else {
                // The row fades to 0 over 500ms; the progress area fades in at the same moment
                // through the start action, and the download begins only when that fade-in ends.
                downloadStartListener?.invoke()
                val animator = ViewCompat.animate(mUpOrCancelView)
                mUpOrCancelView.alpha = 1f
                animator.setDuration(500)
                animator.alpha(0f)
                // 动画开始时禁用按钮，并显示出下载进度布局
                animator.withStartAction {
                    mUpgradeNow.isEnabled = false
                    showDownloadView()
                }
                // 动画结束后隐藏按钮布局
                animator.withEndAction {
                    mUpOrCancelView.visibility = View.INVISIBLE
                }
                animator.start()
            }
        }
    }

    /**
     * 隐藏下载进度的动画
     */
    private fun hideDownloadView() {
        /**
         * 显示下载按钮
         */
        fun showDownloadButton() {
            val animator = ViewCompat.animate(mUpOrCancelView)
            mUpOrCancelView.alpha = 0f
            // mDownloadSuccess decides the label: install after a verified file, retry after a
            // failure or mismatch.
            mUpgradeNow.text = if (mDownloadSuccess) "安装" else "重试"
            animator.setDuration(500)
            animator.alpha(1f)
            animator.withStartAction {
                mUpOrCancelView.visibility = View.VISIBLE
            }
            animator.withEndAction {
                mUpgradeNow.isEnabled = true
            }
            animator.start()
        }

        // Fades the progress area out over 500ms and fades the button row back in, re-enabling the
        // upgrade button only at the end of that fade so it cannot be clicked while half visible.
        mDownloadProgressBar.alpha = 1f
        val animator = ViewCompat.animate(mDownloadProgressBar)
        mDownloadProgressBar.alpha = 1f
        animator.setDuration(500)
        animator.alpha(0f)
        animator.withStartAction {
            mDownloadProgressBar.visibility = View.INVISIBLE
        }
        animator.withStartAction {
            showDownloadButton()
        }
        animator.start()
    }

    /**
     * The expected MD5 set by setCancelable, compared with FileUtil.getFileMd5 of the downloaded
     * or saved file.
     */
    private lateinit var apk_md5: String

    /**
     * The package or action URL; onUpgrade parses it first, and downloadApkInternal shows a toast
     * and stops when it is null.
     */
    var downloadUrl: String? = null

    // 下载目录 + 文件名的md5 + 原扩展名
    private fun generateDownloadPath(fileName: String): String {
        val downloadDir = FileUtil.getDownloadDir()
        // The file name is the hex MD5 of the whole URL, so the same URL always maps to the same
        // path, which onUpgrade and the completion check both rely on.
        val md5 = try {
            val digest = MessageDigest.getInstance("md5")
            digest.update(fileName.toByteArray(Charset.defaultCharset()))
            digest.digest().toHexString()
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
        // The suffix runs from the last dot to the end of the whole string, so "x/app.apk" keeps
        // ".apk", and a name with no dot gets no suffix.
        val suffix = if (fileName.contains(".")) fileName.substring(fileName.lastIndexOf('.') until fileName.length) else ""
        return "$downloadDir/$md5$suffix"
    }
}
