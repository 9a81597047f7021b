/*
 * A text span that reserves the text's width plus padding, paints a rounded rectangle behind the
 * text in its own background color, and draws the text in its own text color. getSize sets how
 * much room the layout gives the span, and draw paints into that room. The paint's color is
 * restored afterwards because the Paint passed in is used again for other text.
 */
package com.renrorio.mainact.home.football.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.renrorio.esunlibrary.util.other.getPx2Dp

/**
 * 圆角样式
 */
class RoundedBackgroundSpan(private val backgroundColor: Int, private val textColor: Int) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val textWidth = paint.measureText(text, start, end)
        return (textWidth + 16.getPx2Dp()).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val oldColor = paint.color
        // 绘制圆角矩形背景
        paint.color = backgroundColor
        // The rectangle spans only the measured text width and is inset 32 converted units from
        // the line top and 8 from its bottom.
        val rectF = RectF(x, top + 32.getPx2Dp(), x + paint.measureText(text, start, end), bottom - 8.getPx2Dp())
        canvas.drawRoundRect(rectF, 4.getPx2Dp(), 4.getPx2Dp(), paint)

        // 绘制文本
        paint.color = textColor
        if (text != null) {
            canvas.drawText(text, start, end, x + 3.getPx2Dp(), y.toFloat(), paint)
        }

        // 恢复画笔颜色
        paint.color = oldColor
    }
}
