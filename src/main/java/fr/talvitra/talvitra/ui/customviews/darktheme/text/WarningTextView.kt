package fr.talvitra.talvitra.ui.customviews.darktheme.text

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

/**
 * Night mode is read once, when the view is built, so a later theme switch only shows after the
 * view is inflated again.
 */
class WarningTextView : AppCompatTextView,
    SupportDarkTheme
{
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
    ) : super(context, attrs, defStyleAttr) {
        // Check if the system is in night mode
        val nightMode = isNightMode(context)

        // Pick the warning color based on night mode
        val warningColorNight = context.getColor(R.color.night_warning)
        // In day mode the warning colour is the chip icon tint colour.
        val warningColorDay = context.getColor(R.color.chipIconTint)

        val warningColor = if (nightMode) warningColorNight else warningColorDay

        // Apply the color to the text
        setTextColor(warningColor)
    }
}
