/*
 * A text view with a fixed blue background, whose text colour switches between the dark text
 * colour and white with night mode.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.text

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class BlueBackTextView : AppCompatTextView,
    SupportDarkTheme
{
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
    ) : super(context, attrs, defStyleAttr) {
        // The blue background is kept in night mode; only the text follows the mode.
        setBackgroundColor(context.getColor(R.color.color_blue_back))
        // Both colours are set after super has read the XML, so they replace any background or
        // textColor given in the layout.
        setTextColor(context.getColor(if (isNightMode(context)) R.color.white else R.color.text_black))
    }
}
