/*
 * Shows short, centered toasts through one shared Toast whose custom view is reused. Repeats of
 * five fixed messages within 8000 ms are dropped, and one other fixed message is never shown.
 */
package com.renrorio.util.other

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.renrorio.EsunApplication
import com.renrorio.mesportstore.R

object ToastUtil {

    fun resetToast() {
        toast = null
    }

    private var toast: Toast? = null
    val instance: ToastUtil? = null

    /**
     * Holds the time each message was last shown, used only for the five deduplicated messages.
     */
    private val lastShownTimes = HashMap<String, Long>()
    private val dedupIntervalMs = 8000


    @JvmStatic
    fun showToast(msg: String?) {
        // Null and empty strings return early.
        if (msg.isNullOrEmpty()) return


        var skip = when (msg!!) {
            "检测到网络环境异常，请稍后再试",
            "连接失败，请检查您的网络连接",
            "连接超时,请您稍后再试",
            "哇呜，小二忙晕了,请您稍后再试",
            "网络不稳定,请您稍后再试试" -> {
                val lastShown = lastShownTimes.get(msg) ?: 0L
                val now = System.currentTimeMillis()
                val boundaryTime = System.currentTimeMillis() - dedupIntervalMs
                // A suppressed call does not update the stored time. Example: a message shown at t
                // and repeated at t+5000 has boundary t-3000 and is dropped; a repeat at t+9000
                // has boundary t+1000 and is shown.
                if (boundaryTime > lastShown) {
                    lastShownTimes[msg] = now
                    false
                } else {
                    true
                }
            }
            "内容存在敏感词汇" -> {
                true
            }
            else -> {
                false
            }
        }

        if (skip) return

        // The first call, or one after resetToast, inflates toast_view and configures the toast;
        // later calls only replace the text in the existing view.
        val current = toast ?: Toast(EsunApplication.getContext())
        if (toast == null) {
            toast = current
            val rootView = LayoutInflater.from(EsunApplication.getContext()).inflate(R.layout.toast_view, null)
            val toastMessageTV = rootView.findViewById<TextView>(R.id.toast_message_tv)
            toastMessageTV.text = msg

            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.view = rootView
            toast?.duration = Toast.LENGTH_SHORT

            AsyncTaskRunner.getInstance().execute(Runnable { resetToast() })
        } else {
            (current.view?.findViewById<View>(R.id.toast_message_tv) as TextView).text = msg
        }
        current.show()

    }
}
