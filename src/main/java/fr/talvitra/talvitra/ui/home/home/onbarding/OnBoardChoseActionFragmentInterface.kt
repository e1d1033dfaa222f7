/*
 * Callbacks for choosing an onboarding action by its position, or declining the choice.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

interface OnBoardChoseActionFragmentInterface {
    fun onManageActionClicked(position: Int, onBoardAction: OnBoardAction)

    fun onManageActionNegativeClick()
}
