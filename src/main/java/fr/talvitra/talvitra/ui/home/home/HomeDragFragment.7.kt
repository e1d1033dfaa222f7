package fr.talvitra.talvitra.ui.home.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.utils.AppUtils
import kotlinx.coroutines.launch

class HomeDragFragment : BaseFragment(), KitchenCollectionsFragment.ItemSelectedInterface,
    BottomSheetFragment.BottomSheetOptionInterface,
    SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {

    private var fromFabKitchenCategoryForVoice: Int? = null

    private var retryCount = 0

    lateinit var homeActivity: HomeActivity

    lateinit var viewModel: HomeDragViewModel

    val columnViewFragment = KitchenColumnFragment()

    var adapter: KitchenPagerAdapter? = null

    private var multiSelectionModeInternal = ObservebleMultiSelectionModeObject()

    private var searchFragment = SearchFragment()

    var stateApp: AppBarStateChangedListener.State = AppBarStateChangedListener.State.IDLE

    private var defaultStorages: List<DefaultStorage> = emptyList()

    private val handler = Handler(Looper.getMainLooper())

    fun getSelectedIngredientList(checkSelectedList: ArrayList<KitchenV2>? = null): ArrayList<ItemFilterModel> {
        return getSelectedIngredientList(
            checkSelectedList,
            cacheRepository.kitchenContentResponseData()
        )
    }

    /**
     * Builds one filter entry per kitchen record. Ingredient records use their product id and the
     * others their associated ingredient id, so that id may be null.
     */
    fun getSelectedIngredientList(
        checkSelectedList: ArrayList<KitchenV2>?,
        currentKitchen: List<KitchenV2>
    ): ArrayList<ItemFilterModel> {

        val data = ArrayList<ItemFilterModel>()

        for (kitchen in currentKitchen) {
            val itemFilterModel = ItemFilterModel()

            if (kitchen.isIngredientType) {
                itemFilterModel.id = kitchen.ingredient_product_id
                itemFilterModel.name = kitchen.kitchen_record_name
            } else {
                itemFilterModel.id = kitchen.associated_ingredient_id
                itemFilterModel.name = kitchen.kitchen_record_name
            }
            // Records with a cooking prioritization that are not ingredient-classified are marked
            // not cookable.
            if (((kitchen.prioritization_cooking_id != null && !kitchen.isIngredientClassified) || (kitchen.isProductType && kitchen.associated_ingredient_id != null && kitchen.prioritization_cooking_id != null && !kitchen.isIngredientClassified))) {
                itemFilterModel.typeCookable = false
            }
            // entries with cooking prioritization 15 are left out
            if (kitchen.prioritization_cooking_id != 15) {
                data.add(itemFilterModel)
            }
        }

        // mark entries found in the given list, or in the pending removals when no list is given
        for (itemFilterModel in data) {

            checkSelectedList?.apply {
                this.forEach {
                    if (conditionSelectedIngredientFiltered(it, itemFilterModel)) {
                        itemFilterModel.select = true
                    }
                }
            } ?: run {
                kitchensToRemove.forEach {
                    if (conditionSelectedIngredientFiltered(it, itemFilterModel)) {
                        itemFilterModel.select = true
                    }
                }
            }
        }

        return data
    }

    /**
     * An ingredient record matches on its product id. Any record matches on a non-null associated
     * ingredient id.
     */
    private fun conditionSelectedIngredientFiltered(
        kitchen: KitchenV2,
        itemFilterModel: ItemFilterModel
    ): Boolean {
        return (kitchen.isIngredientType && kitchen.ingredient_product_id == itemFilterModel.id)
                || (kitchen.associated_ingredient_id != null && kitchen.associated_ingredient_id == itemFilterModel.id)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    fun reloadData(withServerSync: Boolean = false) {
        if (viewModel.isUniColumn) {
            displayColumnViewFragment()
            columnViewFragment.reloadUI(withServerSync)
        } else {
            adapter?.reloadAllData()
        }
    }

    /**
     * withStarted defers the reload until the lifecycle is at least STARTED. Multi-column mode
     * refetches storages before reloading the pages.
     */
    fun reloadDataWithStorages() {
        lifecycleScope.launch {
            lifecycle.withStarted {
                if (viewModel.isUniColumn) {
                    displayColumnViewFragment()
                    columnViewFragment.reloadUI()
                } else {
                    viewModel.fetchStorages {
                        adapter?.reloadAllData()
                    }
                }
            }
        }
    }

    fun searchManualIngredient() {

        val uniColumnSearch = viewModel.isUniColumn
        // Needs defaultStorages to have an entry for the current page. The storage id goes into
        // the arguments only in multi-column mode.
        val fromFab = defaultStorages[binding.viewPager.currentItem].id

        searchFragment.clearData()

        searchFragment.apply {
            currentQS = ""
            manualSearch = true
            fromUnicolumn = uniColumnSearch
        }
        val bundle = Bundle().apply {
            putBoolean("manualSearch", true)
            if (!viewModel.isUniColumn) {
                putInt("fromFabKitchenCategory", fromFab)
            }
        }
        searchFragment.arguments = bundle

        // The same SearchFragment instance is reused, so it is pushed only when not already added.
        if (!searchFragment.isAdded) {
            homeActivity.pushFragment(searchFragment)
        }

        EventTrackManager.getEventTrackManager()
            .addEventId(
                16,
                homeActivity.sharedPreferenceUtilsParent
            )
    }

    /**
     * Polls every 800 ms until the search fragment is added. Calls run at 0, 800, 1600 and 2400
     * ms, and the one at 3200 ms gives up. The counter is reset on success and on giving up, so
     * each request starts with a fresh budget.
     */
    fun searchManualIngredientAndAddProduct(product: Product) {

        if (retryCount > 3) {
            retryCount = 0
            return
        }

        retryCount++

        if (searchFragment.isAdded) {
            retryCount = 0
            searchFragment.searchManualIngredientAndAddProduct(product)
        } else {
            handler.postDelayed(Runnable {
                searchManualIngredientAndAddProduct(product)
            }, 800)
        }
    }

    fun voiceSearch() {
        // Keeps the current page's storage id so the speech result can be tied to it later.
        fromFabKitchenCategoryForVoice = defaultStorages[binding.viewPager.currentItem].id
        askSpeechInput()

        EventTrackManager.getEventTrackManager()
            .addEventId(
                18,
                homeActivity.sharedPreferenceUtilsParent
            )
    }

    fun scanBarCodeSearch(showAddToShopping: Boolean) {

        activity?.apply {
            LiveBarcodeScanningActivity.startFromKitchen(
                this,
                defaultStorages.getOrNull(binding.viewPager.currentItem),
                showAddToShopping
            )

            EventTrackManager.getEventTrackManager()
                .addEventId(
                    17,
                    homeActivity.sharedPreferenceUtilsParent
                )
        }
    }

    override fun onResume() {
        super.onResume()

        // Skips the toolbar refresh only when the fragment is both detached and being removed.
        if (activity == null && isRemoving) {
            return
        }

        checkToShowMutipleSelectionSuggestion()
        checkAndEnableDisableToolBarAction()
    }

    private fun setUpToolBarMultiSuggestion() {

        if (!isAdded || binding.toolbar == null) {
            return
        }

        // The menu is cleared first so repeated setups do not stack menu items.
        binding.toolbar.menu.clear()

        binding.toolbar.setTitle(getString(R.string.multiple_addition))

        AppUtils.changeToolbarOverflowIcon(binding.toolbar)

        binding.toolbar.inflateMenu(R.menu.add_to_kitchen_menu_multiple_selection_suggestion)

        binding.toolbar.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener {
            homeActivity.showDialogFirstTimeAddProductToKitchenIfNeed(cacheRepository.kitchenContentResponseData().size)
            callAddCurrentSelectedInGredientToKitchen()
            true
        })

        binding.toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_close_big))

        binding.toolbar.setNavigationContentDescription(getString(R.string.label_kitchen_disable_select_icon))

        // Closing leaves multi-selection in both the column view and the current page, then
        // recomputes scrolling from that page's items, or an empty list if there is no page.
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false

            resetDisableMultiSelectionMode()

            columnViewFragment.resetSuggestionsSelection()

            adapter?.getItem(viewPagerPosition)
                ?.updateMultiSelectionModeInternal(false)

            checkAndEnableDisableToolBarScrollable(adapter?.getItem(viewPagerPosition)?.items ?: listOf())
        }

        disableToolBarScrollable()
    }

    fun callAddCurrentSelectedInGredientToKitchen() {

        // Picks the target by pager visibility rather than by isUniColumn.
        if (binding.viewPager.visibility == View.VISIBLE) {
            adapter?.getItem(viewPagerPosition)?.callAddIngredientsToKitchen()
        } else {
            columnViewFragment.callAddIngredientsToKitchen()
        }
    }

    private fun processAddToShoppingList() {
        processSelectShoppingList {
            addToShoppingList(it)
        }
    }

    private fun addToShoppingList(shoppingListId: Int) {
        if (!viewModel.isUniColumn) {
            adapter?.getItem(
                viewPagerPosition
            )?.callAddIngredientsToShoping(
                shoppingListId
            )
        } else {
            addMultipleShoppingIngredientsToUserByUserId(
                shoppingListId,
                columnViewFragment.getAddKitchenRequest(ArrayList(columnViewFragment.selectedIngredients))
            )
        }
    }

    /**
     * This parameter shadows the companion's kitchensToRemove. onNext runs right after the delete
     * call is made.
     */
    fun showDeleteItemsPopup(kitchensToRemove: ArrayList<KitchenV2>, onNext: () -> Unit) {
        showDeleteReason {
            callDeleteCurrentSelectedItems(it, kitchensToRemove)
            onNext()
        }
    }

    /**
     * Companion fields are static, so the page position and pending removals are shared by every
     * instance of this fragment and outlive any single one.
     */
    companion object {
        private var viewPagerPosition = 0
        private var kitchensToRemove = ArrayList<KitchenV2>()
    }
}
