/*
 * Same as LoginStartActivityFunction: wraps an activity as a function that starts each given
 * intent on it.
 */
package com.renrorio.mainact.personnal.loginandregister.presenter

import android.content.Intent
import com.renrorio.basic.BaseActivity

internal class RegisterStartActivityFunction(private val receiver: BaseActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        receiver.startActivity(intent)
    }
}
