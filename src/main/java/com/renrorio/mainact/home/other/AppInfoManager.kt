package com.renrorio.mainact.home.other

import com.renrorio.basic.BaseActivity
import com.renrorio.mainact.home.model.response.AppInfoBean
import com.renrorio.util.other.DialogUtil

/**
 * 启动时拿到的 app 信息：预下载闪屏图，弹窗广告
 */
object AppInfoManager {

    @JvmStatic
    fun handleAppInfo(activity: BaseActivity, appInfo: AppInfoBean) {
        SplashImageUtil.preloadFlashes(activity, appInfo)
        DialogUtil.showPromptDialog(activity, appInfo, true)
    }
}
