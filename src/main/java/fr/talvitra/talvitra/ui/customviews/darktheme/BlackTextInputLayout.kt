/*
 * Text input layout that picks white in night mode and black otherwise, and tints both its start
 * and end icons with that one color, once at construction. Night mode also gives the box the 1 dp
 * elevation from AppUtils and the night list background color.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputLayout

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.utils.AppUtils

class BlackTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.textInputStyle) : TextInputLayout(context, attrs, defStyleAttr), SupportDarkTheme {
    /**
     * Initialised before the init block runs, since property initialisers and init blocks run in
     * declaration order, so the branches below can read it.
     */
    private val isNightMode: Boolean = isNightMode(context)

    init {
        val blackColor = context.getColor(if (isNightMode) {
            R.color.white
        } else {
            R.color.black
        })
        // A single-color state list, so the icons keep the same tint in every state, whether
        // focused, pressed or disabled.
        val tintList = ColorStateList.valueOf(blackColor)
        setEndIconTintList(tintList)
        setStartIconTintList(tintList)
        if (isNightMode) {
            elevation = AppUtils.convertDpToPx(context, 1F)
            boxBackgroundColor = context.getColor(R.color.night_list_background)
        }
    }

}
