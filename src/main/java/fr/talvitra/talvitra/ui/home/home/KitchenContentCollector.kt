package fr.talvitra.talvitra.ui.home.home

import fr.talvitra.talvitra.api.services.KitchenContentResponseV2

import kotlinx.coroutines.flow.FlowCollector

class KitchenContentCollector(private val fragment: HomeDragFragment) : FlowCollector<KitchenContentResponseV2?>
{
    /**
     * A null response, null or empty data, or a kitchen still loading leaves the toolbar
     * untouched. Null data counts as empty.
     */
    override suspend fun emit(value: KitchenContentResponseV2?)
    {
        // check if we need to enable or disable the edit/multi select item when the kitchen is not loading and value is available
        // AND if it is not an empty kitchen
        if (!fragment.viewModel.isKitchenLoading.value && value != null && value.data?.isNotEmpty() == true)
        {
            fragment.checkAndEnableDisableToolBarAction()
        }
    }
}
