/*
 * Draws a white rounded outline centred in the view, recomputed from the view size on every draw,
 * with stroke and corner radius scaled by density.
 */
package fr.talvitra.talvitra.ui.home.home.ml.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Drawn over the camera preview: the frame in which a barcode is looked for.
 */
class GraphicOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val boxWidth = width * 0.8f
        // Height is half the box width, capped at 60% of view height: a 1000×1500 view gives an
        // 800×400 box at left 100, top 550.
        val boxHeight = minOf(height * 0.6f, boxWidth / 2)
        val left = (width - boxWidth) / 2
        val top = (height - boxHeight) / 2
        val radius = 8 * resources.displayMetrics.density
        canvas.drawRoundRect(RectF(left, top, left + boxWidth, top + boxHeight), radius, radius, boxPaint)
    }
}
