/*
 * Stores per-type onboarding flags as booleans in SharedPreferenceUtils, scoped to the current
 * user when ProfileFragment.user is set. Getters default to false, setters write true, and reset
 * writes false. The two get/set pairs read and write the same key and differ only in the logger
 * they use. If the user is loaded only after a flag is set, the flag lands under the bare key and
 * a later read for that user returns false.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import android.util.Log

import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

class OnBoardingManager {

    /**
     * A key that was never written reads as false, meaning not yet shown.
     */
    fun getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(onBoardingType: OnBoardingType, sharedPreferenceUtils: SharedPreferenceUtils): Boolean {
        LogUtils.d("OnBoardingManager", "key = " + getOnBoardingKey(onBoardingType))
        return sharedPreferenceUtils.getBoolean(
            getOnBoardingKey(onBoardingType),
            false
        )
    }

    fun setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(onBoardingType: OnBoardingType, sharedPreferenceUtils: SharedPreferenceUtils): Boolean {
        LogUtils.d("OnBoardingManager", "key = " + getOnBoardingKey(onBoardingType))
        return sharedPreferenceUtils.putBoolean(
            getOnBoardingKey(onBoardingType),
            true
        )
    }

    fun getOnBoardingWelcomePremiumStatusHasBeenShownForUser(onBoardingType: OnBoardingType, sharedPreferenceUtils: SharedPreferenceUtils): Boolean {
        Log.d("OnBoardingManager", "get key = " + getOnBoardingKey(onBoardingType))
        return sharedPreferenceUtils.getBoolean(
            getOnBoardingKey(onBoardingType),
            false
        )
    }

    fun setOnBoardingWelcomePremiumStatusHasBeenShownForUser(onBoardingType: OnBoardingType, sharedPreferenceUtils: SharedPreferenceUtils): Boolean {
        Log.d("OnBoardingManager", "set key = " + getOnBoardingKey(onBoardingType))
        return sharedPreferenceUtils.putBoolean(
            getOnBoardingKey(onBoardingType),
            true
        )
    }

    fun resetOnBoardingWelcomePremiumStatusHasBeenShownForUser(onBoardingType: OnBoardingType, sharedPreferenceUtils: SharedPreferenceUtils): Boolean {
        Log.d("OnBoardingManager", "reset key = " + getOnBoardingKey(onBoardingType))
        return sharedPreferenceUtils.putBoolean(
            getOnBoardingKey(onBoardingType),
            false
        )
    }

    /**
     * For example, type ON_BOARDING_WELCOME_PREMIUM with user id 42 gives the key
     * "ON_BOARDING_WELCOME_PREMIUM42", and with no user it gives "ON_BOARDING_WELCOME_PREMIUM".
     */
    private fun getOnBoardingKey(onBoardingType: OnBoardingType): String {
        val user = ProfileFragment.user
        return if (user != null) {
            onBoardingType.onBoardingType + user.id
        } else {
            onBoardingType.onBoardingType
        }
    }

    companion object {
        /**
         * This is a single shared instance that holds no state of its own, and because it is
         * declared as var it can be replaced.
         */
        var onBoardingManager = OnBoardingManager()
    }
}
