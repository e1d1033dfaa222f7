package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import fr.talvitra.talvitra.R

/**
 * Text field whose value can be read with ',' used as '.' decimal separator.
 */
class NoCommaInputTextField @JvmOverloads constructor
    (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Returns formated value of [getText] with replacement ',' by '.'
     */
    fun formatedText() = this.text.toString().replace(",", ".")

}
