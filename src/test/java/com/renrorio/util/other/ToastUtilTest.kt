/*
 * Counts the toasts that ToastUtil.showToast displays, using ShadowToast.
 */
package com.renrorio.util.other

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastUtilTest {

    @Test
    fun networkErrorsShowOnceWithinEightSecondsAndSensitiveWordsNever() {
        // The repeated network-error text counts once, and the sensitive-word message never shows,
        // so the count is 1. An ordinary message then brings it to 2.
        ToastUtil.showToast("连接超时,请您稍后再试")
        ToastUtil.showToast("连接超时,请您稍后再试")
        ToastUtil.showToast("内容存在敏感词汇")
        assertEquals(1, ShadowToast.shownToastCount())
        ToastUtil.showToast("已保存")
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun aMissingMessageShowsNoToast() {
        // null is accepted and shows nothing.
        ToastUtil.showToast(null)
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
