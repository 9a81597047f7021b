/*
 * Defines Anko-style builder functions that create the app's custom views inside Anko layout DSL
 * blocks, plus a toast helper. Most builders pass a singleton factory and theme 0 to ankoView,
 * which creates the view, runs init on it and attaches it to the receiver. Four builders repeat
 * these steps inline and attach the view through ViewGroup.addView instead.
 */
package com.renrorio.d.contact

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

import com.renrorio.esunlibrary.util.view.material.OverScrollView
import com.renrorio.esunlibrary.util.view.widget.ProgressBarRefreshView
import com.renrorio.esunlibrary.util.view.widget.SwitchView
import com.renrorio.mainact.home.main.FlashView
import com.renrorio.mainact.home.view.HomeTabIndicator
import com.renrorio.mainact.home.view.ViewPagerNoScroll
import com.renrorio.util.other.ToastUtil
import com.renrorio.util.view.AvatarCircleImageView
import com.renrorio.util.view.EsunLogoView
import com.renrorio.util.view.pull2refresh.EsunRefreshLayout
import com.renrorio.util.view.pullrefreshlistview.LoadMoreListView
import com.renrorio.util.view.titlebar.EsunTitleBar
import com.facebook.drawee.view.SimpleDraweeView

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

fun ViewManager.esunLogoView(init: (EsunLogoView).() -> Unit) = ankoView(EsunLogoViewFactory, 0, init)
fun ViewManager.esunTitleBar(init: (EsunTitleBar).() -> Unit) = ankoView(TitleBarFactory, 0, init)
fun ViewManager.esunRefreshLayout(init: (EsunRefreshLayout).() -> Unit) = ankoView(EsunRefreshLayoutFactory, 0, init)
/**
 * With a Context receiver there is no parent, so ankoView only creates and configures the layout;
 * the caller must attach it.
 */
fun Context.esunRefreshLayout(init: (EsunRefreshLayout).() -> Unit) = ankoView(EsunRefreshLayoutFactory, 0, init)
fun ViewManager.loadMoreListView(init: (LoadMoreListView).() -> Unit) = ankoView(LoadMoreListViewFactory, 0, init)
fun ViewManager.simpleDraweeView(init: (SimpleDraweeView).() -> Unit) = ankoView(SimpleDraweeViewFactory, 0, init)
fun ViewManager.homeTabIndicator(init: (HomeTabIndicator).() -> Unit) = ankoView(HomeTabIndicatorFactory, 0, init)
fun ViewManager.viewPagerNoScroll(init: (ViewPagerNoScroll).() -> Unit): ViewPagerNoScroll {
    // init runs before addView, so any layoutParams it sets are used on attach; if none are set,
    // the ViewGroup generates defaults.
    val view = ViewPagerNoScrollFactory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    view.init()
    // The parent is expected to be a ViewGroup here
    (this as ViewGroup).addView(view)
    return view
}
fun ViewManager.overScrollView(init: (OverScrollView).() -> Unit) = ankoView(OverScrollViewFactory, 0, init)
fun ViewManager.avatarCircleImageView(init: (AvatarCircleImageView).() -> Unit): AvatarCircleImageView {
    val view = AvatarCircleImageViewFactory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    view.init()
    (this as ViewGroup).addView(view)
    return view
}
fun ViewManager.flashView(init: (FlashView).() -> Unit): FlashView {
    val view = FlashViewFactory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    view.init()
    (this as ViewGroup).addView(view)
    return view
}
fun ViewManager.switchView(init: (SwitchView).() -> Unit) = ankoView(SwitchViewFactory, 0, init)
fun <V : View> ViewManager.progressBarRefreshView(init: (ProgressBarRefreshView<V>).() -> Unit): ProgressBarRefreshView<V> {
    // V is not reified, so the constructor is called directly; the caller fixes V through the init
    // lambda's receiver type or an explicit type argument.
    val view = ProgressBarRefreshView<V>(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    view.init()
    (this as ViewGroup).addView(view)
    return view
}


/**
 * 如果String非空非null，那么显示一个Toast，并返回true
 * 否则返回false
 */
fun logIfNotEmpty(string: String?): Boolean {
    // The null check smart-casts string for isNotEmpty; whitespace such as " " still counts as
    // non-empty, so it is toasted and true is returned.
    if (string != null && string.isNotEmpty()) {
        ToastUtil.showToast(string)
        return true
    } else {
        return false
    }
}
