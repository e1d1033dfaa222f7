/*
 * Material button with white text in every mode. Only in night mode is its icon tinted white as
 * well, while day mode keeps whatever iconTint the style or XML supplies.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import com.google.android.material.button.MaterialButton

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class WhiteMaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.materialButtonStyle) : MaterialButton(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val isNightMode = isNightMode(context)
        setTextColor(context.getColor(R.color.white))
        if(isNightMode) {
            // A single-color list, so the icon stays white in every state.
            iconTint = ColorStateList.valueOf(context.getColor(R.color.white))
        }
    }
}
