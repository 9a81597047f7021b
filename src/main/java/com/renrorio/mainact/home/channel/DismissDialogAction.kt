/*
 * Wraps an activity's dialog dismissal as a no-argument function, so it can be passed wherever a
 * () -> Unit callback is taken.
 */
package com.renrorio.mainact.home.channel

import com.renrorio.basic.BaseActivity

/**
 *@Description 关闭弹窗
 * @param dialog  显示弹窗的Activity
 */
internal class DismissDialogAction(
        private val dialog: BaseActivity?
) : () -> Unit {
    /**
     * Does nothing when no activity was given.
     */
    override fun invoke() {
        dialog?.dismissDialog()
    }
}
