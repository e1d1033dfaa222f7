package fr.talvitra.talvitra.ui.home.banners

import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

/**
 * Helper class to manage banners behaviour.
 * It stores whether a banner has been shown and how many times the application was launched per banner.
 */
class BannerManager {
    companion object {
        /**
         * One shared instance. It is a var, so callers can replace it.
         */
        var bannerManager = BannerManager()
    }

    /**
     * Return status for the banner of type [bannerType]
     */
    fun getBannerStatusHasBeenShownByBannerType(
        bannerType: BannerType,
        sharedPreferenceUtils: SharedPreferenceUtils
    ): Boolean = sharedPreferenceUtils.getBoolean(getBannerKey(bannerType), false)

    /**
     * Mark the banner of type [bannerType] as shown
     */
    fun setBannerStatusHasBeenShownByBannerType(
        bannerType: BannerType,
        sharedPreferenceUtils: SharedPreferenceUtils
    ): Boolean =
        sharedPreferenceUtils.putBoolean(getBannerKey(bannerType), true)

    /**
     * Return app launching counter by banner type [bannerType]
     */
    fun getBannerLaunchAppByBannerType(
        bannerType: BannerType,
        sharedPreferenceUtils: SharedPreferenceUtils
    ): Int = sharedPreferenceUtils.getInt(getBannerKey(bannerType), 0)


    /**
     * Increment app launch counter for banner type [bannerType]
     */
    fun setBannerLaunchAppByBannerType(
        bannerType: BannerType,
        sharedPreferenceUtils: SharedPreferenceUtils
    ): Boolean {
        // A missing key reads as 0, so the first call stores 1.
        val counter = getBannerLaunchAppByBannerType(bannerType, sharedPreferenceUtils) + 1
        return sharedPreferenceUtils.putInt(getBannerKey(bannerType), counter)
    }

    /**
     * Reset app launching counter for banner type [bannerType]
     */
    fun resetBannerLaunchAppByBannerType(
        bannerType: BannerType,
        sharedPreferenceUtils: SharedPreferenceUtils
    ): Boolean =
        sharedPreferenceUtils.putInt(getBannerKey(bannerType), 0)

    /**
     * Suffix a banner type by user ID, in order to not affect every users in the same way.
     */
    private fun getBannerKey(bannerType: BannerType): String {
        // The user id saved at sign-in, known at start before the user info loads: with id 42,
        // ANONYMOUS_PROFILE maps to "ANONYMOUS_PROFILE42". With no saved id, the bare name is used.
        return bannerType.bannerType + AppUtils.getUserID(AndroidApplication.appContext).orEmpty()
    }
}
