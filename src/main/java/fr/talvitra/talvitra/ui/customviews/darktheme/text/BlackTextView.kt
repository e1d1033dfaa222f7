package fr.talvitra.talvitra.ui.customviews.darktheme.text

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

/**
 * Black text in day mode and white text in night mode. The colour replaces any textColor from XML.
 */
open class BlackTextView : AppCompatTextView,
    SupportDarkTheme
{
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
    ) : super(context, attrs, defStyleAttr) {
        val textColor = if (isNightMode(context)) R.color.white else R.color.black
        setTextColor(context.getColor(textColor))
    }
}
