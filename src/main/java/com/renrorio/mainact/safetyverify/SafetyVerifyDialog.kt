/*
 * Shows one of three verification steps in a dialog the user cannot dismiss by back press, chosen
 * by type: 1 for an SMS code, 2 for a typed picture code, and any other value for a slider puzzle.
 * SafetyVerifyUtil does the network and image work. The dialog keeps challenge, front, bg and y as
 * the current captcha state and replaces them whenever a new picture loads, so a later submit uses
 * the matching challenge. On success it calls listener.onSuccess and dismisses half a second
 * later; the close icon dismisses and calls onCancel. show delays the real show, so onCreate and
 * the layout building run only after that delay.
 */
package com.renrorio.mainact.safetyverify

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.personnal.loginmodule.model.UserSession
import com.renrorio.mainact.safetyverify.model.request.PicVerifySubmitRequestBean
import com.renrorio.mainact.safetyverify.model.response.PicVerifyResponseBean
import com.renrorio.mesportstore.R
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.view.swipecaptchaview.PushDragTextSeekbar
import com.renrorio.util.view.swipecaptchaview.SwipeCaptchaView

/**
 * codeLength is the exact answer length the picture step accepts; bg and y are read only by the
 * slider step.
 */
class SafetyVerifyDialog(
    context: Context,
    private val type: Int,
    val listener: VerifyDialogCallback?,
    var challenge:String? = null,//用于向行为验证服务器交互的验证码序列号
    var front:String? = null,//进行数字验证码识别时的图片链接地址
    private var codeLength:Int = 0,//答案长度
    var bg: String? = null,//进行滑块拼图验证码识别时要拼合的背景大图url
    var y: Int = 0//大图的纵坐标
) : Dialog(context, R.style.dialog_style) {
    val verifyPresenter = SafetyVerifyUtil()
    private var closeButton: AppCompatImageView? = null

    init {
        // Any type outside 1 to 3 is dismissed at construction, before the dialog has been shown.
        if (1 == type || 2 == type || 3 == type) {
        } else {
            dismiss()
        }
        // Back press does not close the dialog, so the close icon is the user's only way out and
        // the only caller of onCancel.
        setCancelable(false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parentView: View
        if(1 == type ){ //短信验证码的处理
            parentView = layoutInflater.inflate(R.layout.dialog_safetyverify_sms, null, false)
            closeButton = parentView.findViewById(R.id.close_iv)

            // 展示手机号及获取验证码按钮
            val tvPhoneNum = parentView.findViewById<AppCompatCheckedTextView>(R.id.verify_phone_num_text)
            tvPhoneNum.text = UserSession.getInstance().getUserDetailInfoOrEmpty().mobile
            val etVerifyCode =parentView.findViewById<AppCompatEditText>(R.id.verify_code_edit)
            val tvGetVerifyCode = parentView.findViewById<AppCompatTextView>(R.id.verify_get_code_text)
            tvGetVerifyCode.setOnClickListener {
                verifyPresenter.sendVerifyCode(tvGetVerifyCode)
            }
            val verifyCodeBtn = parentView.findViewById<AppCompatButton>(R.id.verify_code_btn)
            verifyCodeBtn.setOnClickListener {
                val codeStr = etVerifyCode.text
                // Empty input is stopped here with a toast, and no request is sent.
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtil.showToast(verifyCodeBtn.context.getString(R.string.inputvertifycode))
                    return@setOnClickListener
                }
                verifyPresenter.verifyPhoneCode(codeStr.toString(),
                    object : SafetyVerifyUtil.VerifyCodeCallback {
                    override fun onSuccess() {
                        listener?.onSuccess()
                        // Dismissal waits 500 ms after onSuccess, so the listener runs while the
                        // dialog is still showing.
                        parentView.postDelayed({
                            dismiss()
                        }, 500)
                    }
                })
            }
            parentView.postDelayed({KeyboardUtil.showKeyboard(etVerifyCode)}, 300)
        }else if(2 == type ){ //图片验证码的处理
            parentView = layoutInflater.inflate(R.layout.dialog_safetyverify_code, null, false)
            closeButton = parentView.findViewById(R.id.close_iv)

            // 输入验证码
            val etVerifyCode =parentView.findViewById<AppCompatEditText>(R.id.verify_code_edt)
            val errorTxt = parentView.findViewById<AppCompatTextView>(R.id.error_tv)
            val verifyCodeImg = parentView.findViewById<AppCompatImageView>(R.id.verify_code_iv)

            // The first picture comes from the front passed to the constructor.
            verifyPresenter.showCodePic(verifyCodeImg,front)
            // 输入时，去除提示错误信息
            etVerifyCode.addTextChangedListener(ClearOnDeleteWatcher(errorTxt))

            // 换一张
            val changeOneTxt = parentView.findViewById<AppCompatTextView>(R.id.changeone_tv);
            changeOneTxt.setOnClickListener {
                // A new picture replaces challenge and front together and clears the input. A null
                // bean throws instead of keeping the old picture. This step passes no mask or
                // animation view.
                verifyPresenter.loadPicCaptcha(object : SafetyVerifyUtil.PicVerifyCallback {
                    override fun onVerifySuccess(bean: PicVerifyResponseBean?) {
                        if (bean == null) throw java.lang.IllegalStateException("pic bean is null !")

                        challenge = bean.challenge
                        front = bean.front

                        verifyPresenter.showCodePic(verifyCodeImg,front)
                        etVerifyCode.setText("")
                    }

                    override fun onVerifyFail() {

                    }
                }, null,null)
            }

            // 确认
            val confirmButton = parentView.findViewById<AppCompatButton>(R.id.picverify_confirm_btn)
            confirmButton.setOnClickListener {
                val value = etVerifyCode.text.toString().trim()
                // The trimmed answer must have exactly codeLength characters: with codeLength 4,
                // "12 34" has five and is rejected, while " 1234 " trims to four and is sent.
                if (value.length != codeLength) {
                    errorTxt.text = confirmButton.context.getString(R.string.please_input_correct_code)
                    return@setOnClickListener
                }

                val picVerifyRequestBean = PicVerifySubmitRequestBean()
                picVerifyRequestBean.value = value
                // challenge is read at click time, so after a refresh the answer is paired with
                // the new picture's challenge.
                picVerifyRequestBean.challenge = challenge

                verifyPresenter.submitPicVerify(picVerifyRequestBean,errorTxt, object : SafetyVerifyUtil.PicVerifyCallback {
                    override fun onVerifySuccess(bean: PicVerifyResponseBean?) {
                        listener?.onSuccess()
                        parentView.postDelayed({
                            dismiss()
                        }, 500)
                    }

                    override fun onVerifyFail() {
                        // A failed submit triggers the refresh handler, so each wrong answer gets
                        // a new picture and an empty field.
                        changeOneTxt.performClick()
                    }

                })
            }

            parentView.postDelayed({KeyboardUtil.showKeyboard(etVerifyCode)}, 300)

            etVerifyCode.setOnEditorActionListener(ClickOnDoneListener(confirmButton))
        }else{//拼图滑块验证码的处理
            parentView = layoutInflater.inflate(R.layout.dialog_safetyverify_swipe, null, false)
            closeButton = parentView.findViewById(R.id.close_iv)

            val swipeView = parentView.findViewById<SwipeCaptchaView>(R.id.swipe_captchaview)

            val seekBar = parentView.findViewById<PushDragTextSeekbar>(R.id.drag_bar)
            // 换一张
            val changeOneTxt = parentView.findViewById<AppCompatTextView>(R.id.changeone_tv)

            val layout = parentView.findViewById<LinearLayout>(R.id.mask_layout)
            val gifView = parentView.findViewById<AppCompatImageView>(R.id.anim_view)
            // The puzzle view gets its callback and the seek bar it works with before any picture
            // is drawn.
            swipeView.mCallBack = (SwipeCaptchaCallback(this,seekBar,swipeView,changeOneTxt))
            swipeView.setSeekBar(seekBar)

            changeOneTxt.setOnClickListener {
                // Unlike the picture step, this passes the mask layout and animation view to the
                // loader. On success all four captcha fields are replaced, both bitmaps are
                // redrawn at the new y, and the seek bar is reset and re-enabled.
                verifyPresenter.loadPicCaptcha(object : SafetyVerifyUtil.PicVerifyCallback {
                    override fun onVerifySuccess(bean: PicVerifyResponseBean?) {
                        if (bean == null) throw java.lang.IllegalStateException("pic bean is null !")

                        challenge = bean.challenge
                        front = bean.front
                        bg = bean.bg
                        y = bean.y

                        swipeView.refreshPic(verifyPresenter.decodeBitmap(bg),verifyPresenter.decodeBitmap(front),y)

                        seekBar.reset()
                        seekBar.setEnabled(true)
                    }

                    override fun onVerifyFail() {

                    }
                }, layout,gifView)
            }

            //数据
            swipeView.refreshPic(verifyPresenter.decodeBitmap(bg),verifyPresenter.decodeBitmap(front),y)
        }

        setContentView(parentView)
        //设置dialog宽高
        window?.run {
            val layoutParams = attributes
            // Width is fixed at 315 dp converted to pixels for the current screen; height follows
            // the content.
            layoutParams.width = getDp2Px(315)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }

        closeButton?.setOnClickListener {
            // dismiss runs before onCancel, so the listener is told only after the dialog has
            // started closing.
            dismiss()
            listener?.onCancel()
        }
        parentView.postDelayed({
            parentView.requestLayout()
        }, 100)
    }

    override fun show() {
        // Handler() binds to the calling thread's Looper, so show must be called on a thread that
        // has one, normally the main thread; the dialog appears 110 ms later.
        Handler().postDelayed(
            {
                super.show()
            },
            110
        )
    }

    /**
     * Outcome callback: onSuccess after a passed check, onCancel only from the close icon.
     */
    interface VerifyDialogCallback {
        fun onSuccess()
        fun onCancel()
    }

}
