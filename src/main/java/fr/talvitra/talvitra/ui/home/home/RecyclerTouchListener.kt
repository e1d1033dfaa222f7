package fr.talvitra.talvitra.ui.home.home

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports where the finger went down, relative to the item under it, so a drag shadow can be
 * anchored at the point where the item was grabbed. Touches are never consumed.
 */
class RecyclerTouchListener(
    context: Context,
    private val recyclerView: RecyclerView,
    private val onTouch: (Point) -> Unit
) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (child != null) {
                onTouch(Point((e.x - child.left).toInt(), (e.y - child.top).toInt()))
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
