/*
 * Suspend step that logs a message and then asks the current action provider to show the
 * permission dialog. If the provider reference is empty, only the log is written.
 */
package com.renrorio.mainact.home.main

import com.renrorio.esunlibrary.util.future.FutureScope
import com.renrorio.util.log.LogUtil

internal class ShowPermissionDialogTask(val presenter: HomeMainActivityPresenter) : suspend (FutureScope, Unit) -> Unit {
  override suspend fun invoke(scope: FutureScope, t: Unit) {
    LogUtil.d(HomeMainActivityV413::class.java.simpleName, "加载页面配置成功")
    val provider: HomeMainActivityPresenter.ActionProvider? = presenter.actionProviderRef.get()
    provider?.showPermissionDialog()
  }
}
