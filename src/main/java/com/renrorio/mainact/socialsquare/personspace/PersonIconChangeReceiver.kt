/*
 * A broadcast receiver that forwards only the icon-changed action to an optional listener; the
 * login and logout actions are matched but do nothing, and a null intent is ignored.
 */
package com.renrorio.mainact.socialsquare.personspace

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 接收头像更新广播，刷新头像
 */
class PersonIconChangeReceiver(private val listener: IconChangeListener?) : BroadcastReceiver() {

    //刷新头像
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        if (intent.action == "com.renrorio.ui_panther.mainact.login.successful"
            || intent.action == "com.renrorio.ui_panther.mainact.logout.successful"
        ) {

        } else if (intent.action == "com.renrorio.ui.Person_icon_changed") {
            listener?.onIconChanged()
        }
    }


    /**
     * This is an open class rather than an interface, and the base onIconChanged throws, so every
     * listener has to override it.
     */
    open class IconChangeListener {
        open fun onIconChanged() {
            throw NullPointerException()
        }
    }

}
