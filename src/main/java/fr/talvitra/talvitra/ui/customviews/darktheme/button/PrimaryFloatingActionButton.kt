/*
 * Floating action button whose icon is tinted white in both day and night mode; it never reads
 * night mode and leaves the background to its style.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import com.google.android.material.floatingactionbutton.FloatingActionButton

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class PrimaryFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.floatingActionButtonStyle) : FloatingActionButton(context, attrs, defStyleAttr), SupportDarkTheme{
    init {
        val colorList = ColorStateList.valueOf(context.getColor(R.color.white))
        // Tints only the icon drawable, in every state, with the one white color; the button's
        // background tint list is left as inflated.
        supportImageTintList = colorList
    }

}
