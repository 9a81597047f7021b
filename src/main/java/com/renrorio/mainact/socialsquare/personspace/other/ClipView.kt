/*
 * Draws the overlay for the crop screen: a shade over everything outside a centered clipSize
 * square, a thin white outline around the square, and an L-shaped marker just outside each corner.
 * Every position is recomputed in onDraw from the current width and height, so the square stays
 * centered at any size. Nothing is drawn when the view is smaller than clipSize in either
 * direction.
 */
package com.renrorio.mainact.socialsquare.personspace.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.renrorio.util.other.AppUtil2

class ClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs, 0) {
    /**
     * Uses the same dpToPx(300f) as ClipImageView's defaultClipSize, so both views mark the same
     * square when they are the same size.
     */
    private val clipSize = AppUtil2.dpToPx(300f)
    private val paint: Paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val markerSize = AppUtil2.dpToPx(10f)
        val markerLength = AppUtil2.dpToPx(20f)
        val markerLeftOffset = AppUtil2.dpToPx(1f)
        if (width < clipSize || height < clipSize) {
            return
        }
        // The four rectangles cover the area around the square without overlapping: top and bottom
        // span the full width, while left and right cover only the square's rows. Example: in a
        // 1080×1920 view with clipSize 900, the square from (90, 510) to (990, 1410) stays
        // unshaded.
        paint.color = -0x56000000
        // 上部阴影区域
        canvas.drawRect(0f, 0f, width.toFloat(), ((height - clipSize) / 2).toFloat(), paint)
        // 下部阴影区域
        canvas.drawRect(0f, ((clipSize + height) / 2).toFloat(), width.toFloat(), height.toFloat(), paint)
        // 左边阴影区域
        canvas.drawRect(0f, ((height - clipSize) / 2).toFloat(), ((width - clipSize) / 2).toFloat(), ((clipSize + height) / 2).toFloat(), paint)
        // 右边阴影区域
        canvas.drawRect(((width + clipSize) / 2).toFloat(), ((height - clipSize) / 2).toFloat(), width.toFloat(), ((clipSize + height) / 2).toFloat(), paint)
        // 白色边框
        paint.color = -0x1
        // The outline is stroked at a fixed 2 px along the square's four edges, using the
        // left-top, right-top and left-bottom corners and the matching right-bottom point.
        paint.strokeWidth = 2f
        //left top
        val ltX = ((width - clipSize) / 2).toFloat()
        val ltY = ((height - clipSize) / 2).toFloat()
        //right top
        val rtX = ((width + clipSize) / 2).toFloat()
        val rtY = ((height - clipSize) / 2).toFloat()
        //left bottom
        val lbX = ((width - clipSize) / 2).toFloat()
        val lbY = ((height + clipSize) / 2).toFloat()
        canvas.drawLine(ltX, ltY, rtX, rtY, paint)
        canvas.drawLine(lbX, lbY, rtX, ((clipSize + height) / 2).toFloat(), paint)
        canvas.drawLine(ltX, ltY, ltX, lbY, paint)
        canvas.drawLine(rtX, rtY, ((clipSize + width) / 2).toFloat(), ((clipSize + height) / 2).toFloat(), paint)
        // The corner markers are stroked at dpToPx(2f) and pushed markerSize outside the square on
        // both axes, each arm about markerLength long. Example: if dpToPx gives 30 for 10, 60 for
        // 20 and 3 for 1, then in the view above the left-top marker's horizontal arm runs from x
        // 57 to 117 at y 480. Its vertical arm runs at x 60 from y 480 to 540.
        paint.strokeWidth = AppUtil2.dpToPx(2f).toFloat()
        // left top
        canvas.drawLine(((width - clipSize) / 2 - markerSize - markerLeftOffset).toFloat(), ((height - clipSize) / 2 - markerSize).toFloat(), ((width - clipSize) / 2 - markerSize + markerLength - markerLeftOffset).toFloat(), ((height - clipSize) / 2 - markerSize).toFloat(), paint)
        canvas.drawLine(((width - clipSize) / 2 - markerSize).toFloat(), ((height - clipSize) / 2 - markerSize).toFloat(), ((width - clipSize) / 2 - markerSize).toFloat(), ((height - clipSize) / 2 - markerSize + markerLength).toFloat(), paint)
        // right top
        canvas.drawLine(((width + clipSize) / 2 + markerSize + markerLeftOffset).toFloat(), ((height - clipSize) / 2 - markerSize).toFloat(), ((width + clipSize) / 2 + markerSize - markerLength).toFloat(), ((height - clipSize) / 2 - markerSize).toFloat(), paint)
        canvas.drawLine(((width + clipSize) / 2 + markerSize).toFloat(), ((height - clipSize) / 2 - markerSize).toFloat(), ((width + clipSize) / 2 + markerSize).toFloat(), ((height - clipSize) / 2 - markerSize + markerLength).toFloat(), paint)
        // left bottom
        canvas.drawLine(((width - clipSize) / 2 - markerSize - markerLeftOffset).toFloat(), ((height + clipSize) / 2 + markerSize).toFloat(), ((width - clipSize) / 2 - markerSize + markerLength - markerLeftOffset).toFloat(), ((height + clipSize) / 2 + markerSize).toFloat(), paint)
        canvas.drawLine(((width - clipSize) / 2 - markerSize).toFloat(), ((height + clipSize) / 2 + markerSize).toFloat(), ((width - clipSize) / 2 - markerSize).toFloat(), ((height + clipSize) / 2 + markerSize - markerLength).toFloat(), paint)
        // right bottom
        canvas.drawLine(((width + clipSize) / 2 + markerSize + markerLeftOffset).toFloat(), ((height + clipSize) / 2 + markerSize).toFloat(), ((width + clipSize) / 2 + markerSize - markerLength + markerLeftOffset).toFloat(), ((height + clipSize) / 2 + markerSize).toFloat(), paint)
        canvas.drawLine(((width + clipSize) / 2 + markerSize).toFloat(), ((height + clipSize) / 2 + markerSize).toFloat(), ((width + clipSize) / 2 + markerSize).toFloat(), ((height + clipSize) / 2 + markerSize - markerLength).toFloat(), paint)
    }
}
