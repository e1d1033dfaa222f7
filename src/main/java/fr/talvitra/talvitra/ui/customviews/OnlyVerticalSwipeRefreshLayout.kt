/*
 * Keeps the touch-down point for each gesture and gives up intercepting once a move is mostly
 * horizontal and beyond the touch slop. A flag keeps that choice until the next down event.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

/**
 * A SwipeRefreshLayout that leaves horizontal drags to its children, so a horizontal list inside it
 * can scroll without starting a refresh.
 */
class OnlyVerticalSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var declined = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                declined = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - downX)
                // With a slop of 24, moving 30 across and 10 down declines the gesture, and every
                // later move in it also returns false. Moving 30 across and 40 down is passed to
                // SwipeRefreshLayout.
                if (declined || (dx > touchSlop && dx > abs(event.y - downY))) {
                    declined = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
