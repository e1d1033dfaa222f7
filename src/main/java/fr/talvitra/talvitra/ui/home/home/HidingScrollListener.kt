/*
 * Turns RecyclerView scroll deltas into hide, show and offset callbacks for a toolbar-like view.
 * Each onScrolled call clamps a running offset to the range from 0 to the toolbar height, reports
 * it through onMoved, and then adds dy. Separately, it sums dy in the direction that would flip
 * visibility and calls onHide or onShow once that sum passes the threshold. Subclasses supply the
 * three callbacks.
 */
package fr.talvitra.talvitra.ui.home.home

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.utils.AppUtils

abstract class HidingScrollListener : RecyclerView.OnScrollListener() {
    private var mToolbarHeight = 0
    private var mToolbarOffset = 0
    private var scrolledDistance = 0
    private var controlsVisible = true
    fun HidingScrollListener(context: Context) {
        mToolbarHeight = AppUtils.getToolbarHeight(context)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        mToolbarHeight = AppUtils.getToolbarHeight(recyclerView.context)
        clipToolbarOffset()
        onMoved(mToolbarOffset)
        // onMoved already received the offset from before this dy. An overshoot such as 50 + 10
        // with height 56 is only clipped to 56 on the next call.
        if (mToolbarOffset < mToolbarHeight && dy > 0 || mToolbarOffset > 0 && dy < 0) {
            mToolbarOffset += dy
        }

        // show or hide the views when scrolling
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {  // the view has to scroll a little at least before hiding it
            onHide()
            controlsVisible = false
            scrolledDistance = 0
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow()
            controlsVisible = true
            scrolledDistance = 0
        }
        // The sum grows after the toggle test, so the flip comes one call late: dy 5 from 0 gives
        // 5, and the next call hides.
        if (controlsVisible && dy > 0 || !controlsVisible && dy < 0) {
            scrolledDistance += dy
        }
    }

    private fun clipToolbarOffset() {
        if (mToolbarOffset > mToolbarHeight) {
            mToolbarOffset = mToolbarHeight
        } else if (mToolbarOffset < 0) {
            mToolbarOffset = 0
        }
    }

    abstract fun onHide()
    abstract fun onShow()
    abstract fun onMoved(distance: Int)

    companion object {
        private val HIDE_THRESHOLD = 1
    }
}
