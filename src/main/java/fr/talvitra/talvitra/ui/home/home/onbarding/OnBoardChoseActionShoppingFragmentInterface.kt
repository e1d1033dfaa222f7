/*
 * Toolbar-back, negative and positive click callbacks for the shopping onboarding step.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

interface OnBoardChoseActionShoppingFragmentInterface {
   fun onNegativeToolbarBackClick()
    fun onNegativeClick()
    fun onPositiveClick()
}
