/*
 * Builds a white banner card inside this constraint layout with a one-line title, a one-line
 * content text, a setting button and a close icon, and forwards taps on the button and icon to
 * callbacks. The init block creates every child once and keeps the three text views in lateinit
 * fields; bind then fills those texts and stores the two callbacks. Both callbacks start null, so
 * taps before bind do nothing. Children are positioned against each other through ids generated
 * once in the companion, so every instance uses the same four ids.
 */
package com.renrorio.mainact.personnal.messagebox.banner

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.other.dp2Px
import com.renrorio.mesportstore.R
import com.renrorio.util.view.material.AlphaOutlineProvider
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource

class OpenNotificationView(context: Context): _ConstraintLayout(context){

    /**
     * Set only by bind; each later bind call replaces both callbacks.
     */
    private var settingClickCallback: (() -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null

    private lateinit var mTitle: TextView
    private lateinit var mContent: TextView
    private lateinit var mSetting: TextView

    companion object{
        private val titleId = ViewCompat.generateViewId()
        private val contentId = View.generateViewId()
        private val bottomAnchorId = View.generateViewId()
        private val closeButtonId = View.generateViewId()
    }

    init {
        setBackgroundResource(R.color.white)
        // The inner card is the visible banner. On API 21 and above it gets elevation 20 and the
        // outline provider so a shadow draws around it; older devices skip both.
        constraintLayout {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 20f
                outlineProvider = AlphaOutlineProvider.DEFAULT
            }
            backgroundColorResource = R.color.white

            mTitle = textView {
                id = titleId
                textSize = 14f
                textColorResource = R.color.color_333333_A2
                maxLines = 1
            }.lparams (wrapContent, wrapContent){
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = 10.dp2Px
                topMargin = 15.dp2Px
            }

            mContent = textView {
                id = contentId
                textSize = 11f
                textColorResource = R.color.color_999999_A4
                maxLines = 1
            }.lparams (0, wrapContent){
                leftToLeft = titleId
                topToBottom = titleId
                // The setting button carries bottomAnchorId, so the text ends left of it.
                rightToLeft = bottomAnchorId
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = 15.dp2Px
            }

            imageView{
                ViewCompat.setElevation(this, 20f)
                id = closeButtonId
                setOnClickListener(this@OpenNotificationView::onCloseClicked)
                setImageResource(R.drawable.close_icon)
            }.lparams (20.dp2Px, 20.dp2Px){
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                rightMargin = 15.dp2Px
                topToTop = titleId
                bottomToBottom = contentId
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }

            mSetting = textView {
                id = bottomAnchorId
                setBackgroundResource(R.drawable.setting_push_drawable)
                gravity = Gravity.CENTER
                textSize = 12f
                // 0xFFFFAA00 is an ARGB literal too large for Int, so Kotlin types it as Long and
                // toInt is needed for setTextColor.
                setTextColor(0xFFFFAA00.toInt())
                setOnClickListener(this@OpenNotificationView::onSettingClicked)
            }.lparams (55.dp2Px, 24.dp2Px){
                rightMargin = 84.dp2Px
                topToTop = titleId
                bottomToBottom = contentId
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }.lparams (0, 75.dp2Px) {
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            leftMargin = 15.dp2Px
            rightMargin = 15.dp2Px
            topMargin = 25.dp2Px
            bottomMargin = 10.dp2Px
        }
    }

    /**
     * Takes a View so it fits setOnClickListener as a function reference; ?.invoke makes a tap
     * before bind do nothing.
     */
    private fun onCloseClicked(view: View){
        closeCallback?.invoke()
    }

    private fun onSettingClicked(view: View){
        settingClickCallback?.invoke()
    }

    /**
     * Must run after init, which creates the text views. Every call overwrites all three texts and
     * both callbacks, so a reused banner shows only the latest bind.
     */
    fun bind(title: String, content: String, setting: String, settingClickCallback: (() -> Unit), closeCallback: (() -> Unit)){
        mTitle.text = title
        mContent.text = content
        mSetting.text = setting
        this.settingClickCallback = settingClickCallback
        this.closeCallback = closeCallback
    }
}
