/*
 * RecyclerView that adds only the SupportDarkTheme interface and the recyclerViewStyle default
 * style, and otherwise behaves as the library RecyclerView.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme

import android.content.Context
import android.util.AttributeSet

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class RecyclerView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.recyclerViewStyle) : androidx.recyclerview.widget.RecyclerView(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        isNightMode(context)
    }
}
