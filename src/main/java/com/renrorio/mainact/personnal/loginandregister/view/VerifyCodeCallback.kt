/*
 * Single callback the presenters fire after a verification code is sent.
 */
package com.renrorio.mainact.personnal.loginandregister.view

interface VerifyCodeCallback {
    fun sendVerifyCodeSuccess()
}
