/*
 * A black-backed frame layout that remembers the CameraSource it was last started with, so that
 * stop and release act on that source later.
 */
package fr.talvitra.talvitra.ui.home.home.ml.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

import devicecamera.CameraSource

/**
 * Hosts the camera's preview, with the overlay views laid over it.
 */
class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var cameraSource: CameraSource? = null

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        cameraSource.start()
    }

    fun stop() {
        cameraSource?.stop()
    }

    /**
     * Stops the camera before dropping the reference; after this, stop does nothing until start is
     * given a source again.
     */
    fun release() {
        stop()
        cameraSource = null
    }
}
