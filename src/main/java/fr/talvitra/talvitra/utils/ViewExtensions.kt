/*
 * Click wiring uses SafeClickListener's default 1000 ms interval, and dpToPx multiplies by the
 * system density and truncates.
 */
package fr.talvitra.talvitra.utils

import android.content.res.Resources
import android.view.View

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

fun Int.dpToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}
