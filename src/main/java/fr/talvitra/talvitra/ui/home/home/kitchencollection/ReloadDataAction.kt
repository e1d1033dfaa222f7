package fr.talvitra.talvitra.ui.home.home.kitchencollection

/**
 * Reloads the kitchen data of the fragment's storage.
 */
class ReloadDataAction(private val fragment: KitchenCollectionsFragment) : () -> Unit {
    /**
     * Reads the fragment's storage when invoked, not when constructed.
     */
    override fun invoke() {
        // Call getKitchenDataByStorage
        fragment.kitchenCollectionViewModel.getKitchenDataByStorage(fragment.defaultStorage)
    }

}
