// Stand-in for the device camera and its barcode detector: no hardware is opened and no image is
// read. While started, it looks for a barcode value that a run or a test has put in nextBarcode,
// takes it and hands it to the listener on the main thread, as the scanner would report a barcode
// it had just seen.
package devicecamera

import android.os.Handler
import android.os.Looper

class CameraSource(private val onBarcode: (String) -> Unit) {

    private val handler = Handler(Looper.getMainLooper())
    private var started = false

    private val poll = object : Runnable {
        override fun run() {
            if (!started) return
            val barcode = nextBarcode
            if (barcode != null) {
                nextBarcode = null
                onBarcode(barcode)
            }
            if (started) handler.postDelayed(this, POLL_MS)
        }
    }

    val isStarted: Boolean
        get() = started

    fun start() {
        if (started) return
        started = true
        handler.post(poll)
    }

    fun stop() {
        started = false
        handler.removeCallbacks(poll)
    }

    companion object {
        private const val POLL_MS = 100L

        /** The next barcode the camera "sees"; it is taken once, when the source next looks. */
        @JvmStatic
        @Volatile
        var nextBarcode: String? = null
    }
}
