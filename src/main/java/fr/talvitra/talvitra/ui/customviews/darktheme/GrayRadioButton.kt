/*
 * Radio button whose text color is fixed at construction: the night gray text color in night mode,
 * the regular text color otherwise.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class GrayRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val isNightMode = isNightMode(context)
        val textColor = if (isNightMode) {
            R.color.night_text_gray
        } else {
            R.color.text_color
        }
        // A plain color rather than a state list, so the label keeps this one color when checked,
        // pressed or disabled, and it overrides any textColor from XML.
        setTextColor(context.getColor(textColor))
    }
}
