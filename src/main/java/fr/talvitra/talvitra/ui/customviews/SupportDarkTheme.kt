/*
 * Gives implementers a default night-mode check that masks uiMode to its night bits and compares
 * them with UI_MODE_NIGHT_YES.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context
import android.content.res.Configuration

interface SupportDarkTheme {
    fun isNightMode(context: Context) = (context.resources.configuration.uiMode
            and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
