/*
 * Forces 12sp text on top of the black or white colouring of its parent.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.text

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

/**
 * A BlackTextView whose text is always 12sp.
 */
class Black12TextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : BlackTextView(context, attrs, defStyleAttr) {
    init {
        // This runs after the parent constructor, so it overrides any textSize from XML or a
        // style.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }
}
