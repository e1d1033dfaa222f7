package fr.talvitra.talvitra.ui.browser

import androidx.browser.customtabs.CustomTabsServiceConnection

import fr.talvitra.talvitra.ui.BaseActivity

/**
 * Holds the activity's connection to the Custom Tabs service of the browser the helper finds.
 */
class CustomTabsManager(private val activity: BaseActivity, val helper: CustomTabsHelper) {

    private var connection: CustomTabsServiceConnection? = null

    fun unbindCustomTabsService() {
        connection?.let { activity.unbindService(it) }
        connection = null
    }
}
