/*
 * Button with white text in every mode. The color is set once at construction and overrides any
 * textColor given in XML or the style.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.button

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class WhiteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        isNightMode(context)
        setTextColor(context.getColor(R.color.white))
    }
}
