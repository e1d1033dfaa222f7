/*
 * Opens the app's screens from the injected BaseActivity by building an explicit Intent for each
 * target. Login, home and splash always finish the current activity after starting the next one,
 * so the new screen replaces it on the back stack; welcome does the same only when it does not
 * return early. Home and welcome also pass an optional click action and a recipe id as extras.
 */
package fr.talvitra.talvitra.navigation

import android.content.Intent

import fr.talvitra.talvitra.domain.entities.ChannelUiModel
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.detail.DetailActivity
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalActivity
import fr.talvitra.talvitra.ui.splash.SplashActivity
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity

import javax.inject.Inject

class Navigator @Inject constructor(val activity: BaseActivity) {

    fun navigateToDetail(channel: ChannelUiModel) {
        val intent = Intent(activity, DetailActivity::class.java)
        // Detail receives only the channel's linkKey under CHANNEL_KEY, not the whole model.
        intent.putExtra(DetailActivity.CHANNEL_KEY, channel.linkKey)
        activity.startActivity(intent)
    }


    fun navigateToLoginScreen() {
        val intent = Intent(activity, LoginKitchenPalActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

    fun navigateToHome(action: String? = null, actionId: String? = null) {
        val intent = Intent(activity, HomeActivity::class.java)
        action?.let {
            intent.putExtra("click_action", action)
        }
        // recipe_id_link is always added, even when actionId is null, whereas click_action is
        // added only when non-null.
        intent.putExtra("recipe_id_link", actionId)
        activity.startActivity(intent)
        activity.finish()
    }

    fun navigateToSplashScreen() {
        val intent = Intent(activity, SplashActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

    fun navigateToWelcomeScreen(action: String? = null, actionId: String? = null) {
        // When the current screen is already welcome or home, nothing is started or finished.
        if (activity is WelcomeActivity || activity is HomeActivity) return
        val intent = Intent(activity, WelcomeActivity::class.java)
        action?.let {
            intent.putExtra("click_action", action)
        }
        intent.putExtra("recipe_id_link", actionId)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * The injected activity must be a HomeActivity; this pops one fragment there.
     */
    fun navigateToPreviousFragment(){
        (activity as HomeActivity).popFragment(1)
    }
}
