package com.renrorio.mainact.home.view

import android.view.ViewGroup
import android.view.ViewManager

import g.a.a.D.a
import g.a.a.f_2
import g.a.a.h

inline fun ViewManager.caterPillarTabIndictor(init: CaterpillarTabIndicator.() -> Unit):CaterpillarTabIndicator{
    val context = a.f(a.c(this), 0)
    val indicator = CaterpillarTabIndicator(context)
    indicator.init()
    // A ViewGroup parent adds the indicator directly; any other parent must be an f_2, or h is
    // thrown.
    if(this is ViewGroup){
        addView(indicator)
    }else{
        if(this !is f_2<*>){
            throw h("$this is the wrong parent")
        }
        addView(indicator, null)
    }
    return indicator
}
