/*
 * filter works out how much width the field keeps after the edit. It then walks the new
 * characters, subtracting each one's width from the room left, and cuts the insertion before the
 * first character that overflows.
 */
package com.renrorio.util.other

import android.text.InputFilter
import android.text.Spanned

/**
 * Caps an input by its length in bytes as TextUtil.getDisplayWidth counts them (a Chinese
 * character 2, a letter or digit 1): the part of new text that would pass maxLength is dropped.
 */
class ByteLengthInputFilter(private val maxLength: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // This is dest with the replaced range dstart..dend removed, so replacing a selection
        // frees its width.
        val kept = TextUtil.getDisplayWidth(dest.substring(0, dstart) + dest.substring(dend))
        var room = maxLength - kept
        if (room <= 0) {
            return ""
        }
        for (i in start until end) {
            room -= TextUtil.getDisplayWidth(source[i].toString())
            if (room < 0) {
                // Example: maxLength 10, kept 8, source "ab中". "a" and "b" bring room to 0, then
                // "中" takes it to -2, so "ab" is returned.
                return source.subSequence(start, i)
            }
        }
        // Returning null tells Android to accept source as typed.
        return null
    }
}
