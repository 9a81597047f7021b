/*
 * Forwards each touch to the view's own handler, whose result decides whether the event is
 * consumed.
 */
package com.renrorio.mainact.home.channel.detail

import android.view.MotionEvent
import android.view.View

object PassThroughTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return view.onTouchEvent(event)
    }
}
