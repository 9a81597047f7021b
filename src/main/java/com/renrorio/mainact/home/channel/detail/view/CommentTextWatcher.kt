/*
 * Runs on every text change of the comment input, updating the character countdown and the send
 * button so that sending is possible only for 1 to 200 characters.
 */
package com.renrorio.mainact.home.channel.detail.view

import android.view.View
import com.renrorio.mesportstore.R

internal class CommentTextWatcher(private val inputView: CommentInputView): (CharSequence?, Int, Int, Int)->Unit{
    override fun invoke(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text counts as length 0, which disables sending.
        val textLength = text?.length ?: 0
        inputView.mCountDown.apply {
            // The countdown shows only from 180 characters on, e.g. 185 shows 15 and 210 shows
            // -10.
            if(textLength>=180){
                visibility = View.VISIBLE
                this.text = (200 - textLength).toString()
            }else{
                visibility = View.GONE
            }
        }
        inputView.mSend.apply {
            if (textLength>0&&textLength<=200){
                isEnabled = true
                setBackgroundResource(R.drawable.enable_send_comment_bg)
                setTextColor(0xFFFFFFFF.toInt())
            }else{
                isEnabled = false
                setTextColor(0xFFFFFFFF.toInt())
                setBackgroundResource(R.drawable.unable_send_comment_bg)
            }
        }
        // Turns the countdown red above 200; at 0 it is red too but hidden.
        val countColor = if(textLength>0&&textLength<=200) 0xFF333333.toInt() else 0xFFFF0000.toInt()
        inputView.mCountDown.setTextColor(countColor)
    }
}
