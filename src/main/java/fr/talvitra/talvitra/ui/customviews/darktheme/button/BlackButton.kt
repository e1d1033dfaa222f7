/*
 * Button whose text is white in night mode and black otherwise, chosen once in the init block
 * after the superclass has applied the XML attributes.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.button

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class BlackButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val isNightMode = isNightMode(context)
        val textColor = if (isNightMode) {
            R.color.white
        } else {
            R.color.black
        }
        // getColor resolves the resource to a color int, and this single color replaces any color
        // state list set in XML or the style.
        setTextColor(context.getColor(textColor))
    }
}
