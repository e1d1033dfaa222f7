/*
 * Toolbar-back, negative and positive click callbacks for the recipe onboarding step.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

interface OnBoardChoseActionRecipeFragmentInterface {
   fun onNegativeToolbarBackClick()
    fun onNegativeClick()
    fun onPositiveClick()
}
