/*
 * Decides whether a context, or a fragment's host activity, may still be used. An activity counts
 * as alive unless it is destroyed or finishing.
 */
package com.renrorio.util.photopicker.utils

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

object ActivityLifecycleUtils {

    /**
     * Null counts as alive, so a fragment with no attached activity passes too.
     */
    private fun isActivityAlive(activity: Activity?): Boolean {
        if (activity == null) {
            return true
        }
        return !(activity.isDestroyed || activity.isFinishing)
    }

    /**
     * Only Activity contexts are checked, so application or service contexts always return true.
     */
    fun isContextAlive(context: Context?): Boolean =
        if (context == null) {
            true
        } else if (context !is Activity) {
            true
        } else {
            isActivityAlive(context)
        }

    fun isFragmentAlive(fragment: Fragment): Boolean = isActivityAlive(fragment.activity)
}
