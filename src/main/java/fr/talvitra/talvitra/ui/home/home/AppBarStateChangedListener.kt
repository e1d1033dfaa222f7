package fr.talvitra.talvitra.ui.home.home

import android.os.Handler

import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

/**
 * Maps AppBarLayout offsets to EXPANDED, COLLAPSED or IDLE, and while the bar is partly scrolled
 * schedules a delayed open or close hint.
 */
abstract class AppBarStateChangedListener : AppBarLayout.OnOffsetChangedListener {

    val TAG: String = "AppBarState"
    var isProcessingOpen: Boolean = false
    var isProcessingClose: Boolean = false


    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so the first fully expanded or collapsed offset triggers onStateChanged.
     */
    private var mCurrentState: State = State.IDLE
    private var handler: Handler = Handler()

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val appbarTotalScrollRange = appBarLayout.totalScrollRange
        if (verticalOffset == 0) {
            setCurrentStateAndNotify(appBarLayout, State.EXPANDED)
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            setCurrentStateAndNotify(appBarLayout, State.COLLAPSED)
        } else {
            setCurrentStateAndNotify(appBarLayout, State.IDLE)
        }

        // notify the listener when the Appbar will close or open
        if (abs(verticalOffset) == appbarTotalScrollRange || verticalOffset == 0) {
            return
        }

        // Offset is 0 when expanded and -totalScrollRange when collapsed. Close is chosen when
        // less than half stays visible: range 200, offset -150 gives 50 < 100.
        if (verticalOffset + appbarTotalScrollRange < appbarTotalScrollRange / 2) { // will close
            // cancel preloading of the opening appbar
            handler.removeCallbacksAndMessages(null)
            // wait a few millisecond to prevent the appbar to be auto processed
            if (!isProcessingClose && !isProcessingOpen) {
                // Pending hints were just cleared, so only the hint from the last offset fires,
                // 500 ms after scrolling stops.
                handler.postDelayed({
                    onShouldClosed(appBarLayout, State.IDLE)
                }, 500)
            }
        } else {
            // cancel preloading of the closing appbar
            handler.removeCallbacksAndMessages(null)
            // wait a few millisecond to prevent the appbar to be auto processed
            if (!isProcessingOpen && !isProcessingClose) {
                handler.postDelayed({
                    onShouldOpened(appBarLayout, State.IDLE)
                }, 500)
            }
        }
    }

    /**
     * onStateChanged fires only when the state differs from the previous one.
     */
    private fun setCurrentStateAndNotify(appBarLayout: AppBarLayout, state: State) {
        if (mCurrentState != state) {
            onStateChanged(appBarLayout, state)
        }
        mCurrentState = state
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
    abstract fun onShouldOpened(appBarLayout: AppBarLayout, state: State)
    abstract fun onShouldClosed(appBarLayout: AppBarLayout, state: State)
}
