/*
 * A Material chip whose text is black, or white in night mode, plus a list helper that keeps a
 * single chip checked.
 */
package fr.talvitra.talvitra.ui.customviews.darktheme.chip

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.chip.Chip

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme

class BlackChip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.chipStyle
) : Chip(context, attrs, defStyleAttr), SupportDarkTheme {
    init {
        val textColor = if (isNightMode(context)) R.color.white else R.color.black
        setTextColor(context.getColor(textColor))
    }
}

/**
 * Checks the given chip and unchecks every other chip of the list.
 */
fun List<Chip>.setChecked(chip: Chip) {
    // Chips are compared by reference, so if the chip is not in the list every chip ends up
    // unchecked.
    forEach { it.isChecked = it == chip }
}
