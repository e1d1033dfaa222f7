// Stand-in for StepProgressView: a bar filled up to currentProgress out of the total, with a dot at
// each marker (filled once reached).
package params.com.stepprogressview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class StepProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var totalProgress = 100
    private var markers: List<Int> = emptyList()

    var currentProgress = 0
        set(value) {
            field = value
            invalidate()
        }

    private val density = resources.displayMetrics.density
    private val barHeight = 6 * density
    private val markerRadius = 5 * density
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val donePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x2E, 0x7D, 0x32) }
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x2E, 0x7D, 0x32)
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }

    fun setTotalProgress(total: Int) {
        totalProgress = total
        invalidate()
    }

    fun setMarkers(markers: MutableList<Int>) {
        this.markers = markers.toList()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((markerRadius * 2 + 2 * density).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    private fun fraction(progress: Int): Float =
        if (totalProgress <= 0) 0f else (progress.toFloat() / totalProgress).coerceIn(0f, 1f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val start = paddingLeft + markerRadius
        val end = width - paddingRight - markerRadius
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val radius = barHeight / 2
        canvas.drawRoundRect(start, y - radius, end, y + radius, radius, radius, emptyPaint)
        canvas.drawRoundRect(start, y - radius, start + (end - start) * fraction(currentProgress), y + radius, radius, radius, donePaint)
        for (marker in markers) {
            val x = start + (end - start) * fraction(marker)
            canvas.drawCircle(x, y, markerRadius, if (marker <= currentProgress) donePaint else emptyPaint)
            canvas.drawCircle(x, y, markerRadius, markerPaint)
        }
    }
}
