package fr.talvitra.talvitra.utils

import android.view.View

/**
 * Click listener that ignores clicks arriving within defaultInterval ms of the last handled one.
 */

class SafeClickListener(
    private var defaultInterval: Long = 1000L,
    private val onSafeCLick: (View) -> Unit
): View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes the interval check.
     */
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastTimeClicked < defaultInterval) {
            return
        }
        // Only handled clicks move the timestamp; ignored clicks never extend the window.
        lastTimeClicked = System.currentTimeMillis()
        onSafeCLick(v)
    }

}
