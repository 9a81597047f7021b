/*
 * Reacts to the flash screen on the home activity. On show, it recolors the navigation bar where
 * that is supported. On dismiss, it prepares the activity and then either reports a load failure
 * when offline, or shows loading, asks for the new-version prompt and navigates with the intent.
 */
package com.renrorio.mainact.home.main

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.renrorio.mesportstore.R
import com.renrorio.util.log.LogUtil
import com.renrorio.util.other.DeviceInfoUtil

class UpdateDialogListener(val activity: HomeMainActivityV413) : FlashView.FlashDismissListener {
  override fun onFlashShow() {
    if (activity.isSupportNavBar()) {
      activity.setNavBarColor(activity.window, -1)
    }
  }

  override fun onFlashDismiss(url: String?) {
    // A finishing activity is left alone, so dismiss does nothing then.
    if (activity.isFinishing) {
      return
    }
    val swipeLayout: View? = activity.swipeLayout
    if (swipeLayout != null) {
      swipeLayout.setBackgroundColor(activity.resources.getColor(R.color.color_f4f4f4))
    }
    activity.setISflashMiss(true)
    // When offline, the failure view is shown, and neither the version prompt nor the jump
    // happens.
    if (!DeviceInfoUtil.isNetworkConnected()) {
      activity.jsonViewLoadedFail()
      return
    }
    val str: CharSequence? = activity.mOnBackPressedBringBack.getBringBackUrl()
    // Show the loading dialog only when no return target is pending
    if (str.isNullOrEmpty() && !activity.isFirstLoadingFinished()) {
      activity.showDialog()
    }
    activity.mPresenter.showNewVersionDialog()
    LogUtil.d(FlashView::class.java.getSimpleName(), "updateAppDialog() " + url)
    // A non-empty url becomes the intent's data, with an intent created if none exists, so
    // jumpRabbit receives it.
    if (!TextUtils.isEmpty(url)) {
      if (activity.getIntent() == null) {
        activity.setIntent(Intent())
      }
      activity.getIntent().setData(Uri.parse(url))
    }
    activity.jumpRabbit(activity.getIntent())
  }
}
