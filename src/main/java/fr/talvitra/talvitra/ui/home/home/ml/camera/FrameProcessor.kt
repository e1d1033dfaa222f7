package fr.talvitra.talvitra.ui.home.home.ml.camera

import java.nio.ByteBuffer

/**
 * Each call pairs one frame's raw bytes with that frame's metadata.
 */
interface FrameProcessor {
    /**
     * Analyse the input data and render the results on the [graphicOverlay].
     *
     * @param data the input data to be analysed
     */
    fun process(
        data: ByteBuffer,
        frameMetadata: FrameMetadata,
        graphicOverlay: GraphicOverlay
    )
    fun stop()
}
