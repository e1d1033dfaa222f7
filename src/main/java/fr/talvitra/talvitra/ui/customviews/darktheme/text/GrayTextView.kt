/*
 * A text view coloured with the gray text colour, or the night gray in night mode, with the colour
 * chosen at construction.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.text

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class GrayTextView : AppCompatTextView,
    SupportDarkTheme
{
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
    ) : super(context, attrs, defStyleAttr) {
        // The colour is picked after super so it replaces any textColor from XML; this is the same
        // pair that GrayCheckBox and GrayAutoCompleteTextView use.
        val textColor = if (isNightMode(context)) R.color.night_text_gray else R.color.text_color
        setTextColor(context.getColor(textColor))
    }
}
