/*
 * Callbacks for a negative or a positive click on an onboarding actions screen.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

interface OnBoardingActionsInterface {
    fun onNegativeClick()
    fun onPositiveClick()
}
