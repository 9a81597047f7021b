/*
 * Suspend block run on a state change. If the presenter's activity reference still yields an
 * activity, it restarts the home view request with NoopCallbackAlt and returns Unit; otherwise it
 * returns null.
 */
package com.renrorio.mainact.home.main

import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.future.FutureScope
import com.renrorio.util.log.LogUtil

internal class BroadcastStateRequest(val presenter: HomeMainActivityPresenter) : suspend (FutureScope, Unit) -> Unit? {
  override suspend fun invoke(scope: FutureScope, t: Unit): Unit? {
    LogUtil.d(HomeMainActivityPresenter::class.java.simpleName, "BroadcastReceiver() enter onStateChanged")
    val activity: BaseActivity? = presenter.activityRef.get()
    if (activity != null) {
      presenter.startRequestHomeMainViewFromCallback(activity, NoopCallbackAlt)
      return Unit
    }
    // No activity left to request for
    return null
  }
}
