/*
 * Attaches hanging-indent spans to the lineChanger-separated pieces of a string, so that wrapped
 * lines of a piece start after its leading marker. composing scans the characters once and closes
 * a span at each lineChanger and at the end of the text. Each span measures its indent while
 * drawing, stores it in stringPadding and returns it from getLeadingMargin.
 */
package com.renrorio.util.view

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.SpannableString
import android.text.style.LeadingMarginSpan

/**
 * 打開換行縮排功能室，一般換行會排版到此行所設定的最前面，因此不換行同段落仍會同順排版；
 * 而此功能同一\n之後的排版也會全部縮排在外圍\n後所設定的文字長度
 */
object TextCompsingUtil {
    /**
     * @param data : dataSet 資料內容
     * @param lineChanger : 換行符號
     */
    @JvmStatic
    fun composing(
        data: String,
        lineChanger: Char,
        hangEnterChar: Char
    ): SpannableString {
        return SpannableString.valueOf(data).apply {
            // Start offset of the piece being scanned; it moves just past each lineChanger.
            var lastStartSpannedPosition = 0

            val contentLength = data.length
            val contentChars = data.toCharArray()
            // Example: "1. abc\n2. de" with '\n' splits into "1. abc" and "2. de", which get spans
            // over 0..6 and 7..12.
            val contentSplit = data.split(lineChanger)

            var splitIndex = 0

            (0..contentLength).forEach {
                if (it == contentLength) {
                    // Skipped when text is empty or ends with lineChanger, so no zero-length span is set.
                    if (lastStartSpannedPosition != it) { // last line
                        val lineHangInSpan = generateNewLeadingMarginSpan(contentSplit[splitIndex++], '.')
                        setSpan(lineHangInSpan, lastStartSpannedPosition, contentLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    return@forEach
                } else {
                    if (contentChars[it] == lineChanger) {
                        // Each lineChanger closes one split piece, so splitIndex stays in step with
                        // contentSplit.
                        val lineHangInSpan = generateNewLeadingMarginSpan(contentSplit[splitIndex++], '.')
                        setSpan(lineHangInSpan, lastStartSpannedPosition, it, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                        // Skip the lineChanger itself so the next piece starts on its own first
                        // character.
                        lastStartSpannedPosition = it + 1
                    }
                }
            }
        }
    }

    private fun generateNewLeadingMarginSpan(thisLine: String, hangEnterChar: Char) = object : LeadingMarginSpan.LeadingMarginSpan2 {
        var stringPadding = 0
        override fun getLeadingMarginLineCount() = 0
        // The first line of a piece stays flush; wrapped lines shift by stringPadding, which is 0
        // until drawLeadingMargin has run.
        override fun getLeadingMargin(first: Boolean) = if (first) 0 else stringPadding
        override fun drawLeadingMargin(
            c: Canvas?,
            p: Paint,
            x: Int,
            dir: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence?,
            start: Int,
            end: Int,
            first: Boolean,
            layout: Layout?
        ) {
            // Indent following lines by the width of the text up to and including the first '.'
            val measureText = if (thisLine.contains(hangEnterChar)) {
                thisLine.let { s ->
                    val i = s.indexOfFirst { it == '.' }
                    // substring(0..i) keeps the '.', so "1. abc" indents by the width of "1.".
                    p.measureText(s.substring(0..i))
                }
            } else {
                // Pieces without a '.' get a fixed indent of two 'a' widths in the current paint.
                p.measureText("aa")
            }

            stringPadding = measureText.toInt()
        }
    }
}
