package com.renrorio.util.view.checkableviewgroup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CheckableRelativeLayoutTest {

    /** A button on a layout without background is drawn, and its tint mode may be reset to none. */
    @Test
    fun aButtonWithoutBackgroundIsDrawnAndItsTintModeCanBeCleared() {
        val layout = CheckableRelativeLayout(RuntimeEnvironment.getApplication())
        layout.setButtonDrawable(ColorDrawable(Color.RED))
        assertFalse(layout.willNotDraw())

        layout.setButtonTintMode(null)
        assertNull(layout.getButtonTintMode())
    }
}
