/*
 * Declares a single callback, with no arguments, for a retry action.
 */
package com.renrorio.util.photopicker.listener

interface OnRetryListener {
    fun onRetry()
}
