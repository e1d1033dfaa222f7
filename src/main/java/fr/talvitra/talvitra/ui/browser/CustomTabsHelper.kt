package fr.talvitra.talvitra.ui.browser

import android.content.Context
import android.content.pm.PackageManager

/**
 * What CustomTabsManager needs to find a browser that supports Custom Tabs.
 */
class CustomTabsHelper(val context: Context, val packageManager: PackageManager)
