/*
 * A RecyclerView that attaches a SkillScrollListener to itself. When interceptParent is true, it
 * decides on each move whether its parent may take the gesture. The start point comes from
 * ACTION_DOWN. Mostly vertical movement beyond the touch slop hands the gesture to the parent, and
 * anything else keeps it here.
 */
package com.renrorio.mainact.home.basketball.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class SkillRecyclerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null):RecyclerView(context, attributeSet, 0){

    init {
        addOnScrollListener(
            SkillScrollListener(
                this
            )
        )
    }

    /**是否拦截*/
    var interceptParent = false
        set(value) {
            field = value
        }

    private var downX = 0f

    private var downY = 0f



    override fun onTouchEvent(e: MotionEvent): Boolean {

        when(e?.action){
            MotionEvent.ACTION_DOWN->{
                downX = e.x
                downY = e.y
            }
            MotionEvent.ACTION_MOVE->{
                val moveX = e.x - downX
                val moveY = e.y - downY
                if (interceptParent){

                    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                    // With a slop of 16, a move of (5, 30) counts as vertical and lets the parent
                    // intercept. Moves of (40, 10) or (3, 8) keep the parent out.
                    if (abs(moveY) > touchSlop && abs(moveY) > abs(moveX)){
                        parent.requestDisallowInterceptTouchEvent(false)
                    }else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            else->{}
        }


        return super.onTouchEvent(e)
    }

}
