/*
 * Extended floating action button with white text in every mode. In night mode it also tints the
 * icon white and sets the background to mainAppColor, while day mode keeps the icon tint and
 * background from its style.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class WhiteExtendedFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.extendedFloatingActionButtonStyle) : ExtendedFloatingActionButton(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val isNightMode = isNightMode(context)
        setTextColor(context.getColor(R.color.white))
        if(isNightMode){
            iconTint = ColorStateList.valueOf(context.getColor(R.color.white))
            // Runs after the superclass constructor, so this color takes the place of the
            // background defined by the style.
            setBackgroundColor(context.getColor(R.color.mainAppColor))
        }
    }

}
