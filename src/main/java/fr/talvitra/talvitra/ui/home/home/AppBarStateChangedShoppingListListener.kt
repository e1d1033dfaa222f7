/*
 * Classifies each AppBarLayout offset as expanded, collapsed or in between, reports the direction
 * of every offset change, and schedules a delayed open-or-close suggestion. onOffsetChanged
 * reports direction first, then updates the state, then, for partial offsets only, replaces any
 * pending callback with a new one. Subclasses supply the callbacks and set the processing flags.
 */
package fr.talvitra.talvitra.ui.home.home

import android.os.Handler

import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

abstract class AppBarStateChangedShoppingListListener : AppBarLayout.OnOffsetChangedListener {

    val TAG: String = "AppBarState"
    /**
     * While either flag is true no new suggestion is posted, though pending ones are still
     * cancelled.
     */
    var isProcessingOpen: Boolean = false
    var isProcessingClose: Boolean = false
    /**
     * Previous offset, starting at 0, the expanded position.
     */
    var oldValue :Int = 0


    private var mCurrentState: AppBarStateChangedListener.State = AppBarStateChangedListener.State.IDLE
    /**
     * The no-argument Handler uses the constructing thread's Looper, so delayed callbacks run
     * there.
     */
    private var handler: Handler = Handler()

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val appbarTotalScrollRange = appBarLayout.totalScrollRange

        // Offsets are 0 when expanded and grow negative while collapsing, so -40 to -60 calls
        // onScrollUp; an unchanged offset calls onScrollDown.
        if (verticalOffset - oldValue < 0){ onScrollUp() } else { onScrollDown() }
        oldValue = verticalOffset

        if (verticalOffset == 0) {
            setCurrentStateAndNotify(appBarLayout, AppBarStateChangedListener.State.EXPANDED)
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            setCurrentStateAndNotify(appBarLayout, AppBarStateChangedListener.State.COLLAPSED)
        } else {
            setCurrentStateAndNotify(appBarLayout, AppBarStateChangedListener.State.IDLE)
        }

        // notify the listener when the Appbar will close or open
        if (abs(verticalOffset) == appbarTotalScrollRange || verticalOffset == 0) {
            return
        }

        // Suggests closing when under half the range remains: range 200, offset -120 gives 80 <
        // 100, close; offset -80 gives 120, open.
        if (verticalOffset + appbarTotalScrollRange < appbarTotalScrollRange / 2) { // will close
            // cancel preloading of the opening appbar
            handler.removeCallbacksAndMessages(null)
            // wait a few millisecond to prevent the appbar to be auto processed
            if (!isProcessingClose && !isProcessingOpen) {
                // Clearing all callbacks first means only the last partial offset within 500 ms
                // fires.
                handler.postDelayed({
                    onShouldClosed(appBarLayout, AppBarStateChangedListener.State.IDLE)
                }, 500)
            }
        } else {
            // cancel preloading of the closing appbar
            handler.removeCallbacksAndMessages(null)
            // wait a few millisecond to prevent the appbar to be auto processed
            if (!isProcessingOpen && !isProcessingClose) {
                handler.postDelayed({
                    onShouldOpened(appBarLayout, AppBarStateChangedListener.State.IDLE)
                }, 500)
            }
        }
    }

    /**
     * Only a real change calls onStateChanged, so repeated offsets in one state don't re-notify.
     */
    private fun setCurrentStateAndNotify(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State) {
        if (mCurrentState != state) {
            onStateChanged(appBarLayout, state)
        }
        mCurrentState = state
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State)
    abstract fun onShouldOpened(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State)
    abstract fun onShouldClosed(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State)
    abstract fun onScrollUp()
    abstract fun onScrollDown()
}
