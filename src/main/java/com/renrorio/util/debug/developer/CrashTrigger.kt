/*
 * Throws a RuntimeException on every call, which crashes the caller unless it is caught.
 */
package com.renrorio.util.debug.developer

object CrashTrigger : () -> Unit {
    override fun invoke() {
        throw RuntimeException("Boom Boom Boom !")
    }
}
