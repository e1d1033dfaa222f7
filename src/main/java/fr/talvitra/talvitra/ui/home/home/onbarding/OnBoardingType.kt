/*
 * Each constant's string is the preference key prefix, to which the user id is appended.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

enum class OnBoardingType(val onBoardingType: String) {
    ON_BOARDING_WELCOME_TO_KP("ON_BOARDING_WELCOME_TO_KP"),
    ON_BOARDING_WELCOME_PREMIUM("ON_BOARDING_WELCOME_PREMIUM"),
    ON_BOARDING_WELCOME_PREMIUM_CLICKED_BY_USER("ON_BOARDING_WELCOME_PREMIUM_CLICKED_BY_USER")

}
