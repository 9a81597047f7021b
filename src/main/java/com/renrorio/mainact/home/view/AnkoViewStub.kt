/*
 * Frame layout that holds off creating its single child until tryInflate runs the factory passed
 * to onInflate with the layout's own context. addView throws, so the child cannot be added any
 * other way.
 */
package com.renrorio.mainact.home.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

import org.jetbrains.anko._FrameLayout

/**
 * 用来实现ViewStub功能的封装
 */
class AnkoViewStub(context: Context): _FrameLayout(context){

    private var mInflateOperation:((Context)->View?)? = null

    var infalted:Boolean = false
        private set

    fun onInflate(inflater:(Context)->View?){
        mInflateOperation = inflater
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        throw UnsupportedOperationException("do not add view manual")
    }

    fun tryInflate(){
        // With no factory, or a factory that returns null, infalted stays false and a later call
        // tries again. After a success, further calls do nothing.
        if(!infalted){
            if(mInflateOperation != null){
                val view = mInflateOperation?.invoke(context)
                if(view != null){
                    super.addView(view, 0, view.layoutParams ?: generateDefaultLayoutParams())
                    infalted = true
                }
            }
        }
    }
}
