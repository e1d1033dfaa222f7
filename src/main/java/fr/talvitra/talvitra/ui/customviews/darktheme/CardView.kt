/*
 * Card view that keeps its style or XML elevation in day mode and, in night mode only, replaces
 * the card elevation with the 2 dp value converted by AppUtils.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme

import android.content.Context
import android.util.AttributeSet

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.utils.AppUtils

class CardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.cardViewStyle) : androidx.cardview.widget.CardView(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val isNightMode = isNightMode(context)
        if(isNightMode){
            cardElevation = AppUtils.convertDpToPx(context, 2f)
        }
    }
}
