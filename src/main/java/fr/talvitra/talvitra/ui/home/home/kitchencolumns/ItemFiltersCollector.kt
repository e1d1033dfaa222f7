/*
 * Re-renders the kitchen column whenever the observed filter list is emitted: any non-null list,
 * even an empty one, triggers displayKitchenItems, while a null emission is ignored; the list's
 * contents are not passed on.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import fr.talvitra.talvitra.repository.models.ItemFilterModel

import kotlinx.coroutines.flow.FlowCollector

class ItemFiltersCollector(private val fragment: KitchenColumnFragment) : FlowCollector<List<ItemFilterModel>?> {
    override suspend fun emit(value: List<ItemFilterModel>?) {
        if (value != null) {
            fragment.displayKitchenItems()
        }
    }

}
