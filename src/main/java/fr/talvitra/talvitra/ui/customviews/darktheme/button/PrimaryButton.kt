/*
 * Button whose text is the primary color in both modes. Night mode also raises it by the 2 dp
 * elevation from AppUtils, while day mode keeps the elevation from its style.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.button

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.utils.AppUtils

class PrimaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val isNightMode = isNightMode(context)
        if(isNightMode){
            setTextColor(context.getColor(R.color.colorPrimary))
            // Elevation is a Float in pixels, so the converted value is assigned without rounding.
            elevation = AppUtils.convertDpToPx(context, 2f)
        } else {
            setTextColor(context.getColor(R.color.colorPrimary))
        }
    }
}
