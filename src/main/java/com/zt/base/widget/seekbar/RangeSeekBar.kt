/*
 * A view that draws a grey track, the blue span between two cursors and the cursor circles, with
 * their hour labels along the top. On touch down the nearer cursor is picked, and every move snaps
 * it to the nearest mark and clamps it by the other cursor. The listener is told only when a
 * cursor's mark actually changes. setLeftSelection and setRightSelection set a cursor and redraw
 * without calling the listener.
 */
package com.zt.base.widget.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zt.base.utils.PubFun
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Two cursors over the hour marks 00:00 … 24:00, dragged by touch; the left one never passes the right. The marks of
 * the two cursors show above the bar.
 */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnCursorChangeListener {
        fun onLeftCursorChanged(location: Int, textMark: String?)
        fun onRightCursorChanged(location: Int, textMark: String?)
    }

    /**
     * 25 marks, where the index is the hour, from 00:00 to 24:00.
     */
    private val marks = Array(25) { String.format("%02d:00", it) }
    private var left = 0
    /**
     * The right cursor starts on the last mark, 24:00.
     */
    private var right = marks.size - 1
    /**
     * Chosen on each ACTION_DOWN and kept for the rest of the gesture.
     */
    private var draggingLeft = true
    private var listener: OnCursorChangeListener? = null
    private val radius = PubFun.dip2px(context, 10f).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = radius / 3 }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = PubFun.dip2px(context, 12f).toFloat()
        color = 0xFF0080FF.toInt()
    }

    fun setLeftSelection(location: Int) {
        left = location
        invalidate()
    }

    fun setRightSelection(location: Int) {
        right = location
        invalidate()
    }

    fun setOnCursorChangeListener(listener: OnCursorChangeListener?) {
        this.listener = listener
    }

    /**
     * Spreads the marks evenly between one radius from each edge, so the end circles fit. Example:
     * width 500 and radius 20 put mark 12 at 20 + 12 * 460 / 24 = 250.
     */
    private fun xOf(mark: Int) = radius + mark * (width - 2 * radius) / (marks.size - 1)

    override fun onDraw(canvas: Canvas) {
        // The bar sits below centre by half the text size, leaving the top for labels whose
        // baseline is at textSize.
        val y = (height + textPaint.textSize) / 2
        paint.color = 0xFFDDDDDD.toInt()
        canvas.drawLine(xOf(0), y, xOf(marks.size - 1), y, paint)
        paint.color = 0xFF0080FF.toInt()
        canvas.drawLine(xOf(left), y, xOf(right), y, paint)
        canvas.drawCircle(xOf(left), y, radius, paint)
        canvas.drawCircle(xOf(right), y, radius, paint)
        // The chosen hours above the bar: the start's mark ends at its cursor and the end's begins at its own,
        // kept apart and inside the view.
        val leftWidth = textPaint.measureText(marks[left])
        val rightWidth = textPaint.measureText(marks[right])
        // The left label ends at its cursor, but never before its own width so it can't leave the
        // left edge, and never past the room the right label and one radius need.
        val leftEnd = minOf(maxOf(xOf(left), leftWidth), width - rightWidth - radius)
        // The right label starts at its cursor, pulled left to fit inside the view and pushed
        // right to stay a radius clear of the left label.
        val rightStart = maxOf(minOf(xOf(right), width - rightWidth), leftEnd + radius)
        canvas.drawText(marks[left], leftEnd - leftWidth, textPaint.textSize, textPaint)
        canvas.drawText(marks[right], rightStart, textPaint.textSize, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The inverse of xOf, rounded to the nearest mark and clamped. Example: width 500, radius
        // 20, x 260: 240 / 460 * 24 is about 12.5, which rounds to 13.
        val mark = ((event.x - radius) / (width - 2 * radius) * (marks.size - 1)).roundToInt().coerceIn(0, marks.size - 1)
        if (event.action == MotionEvent.ACTION_DOWN) {
            val toLeft = abs(event.x - xOf(left))
            val toRight = abs(event.x - xOf(right))
            // The nearer cursor wins. On a tie, a touch left of the left cursor takes it; any
            // other touch takes the right one.
            draggingLeft = toLeft < toRight || (toLeft == toRight && event.x < xOf(left))
            // Keeps a scrolling parent from taking over the drag.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        if (draggingLeft) {
            // The left cursor may meet the right one but not pass it; the right one likewise stops
            // at the left.
            val location = mark.coerceAtMost(right)
            if (location != left) {
                left = location
                listener?.onLeftCursorChanged(location, marks[location])
            }
        } else {
            val location = mark.coerceAtLeast(left)
            if (location != right) {
                right = location
                listener?.onRightCursorChanged(location, marks[location])
            }
        }
        // Redraws on every event, even when no cursor moved.
        invalidate()
        return true
    }
}
