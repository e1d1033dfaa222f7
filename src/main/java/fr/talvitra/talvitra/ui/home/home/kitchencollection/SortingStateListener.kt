package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.ui.home.home.BottomSheetSortingFragment
import fr.talvitra.talvitra.ui.home.home.SortState

/**
 * Stores the chosen sort state for the current storage and re-sorts the collection.
 */
class SortingStateListener(private val fragment: KitchenCollectionsFragment) : BottomSheetSortingFragment.OnSortingStateInterface{
    override fun onSortingSelected(sortState: SortState) {
        // Set before re-sorting, because the update reads the fragment's sort state.
        fragment.defaultSortState = sortState
        // Throws if the default storage has no id.
        fragment.kitchenColumnDataRepository.setTabSortState(fragment.defaultStorage.id!!, sortState)
        fragment.updateCollectionBySortingState()
    }
}
