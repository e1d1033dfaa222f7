/*
 * Sets the text color once, at construction, from the white color resource, so day and night mode
 * look the same.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.text

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class WhiteTextView : AppCompatTextView,
    SupportDarkTheme
{
    // JvmOverloads generates the one-, two- and three-argument constructors, including the
    // two-argument form that layout inflation calls.
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
    ) : super(context, attrs, defStyleAttr) {
        isNightMode(context)

        // The text stays white in both day and night mode
        setTextColor(context.getColor(R.color.white))
    }
}
