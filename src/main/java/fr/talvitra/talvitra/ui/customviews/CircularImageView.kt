/*
 * Clips the image by rebuilding a circular path whenever the view's size changes and applying that
 * clip around the normal image drawing.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * Draws its image clipped to the largest circle that fits the view.
 */
class CircularImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The centre is the middle of the view and the radius is half the shorter side, so a
        // 200x100 view gets radius 50 at (100, 50), with the side areas left blank.
        clipPath.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        // Restoring the canvas removes the clip, so later drawing on the same canvas is not cut to
        // the circle.
        canvas.restoreToCount(saved)
    }
}
