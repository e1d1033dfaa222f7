package fr.talvitra.talvitra.ui.home.home

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.utils.AppUtils

import kotlinx.coroutines.flow.FlowCollector

class MultiSelectionModeCollector(private val fragment: HomeDragFragment) : FlowCollector<Boolean>
{
    /**
     * Both branches end by refreshing the toolbar actions, after the reloads below have been
     * started.
     */
    override suspend fun emit(isMultiSelectionMnodeActive: Boolean)
    {
        // disable the view switching while multi selection mode is active
        if (isMultiSelectionMnodeActive)
        {
            AppUtils.disableItem(fragment.binding.toolbar.menu, R.id.action_switchview)
        }
        else
        {
            // Leaving multi selection turns view switching back on and reloads the kitchen,
            // expired items, the shopping list and the remaining data.
            AppUtils.enableItem(fragment.binding.toolbar.menu, R.id.action_switchview)

            // when multi selection mode is finished, reload the kitchen data
            fragment.fetchCookedRecipes()

            fragment.loadExpiredItemsIfNeeded()

            fragment.homeActivity.fetchShoppingList()

            fragment.homeActivity.startLoadingDataParallelForTheRestPart()

            fragment.homeActivity.getShoppingListsSilently()
        }

        fragment.checkAndEnableDisableToolBarAction()
    }
}
