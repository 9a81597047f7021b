/*
 * Error callback for the "zongfen" odds request; it accepts the exception and does nothing.
 */
package com.renrorio.mainact.home.basketball.data

internal val BigSmallErrorHandler = {
    it: Exception ->
}
