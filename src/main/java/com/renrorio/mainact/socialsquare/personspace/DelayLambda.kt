/*
 * Suspends the calling coroutine for 300 milliseconds, as an extension on FutureScope.
 */
package com.renrorio.mainact.socialsquare.personspace

import com.renrorio.esunlibrary.util.future.FutureScope

import kotlinx.coroutines.delay

internal suspend fun FutureScope.DelayLambda() {
    delay(300)
}
