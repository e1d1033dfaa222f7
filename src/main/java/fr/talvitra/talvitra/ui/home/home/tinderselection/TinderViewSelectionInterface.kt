/*
 * Callback contract through which the swipe-style ingredient selection reports either the
 * ingredients left unselected or the kitchen content returned for a selection.
 */
package fr.talvitra.talvitra.ui.home.home.tinderselection

import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.repository.models.Ingredient
import java.util.ArrayList

interface TinderViewSelectionInterface {
    fun onTinderViewItemsNotSelected(ingredients: ArrayList<Ingredient>)
    fun onTinderViewItemsSelected(tinnderSelectionContent: KitchenContentResponseV2)

}
