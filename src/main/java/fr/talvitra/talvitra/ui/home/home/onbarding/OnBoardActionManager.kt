/*
 * Supplies the fixed set of four onboarding action tiles for the grid in
 * OnBoardChoseActionFragment.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardAction.Type

object OnBoardActionManager {
    
    /**
     * Builds a fresh list on each call. List order sets grid position, not the numbers in the
     * string resource names: index 2, the third tile, is CREATE_SHOPPING_LIST, which the adapter
     * widens on phones.
     */
    fun getAllOnBoardActions() = arrayListOf(
        OnBoardAction(
            Type.ORGANIZE_KITCHEN,
            R.drawable.ic_nav_kitchen_selected_orange,
            R.string.on_board_screen_action_1_button,
            R.string.on_board_screen_action_1_gain,
            48
        ),
        OnBoardAction(
            Type.SCAN_PRODUCTS,
            R.drawable.barcode,
            R.string.on_board_screen_action_4_button,
            R.string.on_board_screen_action_4_gain,
            144
        ),
        OnBoardAction(
            Type.CREATE_SHOPPING_LIST,
            R.drawable.ic_nav_shopping_unselected_orange,
            R.string.on_board_screen_action_3_button,
            R.string.on_board_screen_action_3_gain,
            50
        ),
        OnBoardAction(
            Type.FIND_RECIPES,
            R.drawable.ic_nav_recipe_unselected_orange,
            R.string.on_board_screen_action_2_button,
            R.string.on_board_screen_action_2_gain,
            49
        )
    )
}
