/*
 * Material button set up as an outlined button, with a surface background, primary-colored text
 * and a 1 dp stroke whose color depends on night mode. Night mode uses a primary stroke and adds
 * the 2 dp elevation from AppUtils. Day mode uses the background_diet color for the stroke and
 * keeps the style's elevation.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.utils.AppUtils

class PrimaryMaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.materialButtonStyle) : MaterialButton(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val isNightMode = isNightMode(context)
        // An outlined button: the theme's surface behind the colorPrimary text and the stroke.
        backgroundTintList = ColorStateList.valueOf(MaterialColors.getColor(this, R.attr.colorSurface))
        if(isNightMode){
            setTextColor(context.getColor(R.color.colorPrimary))
            elevation = AppUtils.convertDpToPx(context, 2f)
            // setStrokeColorResource resolves the color resource itself, unlike the getColor calls
            // used for the text.
            setStrokeColorResource(R.color.colorPrimary)
            // strokeWidth is an Int in pixels, so toInt() truncates the converted value rather
            // than rounding it.
            strokeWidth = AppUtils.convertDpToPx(context, 1f).toInt()
        } else {
            setTextColor(context.getColor(R.color.colorPrimary))
            setStrokeColorResource(R.color.background_diet)
            strokeWidth = AppUtils.convertDpToPx(context, 1f).toInt()
        }
    }
}
