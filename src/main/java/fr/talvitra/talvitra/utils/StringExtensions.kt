/*
 * Swaps each placeholder {i} for an image of drawables[i]; only the first occurrence of each
 * placeholder is covered. Placeholders with no matching drawable stay as plain text.
 */
package fr.talvitra.talvitra.utils

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan

fun String.createSpannableWithImages(textSize: Int, vararg drawables: Drawable): SpannableString {
    val spannable = SpannableString(this)

    drawables.forEachIndexed { index, drawable ->
        val text = "{${index}}"
        if (spannable.contains(text)) {
            val rIndex = spannable.indexOf(text)
            // The drawable is square and 4 px smaller than textSize. For example, "Tap {0}" with
            // textSize 40 draws a 36 by 36 image over indices 4 to 7.
            drawable.setBounds(0, 0, textSize - 4, textSize - 4)

            spannable.setSpan(
                ImageSpan(
                    drawable,
                    ImageSpan.ALIGN_BASELINE,
                ),
                rIndex,
                rIndex + text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )
        }
    }

    return spannable
}
