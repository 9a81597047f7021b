/*
 * Checks the text with verify and passes a pass or fail message to logIfNotEmpty; an exception
 * from verify counts as a failure.
 */
package com.renrorio.util.debug.developer

import com.renrorio.d.contact.logIfNotEmpty
import com.renrorio.signature.verify

internal object VerifySignatureAction : (String) -> Unit {
    override fun invoke(signature: String) {
        val messageContent = try {
            if (verify(signature)) {
                "校验通过"
            } else {
                "校验失败"
            }
        } catch (e: Exception) {
            "校验失败"
        }
        logIfNotEmpty(messageContent)
    }
}
