/*
 * Applies a choice made in the sorting bottom sheet: the chosen SortState is stored both on the
 * fragment and on its kitchen column data repository, and only after both are set are the items
 * redisplayed.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import fr.talvitra.talvitra.ui.home.home.BottomSheetSortingFragment
import fr.talvitra.talvitra.ui.home.home.SortState

class SortingStateListener(private val fragment: KitchenColumnFragment) : BottomSheetSortingFragment.OnSortingStateInterface {
    override fun onSortingSelected(sortState: SortState) {
        fragment.currentSortState = sortState
        fragment.kitchenColumnDataRepository.sortState = sortState
        fragment.displayKitchenItems()
    }
}
