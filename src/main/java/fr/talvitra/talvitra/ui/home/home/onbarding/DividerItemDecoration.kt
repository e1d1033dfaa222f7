/*
 * Draws a horizontal divider beneath every visible RecyclerView row, using either the theme's list
 * divider or a given drawable resource. The drawing happens in onDraw, before the rows, and no
 * item offsets are set here, so no extra space is reserved for the line.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration : RecyclerView.ItemDecoration {
    private var divider: Drawable? = null

    /**
     * Default divider will be used
     */
    constructor(context: Context) {
        // Reads android.R.attr.listDivider from the context's theme, and the TypedArray is
        // recycled once the drawable is taken.
        val styledAttributes: TypedArray = context.obtainStyledAttributes(ATTRS)
        divider = styledAttributes.getDrawable(0)
        styledAttributes.recycle()
    }

    /**
     * Custom divider will be used
     */
    constructor(context: Context, resId: Int) {
        divider = ContextCompat.getDrawable(context, resId)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left: Int = parent.getPaddingLeft()
        val right: Int = parent.getWidth() - parent.getPaddingRight()

        val childCount: Int = parent.getChildCount()
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)

            val params: RecyclerView.LayoutParams = child.getLayoutParams() as RecyclerView.LayoutParams

            // The divider spans the parent's padded width just below the child's bottom margin.
            // For example, child bottom 200, margin 8 and intrinsic height 2 give top 208 and
            // bottom 210.
            val top: Int = child.getBottom() + params.bottomMargin
            val bottom: Int = top + divider!!.getIntrinsicHeight()

            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
    }

    companion object {
        private val ATTRS: IntArray = intArrayOf(android.R.attr.listDivider)
    }
}
