/*
 * A text view that forces the primary colour, overriding any textColor set in XML or a style.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.text

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class PrimaryTextView : AppCompatTextView,
    SupportDarkTheme
{
    // @JvmOverloads gives the one-, two- and three-argument constructors, so the view can be
    // inflated from XML, which calls the two-argument one.
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
    ) : super(context, attrs, defStyleAttr) {
        isNightMode(context)

        // The primary colour is used in both day and night mode
        setTextColor(context.getColor(R.color.colorPrimary))
    }
}
