/*
 * Mutable serializable data holder for a locally handled photo, given as a bitmap, path or URI,
 * with selection, last-position and source flags. It can also be cloned publicly.
 */
package fr.talvitra.talvitra.repository.models

import android.graphics.Bitmap
import android.net.Uri

import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity

import java.io.Serializable

/**
 * Model used for images (photos) local manipulation
 */
data class ImageLocal(
    var bitmap: Bitmap? = null,
    var urlPath: String? = null,
    var uri: Uri? = null,
    var lastPosition: Boolean = false,
    var selected: Boolean = false,
    var fromGoogleResource: KitchenDetailActivity.ImageResourceType = KitchenDetailActivity.ImageResourceType.OTHER
): Serializable, Cloneable {

    /**
     * super.clone() makes a shallow copy, so the clone shares the same Bitmap and Uri objects as
     * the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

}
