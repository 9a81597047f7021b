/*
 * Suspend block behind the home view request. If the presenter's activity reference still yields
 * an activity, it starts the request with NoopCallback and returns Unit; if the activity was
 * collected, it returns null.
 */
package com.renrorio.mainact.home.main

import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.future.FutureScope
import com.renrorio.util.log.LogUtil

internal class RequestHomeMainView(val presenter: HomeMainActivityPresenter) : suspend (FutureScope, Unit) -> Unit? {
  override suspend fun invoke(scope: FutureScope, t: Unit): Unit? {
    LogUtil.d(HomeMainActivityPresenter::class.java.simpleName, "startRequestHomeMainView() enter onStateChanged")
    val activity: BaseActivity? = presenter.activityRef.get()
    if (activity != null) {
      presenter.startRequestHomeMainViewFromCallback(activity, NoopCallback)
      return Unit
    }
    // No activity left to request for
    return null
  }
}
