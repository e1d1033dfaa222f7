/*
 * Toolbar-back, negative and positive click callbacks for the kitchen onboarding step.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

interface OnBoardChoseActionKitchenFragmentInterface {
   fun onNegativeToolbarBackClick()
    fun onNegativeClick()
    fun onPositiveClick()
}
