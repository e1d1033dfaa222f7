// Stand-in for Jay-Goo's RangeSeekBar: a bar with two thumbs between min and max; it draws the chosen
// range, moves the nearer thumb on touch and reports the values to its OnRangeChangedListener.
package com.jaygoo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Only View receives the attrs, so layout attributes for the range, colours or thumbs have no
 * effect here, unlike the library, which reads its own styleable attributes; the values come only
 * from setRange and setProgress.
 */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var minValue = 0f
    private var maxValue = 100f
    private var leftValue = 0f
    private var rightValue = 100f
    private var draggingLeft: Boolean? = null
    private var listener: OnRangeChangedListener? = null

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = 4 * density }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x2E, 0x7D, 0x32); strokeWidth = 4 * density }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x2E, 0x7D, 0x32) }

    fun setRange(min: Float, max: Float) {
        // Bounds given in either order are swapped rather than rejected, and equal bounds are
        // allowed; the library throws when max is not greater than min.
        minValue = minOf(min, max)
        maxValue = maxOf(min, max)
        setProgress(leftValue, rightValue)
    }

    fun setRange(min: Int, max: Int) = setRange(min.toFloat(), max.toFloat())

    fun setProgress(left: Float, right: Float) {
        leftValue = left.coerceIn(minValue, maxValue)
        rightValue = right.coerceIn(leftValue, maxValue)
        invalidate()
        listener?.onRangeChanged(this, leftValue, rightValue, false)
    }

    fun setProgress(left: Int, right: Int) = setProgress(left.toFloat(), right.toFloat())

    fun setOnRangeChangedListener(listener: OnRangeChangedListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((thumbRadius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    private val trackStart get() = paddingLeft + thumbRadius
    private val trackEnd get() = width - paddingRight - thumbRadius

    private fun xOf(value: Float): Float {
        val span = maxValue - minValue
        return if (span == 0f) trackStart else trackStart + (value - minValue) / span * (trackEnd - trackStart)
    }

    private fun valueAt(x: Float): Float {
        val length = trackEnd - trackStart
        if (length <= 0f) return minValue
        return (minValue + (x - trackStart) / length * (maxValue - minValue)).coerceIn(minValue, maxValue)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        canvas.drawLine(trackStart, y, trackEnd, y, trackPaint)
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, rangePaint)
        canvas.drawCircle(xOf(leftValue), y, thumbRadius, thumbPaint)
        canvas.drawCircle(xOf(rightValue), y, thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val value = valueAt(event.x)
                // The nearer thumb moves; thumbs on one spot part the way the touch points.
                val isLeft = if (leftValue == rightValue) value < leftValue || leftValue >= maxValue
                    else abs(value - leftValue) < abs(value - rightValue)
                draggingLeft = isLeft
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this, isLeft)
                moveThumb(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveThumb(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveThumb(event.x)
                draggingLeft?.let { listener?.onStopTrackingTouch(this, it) }
                draggingLeft = null
            }
        }
        return true
    }

    private fun moveThumb(x: Float) {
        val left = draggingLeft ?: return
        val value = valueAt(x)
        if (left) leftValue = value.coerceAtMost(rightValue) else rightValue = value.coerceAtLeast(leftValue)
        invalidate()
        listener?.onRangeChanged(this, leftValue, rightValue, true)
    }
}
