/*
 * Same single callback shape as VerifyCodeCallback; the presenters use only VerifyCodeCallback.
 */
package com.renrorio.mainact.personnal.loginandregister.view

interface VerifyCodeView {
    fun sendVerifyCodeSuccess()
}
