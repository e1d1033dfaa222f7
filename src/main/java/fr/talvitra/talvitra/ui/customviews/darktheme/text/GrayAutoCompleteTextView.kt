/*
 * An autocomplete field whose typed text uses the gray text colour, or the night gray in night
 * mode.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.text

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class GrayAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val textColor = if (isNightMode(context)) R.color.night_text_gray else R.color.text_color
        setTextColor(context.getColor(textColor))
    }
}
