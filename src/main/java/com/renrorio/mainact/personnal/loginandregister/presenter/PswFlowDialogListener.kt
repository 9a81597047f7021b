/*
 * Reacts to a single-button dialog's click by reading the "from" extra of the presenter's
 * activity's intent. "modify_psw" returns to SecurityCenterActivity with a success extra, and
 * "reset_psw" returns to the password login screen. Any other value, or a missing activity, does
 * nothing.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import android.content.Intent
import com.renrorio.mainact.personnal.loginandregister.PhoneWithPswLoginActivity
import com.renrorio.mainact.personnal.optionmodule.SecurityCenterActivity
import com.renrorio.util.other.DialogUtil

class PswFlowDialogListener(private val presenter: SetNewPswPresenter) : DialogUtil.SingleBtnListener {
    override fun onClick() {
        if (presenter.activity?.intent?.getStringExtra("from") == "modify_psw") {
            val optionIntent = Intent(presenter.activity, SecurityCenterActivity::class.java)
            // With SINGLE_TOP, an existing instance in the back stack is reused and the screens
            // above it are removed.
            optionIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            optionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            optionIntent.putExtra("actiontype", "modifypsw_suc")
            presenter.activity?.startActivity(optionIntent)

        } else if (presenter.activity?.intent?.getStringExtra("from") == "reset_psw") {
            val resetIntent = Intent(presenter.activity, PhoneWithPswLoginActivity::class.java)
            resetIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            resetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            presenter.activity?.startActivity(resetIntent)
        }
    }
}
