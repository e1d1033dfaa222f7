package fr.talvitra.talvitra.ui.home.home.ml.camera

/**
 * Size, rotation and camera facing of one preview frame.
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int, val cameraFacing: Int)
