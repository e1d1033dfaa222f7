/*
 * A checkbox whose label uses the gray text colour, or the night gray in night mode; the box tint
 * is left to the theme.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.checkbox

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatCheckBox

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class GrayCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        // This holds a colour resource id, not a colour; getColor resolves it against the current
        // context.
        val textColor = if (isNightMode(context)) R.color.night_text_gray else R.color.text_color
        setTextColor(context.getColor(textColor))
    }
}
