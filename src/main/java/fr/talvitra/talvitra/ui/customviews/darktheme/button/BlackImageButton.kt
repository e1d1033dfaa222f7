/*
 * Image button that picks white in night mode and black otherwise, then uses that one color both
 * to tint the image and as the background tint.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class BlackImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.buttonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val isNightMode = isNightMode(context)
        val textColor = if (isNightMode) {
            R.color.white
        } else {
            R.color.black
        }
        val color = context.getColor(textColor)
        // setColorFilter with only a color uses the SRC_ATOP mode, so every opaque pixel of the
        // drawable takes this color while its transparent pixels stay clear.
        setColorFilter(color)
        val colorList = ColorStateList.valueOf(color)
        backgroundTintList = colorList
    }
}
