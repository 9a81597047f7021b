/*
 * Receives fetched app info and, while the activity is still held, stores it on the presenter and
 * hands it to AppInfoManager. It may then ask for the new-version prompt, and it copies the switch
 * configuration into the client preferences store.
 */
package com.renrorio.mainact.home.main

import com.renrorio.basic.BaseActivity
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.mainact.home.model.response.AppInfoBean
import com.renrorio.mainact.home.other.AppInfoManager

internal class AppInfoHandler(val presenter: HomeMainActivityPresenter) : Function1<AppInfoBean?, Unit> {
  override fun invoke(appInfo: AppInfoBean?) {
    val activity: BaseActivity? = presenter.activityRef.get()
    // Returns early if the activity is gone or no info arrived, so nothing is stored.
    if (activity == null || appInfo == null) {
      return
    }
    presenter.appInfo = appInfo
    AppInfoManager.handleAppInfo(activity, appInfo)
    if (SharePreferencesUtil.getBoolean("protocl_login", false, "client_preferences")) {
      val actionProvider: HomeMainActivityPresenter.ActionProvider? = presenter.actionProviderRef.get()
      // The prompt is skipped while the flash page is visible. UpdateDialogListener calls
      // showNewVersionDialog again when the flash is dismissed.
      if (actionProvider != null && !actionProvider.isFlashPageVisible()) {
        presenter.showNewVersionDialog()
      }
    }
    val switchConf: AppInfoBean.SwitchConfiguration? = appInfo.switch_conf
    // Without a switch block, the switch values stored earlier stay unchanged.
    if (switchConf != null) {
      SharePreferencesUtil.putString("wxlogin_switch", switchConf.wx_login_switch, "client_preferences")
      SharePreferencesUtil.putString("qqlogin_switch", switchConf.qq_login_switch, "client_preferences")
      SharePreferencesUtil.putString("zfblogin_switch", switchConf.zfb_login_switch, "client_preferences")
      SharePreferencesUtil.putString("statichtmleffect_switch", switchConf.statistics_switch, "client_preferences")
    }
  }
}
