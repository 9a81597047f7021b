/*
 * Builds a white horizontal comment bar: a rounded text field that takes the spare width, and a
 * column on its right with a hidden counter above a send button. The owner registers a send action
 * and optionally a reply target, and tapping send hands the field's current text and that target
 * to the action. setReplyTarget also picks the field's hint and focuses the field. Every text
 * change goes to a CommentTextWatcher built on this view, which can reach the counter and send
 * button through their internal fields.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.renrorio.esunlibrary.util.extension.textWatcher
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.mainact.home.channel.detail.model.request.ReplyCommentReqBean
import com.renrorio.mesportstore.R
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.`$$Anko$Factories$Sdk25ViewGroup`
import org.jetbrains.anko.`$$Anko$Factories$Sdk25View`
import org.jetbrains.anko._LinearLayout

class CommentInputView(context: Context): _LinearLayout(context) {

    private val mEditText: EditText
    internal lateinit var mCountDown: TextView
    internal lateinit var mSend: TextView
    /**
     * Called with the current text and the reply target. It stays null until setSendAction is
     * called, and while it is null a tap on send does nothing.
     */
    private var sendAction: ((CharSequence, replyTarget: ReplyCommentReqBean?) -> Unit)? = null
    private var replyTarget:ReplyCommentReqBean? = null

    fun setSendAction(action: (CharSequence, replyTarget: ReplyCommentReqBean?) -> Unit) {
        sendAction = action
    }

    /**
     * Whitespace-only text counts as empty: for "  " this returns null, while " hi " is returned
     * unchanged.
     */
    fun getEditContent():String?{
        return if (mEditText.text.toString().isNullOrBlank()){
            null
        }else{
            mEditText.text.toString()
        }
    }

    /**
     * The reply hint is shown only when the target, its nickname and its comment id are all
     * non-null. A target missing either field, or a null target, gets the default hint. The target
     * is stored either way and is sent with the next tap.
     */
    fun setReplyTarget(data: ReplyCommentReqBean?){
        replyTarget = data
        if (replyTarget != null){
            if (replyTarget!!.repliednickname!=null){
                if (replyTarget!!.repliedcommentid!=null){
                    mEditText.hint = "回复${replyTarget?.repliednickname}"
                }else{
                    mEditText.hint = "写评论"
                }
            }else{
                mEditText.hint = "写评论"
            }
        }else{
            mEditText.hint = "写评论"
        }
        mEditText.requestFocus()
    }

    fun setContent(content: String){
        mEditText.setText(content)
        // Moves the cursor after the last character, for example to index 5 for a five-character
        // content.
        mEditText.setSelection(content.length)
    }

    fun setHitInit(hint:String?){
        // A null hint leaves whatever hint the field already has.
        if (hint != null)
            mEditText.setHint(hint)
    }

    init {
        setBackgroundColor(Color.WHITE)
        val horizontalPadding = getDp2Px(15)
        // Only the sides change; the top and bottom padding already set are kept.
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        gravity = Gravity.CENTER_VERTICAL
        ViewCompat.setElevation(this, 20f)
        // views are built through the layout factories with the wrapped context of their parent
        mEditText = EditText(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
            // Both gradient stops are the same color, so the field gets a flat fill with 20dp
            // rounded corners.
            setBackgroundDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0xFFE8E8E8.toInt(), 0xFFE8E8E8.toInt())).apply { cornerRadius = getDp2Px(20).toFloat() })
            val et = this
            requestFocus()
            textSize = 15f
            hint = "写评论..."
            val textPadding = getDp2Px(15)
            setPadding(textPadding, et.paddingTop, textPadding, et.paddingBottom)
            minimumHeight = getDp2Px(40)
            setEllipsize(TextUtils.TruncateAt.START)
            maxLines = 3

            addTextChangedListener(textWatcher { onTextChanged(CommentTextWatcher(this@CommentInputView)) })
            // Focused, the field can grow to three lines; unfocused, it collapses to one.
            setOnFocusChangeListener { v, hasFocus ->
                setMaxLines(if (hasFocus) 3 else 1)
            }
        }
        addView(mEditText)
        // Zero width with weight 1 gives the field all the width left after the send column.
        mEditText.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = getDp2Px(7)
            bottomMargin = getDp2Px(7)
            weight = 1f
        }
        val sendLayout = `$$Anko$Factories$Sdk25ViewGroup`.LINEAR_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
            gravity = Gravity.CENTER
            mCountDown = `$$Anko$Factories$Sdk25View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
                visibility = View.GONE
                setTextColor(Color.RED)
                textSize = 12f
                text = "0"
            }
            addView(mCountDown)
            mCountDown.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = getDp2Px(6)
            }
            mSend = `$$Anko$Factories$Sdk25View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)).apply {
                text = "发送"
                setTextColor(Color.WHITE)
                textSize = 15f
                gravity = Gravity.CENTER
                minWidth = getDp2Px(59)
                minHeight = getDp2Px(34)
                // The button starts disabled with the disabled background, so taps are not
                // delivered until it is enabled.
                isEnabled = false
                setBackgroundResource(R.drawable.unable_send_comment_bg)
                setOnClickListener { onSendClick(this) }
            }
            addView(mSend)
            val layoutPadding = getDp2Px(5)
            setPadding(layoutPadding,layoutPadding,layoutPadding,layoutPadding)
            mSend.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        addView(sendLayout)
        sendLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = getDp2Px(10)
        }
    }

    private fun onSendClick(v: View) {
        // Passes the field's Editable itself rather than a String made with toString(), so the
        // receiver gets the live buffer.
        sendAction?.invoke(mEditText.text,replyTarget)
    }
}
