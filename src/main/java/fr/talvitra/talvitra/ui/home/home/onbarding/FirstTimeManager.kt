/*
 * Stores per-user "already shown" flags for onboarding steps in preferences, with one boolean for
 * each FirstTimeType. The read, set and clear methods all build the same key through
 * getFirstTimeKey. That key includes ProfileFragment.user's id when a user is loaded, so results
 * depend on that global at call time. A flag written before a user is loaded sits under the bare
 * type key and is not seen afterwards.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.util.Log

import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

class FirstTimeManager {

    companion object {
        /**
         * Shared instance; the class holds no state, so any instance gives the same results.
         */
        var onBoardingManager = FirstTimeManager()
    }

    fun getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
        firstTimeType: FirstTimeType,
        sharedPreferenceUtils: SharedPreferenceUtils
    ): Boolean {
        LogUtils.d("FirstTimeManager", "key = ${getFirstTimeKey(firstTimeType)}")
        // A key that was never written reads as false, so each step counts as not shown until it
        // is set.
        return sharedPreferenceUtils.getBoolean(
            getFirstTimeKey(firstTimeType),
            false
        )
    }

    fun setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
        firstTimeType: FirstTimeType,
        sharedPreferenceUtils: SharedPreferenceUtils
    ): Boolean {
        LogUtils.d("FirstTimeManager", "key = ${getFirstTimeKey(firstTimeType)}")
        return sharedPreferenceUtils.putBoolean(
            getFirstTimeKey(firstTimeType),
            true
        )
    }

    fun resetOnBoardingWelcomePremiumStatusHasBeenShownForUser(
        firstTimeType: FirstTimeType,
        sharedPreferenceUtils: SharedPreferenceUtils
    ): Boolean {
        Log.d("FirstTimeManager", "reset key = ${getFirstTimeKey(firstTimeType)}")
        return sharedPreferenceUtils.putBoolean(
            getFirstTimeKey(firstTimeType),
            false
        )
    }

    /**
     * For FIRST_TIME_SELECT_ITEM and a user with id 42 this yields "FIRST_TIME_SELECT_ITEM42";
     * with no user it yields just "FIRST_TIME_SELECT_ITEM".
     */
    private fun getFirstTimeKey(firstTimeType: FirstTimeType): String {
        val user: KPUserInfo? = ProfileFragment.user
        return if (user != null) {
            firstTimeType.firstTimeType + user.id
        } else {
            firstTimeType.firstTimeType
        }
    }
}
