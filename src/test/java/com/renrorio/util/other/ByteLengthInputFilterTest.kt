/*
 * Applies ByteLengthInputFilter(16) to an EditText and traces where text gets cut.
 */
package com.renrorio.util.other

import android.text.InputFilter
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ByteLengthInputFilterTest {

    /** The nickname field (16): a Chinese character takes 2, a letter 1; what passes 16 is dropped. */
    @Test
    fun nicknameKeepsSixteenBytesChineseCountingTwo() {
        val et = EditText(RuntimeEnvironment.getApplication())
        et.filters = arrayOf<InputFilter>(ByteLengthInputFilter(16))
        // Nine Chinese characters weigh 18, so the ninth one is dropped at the limit of 16.
        et.setText("足球老王足球老王足")
        assertEquals("足球老王足球老王", et.text.toString())
        // Three letters plus six Chinese characters weigh 15, and a seventh character would make
        // 17, so the text is cut there. Appending x then reaches exactly 16, while y would make 17
        // and is rejected.
        et.setText("abc足球老王足球老王")
        assertEquals("abc足球老王足球", et.text.toString())
        et.text.append("x")
        assertEquals("abc足球老王足球x", et.text.toString())
        et.text.append("y")
        assertEquals("abc足球老王足球x", et.text.toString())
    }
}
