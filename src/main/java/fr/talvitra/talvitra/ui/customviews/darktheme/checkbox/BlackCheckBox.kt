/*
 * A checkbox whose label and box are black, or white when isNightMode is true, with the colour
 * picked once when the view is built.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.checkbox

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class BlackCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        // The mode is read only here at construction, so a view that outlives a mode switch keeps
        // its old colour.
        val color = context.getColor(if (isNightMode(context)) R.color.white else R.color.black)
        setTextColor(color)
        // The box follows the text colour in every state.
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color))
    }
}
