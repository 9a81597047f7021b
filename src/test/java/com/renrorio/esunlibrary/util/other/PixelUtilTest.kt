package com.renrorio.esunlibrary.util.other

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PixelUtilTest {

    /** Pixels to dp round to the nearest whole dp, as dp to pixels do (the host's density is 1). */
    @Test
    fun pixelsToDpRoundToAWholeDp() {
        assertEquals(28f, 28.getPx2Dp(), 0f)
        assertEquals(28, 28.getDp2Px())
    }
}
