/*
 * An image view tinted black, or white in night mode, by a colour filter set once at construction.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.image

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class BlackImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), SupportDarkTheme {
    /**
     * setColorFilter with a colour int uses SRC_ATOP, so every opaque pixel takes the tint colour.
     */
    init {
        // The filter stays when the image is changed with setImageResource.
        setColorFilter(context.getColor(if (isNightMode(context)) R.color.white else R.color.black))
    }
}
