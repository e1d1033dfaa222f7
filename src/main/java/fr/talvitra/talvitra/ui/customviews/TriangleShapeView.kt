/*
 * Fills a four-sided shape in colorCode across the view's bounds. The bottom and both sides run
 * along the edges, and the top edge slopes from one third of the height on the left to 18dp below
 * the top on the right. No XML attributes are read.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import fr.talvitra.talvitra.utils.AppUtils

class TriangleShapeView : View {

    /**
     * Only read in onDraw, so a new value appears after the view is invalidated.
     */
    var colorCode: Int = Color.WHITE

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {

    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // canvas width
        val w: Int = width

        // canvas height
        val h: Int = height

        // triangle
        val path = Path()
        // h / 3 is integer division; with w=200 and h=300 the points are (0,100), (0,300),
        // (200,300) and (200, 18dp in pixels).
        path.moveTo(
            (0 + 0f),
            (0 + h / 3 + 0f)
        ) // used for first point
        path.lineTo(0f, (0 + h * 1f))
        path.lineTo((0 + w * 1f), (0 + h * 1f))
        path.lineTo((0 + w * 1f), 0 + AppUtils.getPixelsFromDPs(18, this.context) + 0f)
        path.lineTo(0f, (0 + h / 3 + 0f))
        path.close()

        // set paint color
        val paint = Paint()
        paint.color = colorCode
        paint.isAntiAlias = true

        // draw triangle
        canvas.drawPath(path, paint)
    }
}
