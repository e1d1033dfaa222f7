/*
 * Shows the search items the user has selected, with a trailing add-to-kitchen entry, and sends
 * them either to the meal planner or to the shopping list. The selection comes in as JSON in the
 * arguments and is parsed in onCreate. Quantity changes and deletions from the row callbacks are
 * copied, by product or ingredient id, into the companion lists
 * SearchShoppingFragment.kitchensToAdd and SearchShoppingFragment.items so the search screen stays
 * in step. When both the slot and planner date arguments are set, the submit path goes to the
 * planner; otherwise the items go to the shopping list, and the returned kitchens are merged into
 * the shopping fragment's list.
 */
package fr.talvitra.talvitra.ui.home.home.selectedingredient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.databinding.FragmentSearchIngredientsSelectedBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenContentResponse
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.search.HeaderType
import fr.talvitra.talvitra.ui.home.home.search.IngredientSearchItem
import fr.talvitra.talvitra.ui.home.home.search.ProductSearchItem
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.home.search.SearchIngredientAdapter
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.SlotType
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.toNumber
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import java.lang.reflect.Type
import javax.inject.Inject

/**
 * Acts as the row callback target for the adapter: plus, minus and delete come through
 * SpiecesManagementSearchInterface, and submit comes through AddToKitchenInterface.
 */
class SelectedSearchShoppingItemsFragment :
    BaseFragment(),
    Toolbar.OnMenuItemClickListener,
    SearchIngredientButtonAddViewHolder.AddToKitchenInterface, SpiecesManagementView.SpiecesManagementSearchInterface {

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog
    @Inject
    lateinit var repository: FeedRepository
    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils
    lateinit var viewModel: HomeDragViewModel
    private val binding by viewBinding(FragmentSearchIngredientsSelectedBinding::bind)
    /**
     * Filled in onCreate from the shopping fragment's itemsMyList;
     * replaceKitchenIfExistedAndAddForNew merges server results into it.
     */
    private var itemsMyList: MutableList<Kitchen>? = ArrayList()

    /**
     * requireArguments throws if the fragment has no arguments bundle, and getString gives null
     * when the key is absent, so slot and plannerDate are null outside planner mode.
     */
    private val slot by lazy { requireArguments().getString(SLOT_TYPE) }
    private val plannerDate by lazy { requireArguments().getString(PLANNER_DATE) }

    /**
     * Only notifyItemSelected touches this per-instance list; the row callbacks update the
     * companion SearchShoppingFragment.kitchensToAdd instead.
     */
    var kitchensToAdd: ArrayList<SearchDataItem> = arrayListOf()
    var adapter: SearchIngredientAdapter = SearchIngredientAdapter()
    /**
     * The rows shown by the adapter; after onCreate the last entry is always itemAddToKitchen, so
     * real items number size minus one.
     */
    var items: ArrayList<SearchDataItem> = arrayListOf()
    /**
     * Placeholder entry appended after the real items so the adapter can draw the submit row at
     * the end of the list.
     */
    var itemAddToKitchen = SearchDataItem(false, null, null, null)
    /**
     * Copied into every IngredientRequest.source; onCreate replaces it with the "sourceType"
     * argument, falling back to MANUAL.
     */
    var sourceType: String = AddingSourceType.MANUAL.sourceType
    /**
     * The row has already changed the quantity on storage; this copies it to the shown row and to
     * any entry with the same id in both companion lists of SearchShoppingFragment, then refreshes
     * both adapters and the toolbar count.
     */
    override fun onMinus(storage: SearchDataItem?, position: Int?) {
        // Both casts throw on null, so the adapter must pass a non-null item and position.
        items[position as Int].defaultSearchingQuantity = storage?.defaultSearchingQuantity as Int
        storage!!.let {
            // Match is by id, not by reference, because the companion lists hold their own
            // SearchDataItem entries; -1 means the item is not there and nothing is written.
            val position = getPositionOfItem(it)
            if (position != -1) {
                SearchShoppingFragment.kitchensToAdd[position].defaultSearchingQuantity = it.defaultSearchingQuantity
            }

            // Update the real items
            val position2 = getPositionOfItemInItems(it)
            if (position2 != -1) {
                SearchShoppingFragment.items[position2].defaultSearchingQuantity = it.defaultSearchingQuantity
            }
        }

        // The search fragment lookup uses safe casts, so if that fragment is not found only this
        // screen is refreshed.
        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()
        ((activity as? HomeActivity)?.supportFragmentManager?.findFragmentByTag(SearchShoppingFragment::class.simpleName)
            as? SearchShoppingFragment)
            ?.adapter
            ?.notifyDataSetChanged()
    }

    /**
     * Mirrors onMinus step for step; the new quantity is read from storage, so the same sync works
     * for both directions.
     */
    override fun onPlus(storage: SearchDataItem?, position: Int?) {
        items[position as Int].defaultSearchingQuantity = storage?.defaultSearchingQuantity as Int
        storage!!.let {
            val position = getPositionOfItem(it)
            if (position != -1) {
                SearchShoppingFragment.kitchensToAdd[position].defaultSearchingQuantity = it.defaultSearchingQuantity
            }

            // Update the real items
            val position2 = getPositionOfItemInItems(it)
            if (position2 != -1) {
                SearchShoppingFragment.items[position2].defaultSearchingQuantity = it.defaultSearchingQuantity
            }
        }

        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()
        ((activity as? HomeActivity)?.supportFragmentManager?.findFragmentByTag(SearchShoppingFragment::class.simpleName)
            as? SearchShoppingFragment)
            ?.adapter
            ?.notifyDataSetChanged()
    }

    /**
     * Linear scan of SearchShoppingFragment.items for an entry with the same product id (PRODUCT
     * header) or ingredient id (INGREDIENT header); any other or null headerType never matches and
     * yields -1.
     */
    private fun getPositionOfItemInItems(kitchentToAdd: SearchDataItem): Int {
        SearchShoppingFragment.items.forEachIndexed { index, searchDataItem ->

            if (kitchentToAdd.headerType == HeaderType.PRODUCT) {
                if (kitchentToAdd.product == null || searchDataItem.product == null) {
                    // Inside forEachIndexed this label return skips to the next entry, like
                    // continue; the plain return below leaves the whole method with the index.
                    return@forEachIndexed
                }
                if (kitchentToAdd.product?.id == searchDataItem.product?.id) {
                    return index
                }
            } else if ((kitchentToAdd.headerType == HeaderType.INGREDIENT)) {
                if (kitchentToAdd.ingredient == null || searchDataItem.ingredient == null) {
                    return@forEachIndexed
                }

                if (kitchentToAdd.ingredient?.id == searchDataItem.ingredient?.id) {
                    return index
                }
            }
        }

        return -1
    }

    /**
     * Removes the item from this screen's rows and from the companion kitchensToAdd, but only
     * deselects it in SearchShoppingFragment.items so it stays visible in the search results.
     */
    override fun onDelete(storage: SearchDataItem?, position: Int?) {
        storage!!.let {

            val position = getPositionOfItemOnCurrentList(it)
            if (position != -1) {
                items.removeAt(position)
            }

            val position1 = getPositionOfItem(it)
            if (position1 != -1) {
                SearchShoppingFragment.kitchensToAdd.removeAt(position1)
            }

            // Update the real items

            val position2 = getPositionOfItemInItems(it)
            if (position2 != -1) {
                // Clearing selected is what unticks the row on the search screen once its adapter
                // is notified.
                SearchShoppingFragment.items[position2].selected = false
            }
        }

        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()
        // A size of 1 means only the add-to-kitchen placeholder is left, so the search screen is
        // recounted and the user is sent back; the non-null casts here throw if the search
        // fragment is not found under its class name tag.
        if (items.size == 1) {
            ((activity as HomeActivity).supportFragmentManager.findFragmentByTag(SearchShoppingFragment::class.simpleName)
                as SearchShoppingFragment)
                .countNumberItemSelectedAndShow()
            ((activity as HomeActivity).supportFragmentManager.findFragmentByTag(SearchShoppingFragment::class.simpleName)
                as SearchShoppingFragment)
                .adapter
                .notifyDataSetChanged()
            activity?.onBackPressed()
        }
    }

    /**
     * Same id matching as getPositionOfItemInItems, applied to the companion
     * SearchShoppingFragment.kitchensToAdd list.
     */
    private fun getPositionOfItem(kitchentToAdd: SearchDataItem): Int {
        SearchShoppingFragment.kitchensToAdd.forEachIndexed { index, searchDataItem ->

            if (kitchentToAdd.headerType == HeaderType.PRODUCT) {
                if (kitchentToAdd.product == null || searchDataItem.product == null) {
                    return@forEachIndexed
                }
                if (kitchentToAdd.product?.id == searchDataItem.product?.id) {
                    return index
                }
            } else if ((kitchentToAdd.headerType == HeaderType.INGREDIENT)) {
                if (kitchentToAdd.ingredient == null || searchDataItem.ingredient == null) {
                    return@forEachIndexed
                }

                if (kitchentToAdd.ingredient?.id == searchDataItem.ingredient?.id) {
                    return index
                }
            }
        }

        return -1
    }

    /**
     * Same id matching applied to this screen's own items; onDelete and doClearAllAction use it to
     * find the row to remove.
     */
    private fun getPositionOfItemOnCurrentList(kitchentToAdd: SearchDataItem): Int {
        items.forEachIndexed { index, searchDataItem ->

            if (kitchentToAdd.headerType == HeaderType.PRODUCT) {
                if (kitchentToAdd.product == null || searchDataItem.product == null) {
                    return@forEachIndexed
                }
                if (kitchentToAdd.product?.id == searchDataItem.product?.id) {
                    return index
                }
            } else if ((kitchentToAdd.headerType == HeaderType.INGREDIENT)) {
                if (kitchentToAdd.ingredient == null || searchDataItem.ingredient == null) {
                    return@forEachIndexed
                }

                if (kitchentToAdd.ingredient?.id == searchDataItem.ingredient?.id) {
                    return index
                }
            }
        }

        return -1
    }

    /**
     * items.size > 1 means at least one real item besides the placeholder; with only the
     * placeholder, the button just goes back. The list passed on still contains the placeholder.
     */
    override fun onAddToKitchenClicked(view: View) {
        if (items.size > 1 && isPlannerType()) {
            addProductsToPlanner(items)
        } else if (items.size > 1 && isPlannerType().not()) {
            addMultipleShoppingIngredientsToUserByUserId(getAddIngredientRequest(items))
        } else {
            activity?.onBackPressed()
        }
    }

    private fun addProductsToPlanner(items: ArrayList<SearchDataItem>) {
        progressBarDialog.show()
        // SlotType.valueOf throws IllegalArgumentException if the slot argument is not an exact
        // enum constant name.
        val slotType = SlotType.valueOf(slot!!).toNumber()

        Thread {
            // The repository call runs on a new background thread, so every callback moves back to
            // the UI thread before it touches views. An entry with an ingredient id is sent as an
            // ingredient and one with a product id as a product; the -1 fallbacks never apply
            // because of the preceding filters.
            repository.addItemsToPlanner(
                date = plannerDate!!,
                slotNumber = slotType,
                ingredients = items.filter { it.ingredient?.id != null }.map { IngredientSearchItem(it.ingredient?.id ?: -1, it.defaultSearchingQuantity) },
                products = items.filter { it.product?.id != null }.map { ProductSearchItem(it.product?.id ?: -1, it.defaultSearchingQuantity) },
                response = {
                    activity?.runOnUiThread {
                        // The bare isAdded here is the Fragment's attached state, not the
                        // isAdded(SearchDataItem) overload below; if the fragment has been
                        // detached, the result is dropped without touching the activity.
                        if (!isAdded) {
                            return@runOnUiThread
                        }
                        progressBarDialog.dismiss()
                        (activity as HomeActivity).clearPlannerCache()
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.items_added_to_planner)
                        )
                        ((activity as HomeActivity).supportFragmentManager
                            .findFragmentByTag(SearchShoppingFragment::class.simpleName)
                            as SearchShoppingFragment)
                            .resetSearchingState()
                        // Search state is reset before the pop so the search screen no longer
                        // shows the submitted selection.
                        backToPlanner()
                    }
                },
                callback = {
                    activity?.runOnUiThread {
                        // Both failure callbacks show the same not-added message; only the success
                        // path clears the planner cache.
                        if (isAdded) {
                            progressBarDialog.dismiss()

                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.items_not_added_to_planner)
                            )
                        }
                    }
                },
                callBackGeneralError = {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.items_not_added_to_planner)
                            )
                        }
                    }
                }
            )
        }.start()
    }

    /**
     * Pops two fragments, which together with the success paths above means this screen and the
     * search screen under it are expected to be on the back stack.
     */
    private fun backToPlanner() {
        (activity as? HomeActivity)?.popFragment(2)
    }

    /**
     * Planner mode needs both arguments; if either is missing, submit goes to the shopping list.
     */
    private fun isPlannerType(): Boolean {
        return slot != null && plannerDate != null
    }

    /**
     * Builds one IngredientRequest for each entry with a non-null headerType. Ingredients carry
     * ingredient_id and the first name entry, products carry product_id and productName, and both
     * carry the quantity as pieces. Any other header type yields a request with only source set.
     */
    fun getAddIngredientRequest(from: ArrayList<SearchDataItem>): AddIngredientRequest {
        val itemsSearchDataItem = arrayListOf<IngredientRequest>()
        val addMultipleIngredientsRequest = AddIngredientRequest()
        from.forEach { searchDataItem ->

            searchDataItem.headerType?.let {
                val ingredientRequest = IngredientRequest()
                if (searchDataItem.headerType == HeaderType.INGREDIENT) {
                    // toString on a null id gives the text "null", not a Kotlin null.
                    ingredientRequest.ingredient_id = searchDataItem.ingredient?.id.toString()
                    ingredientRequest.pieces = searchDataItem.defaultSearchingQuantity
                    ingredientRequest.name = searchDataItem.ingredient?.name?.firstOrNull()?.name ?: null
                } else if (searchDataItem.headerType == HeaderType.PRODUCT) {
                    ingredientRequest.product_id = searchDataItem.product?.id.toString()
                    ingredientRequest.pieces = searchDataItem.defaultSearchingQuantity
                    ingredientRequest.name = searchDataItem.product?.productName ?: null
                }
                // Every request gets the same source, taken from the arguments in onCreate.
                ingredientRequest.source = sourceType

                itemsSearchDataItem.add(ingredientRequest)
            }
        }

        addMultipleIngredientsRequest.list = itemsSearchDataItem

        return addMultipleIngredientsRequest
    }
    /**
     * Unlike the planner path, this calls the repository on the caller's thread; the callbacks
     * still post to the UI thread and check isAdded before using the activity.
     */
    fun addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()

        repository.addMultipleShoppingIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            callbackAddMultipleIngredientsToUserByUserId = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        // The merge runs before popFragment so the shopping fragment's adapter
                        // already holds the returned kitchens when it comes back on screen.
                        replaceKitchenIfExistedAndAddForNew(it)
                        ((activity as HomeActivity).supportFragmentManager
                            .findFragmentByTag(SearchShoppingFragment::class.simpleName)
                            as SearchShoppingFragment)
                            .resetSearchingState()

                        (activity as HomeActivity).popFragment(2)

                        // The shopping fragment is only reloaded when it is attached; otherwise it
                        // presumably picks up the data when it is shown.
                        if ((activity as HomeActivity).shoppingFragment?.isAdded == true) {
                            (activity as HomeActivity).shoppingFragment.reloadAll()
                        }
                        // The message is chosen by the number of requests sent: more than one
                        // gives the plural text, otherwise the single-item text, with the count
                        // filled into the format either way.
                        if (addMultipleIngredientsRequest.list.size > 1) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                String.format(getString(R.string.sms_add_multiple_shopping), addMultipleIngredientsRequest.list.size)
                            )
                        } else {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                String.format(getString(R.string.sms_add_single_shopping), addMultipleIngredientsRequest.list.size)
                            )
                        }
                    }
                }
            },
            callback = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)
                    }
                }
            },
            callBackGeneralError = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            }
        )
    }

    /**
     * Merges the server's kitchens into itemsMyList in two passes: entries with a matching id are
     * replaced in place, then kitchens still not present are appended. Example: list ids [1, 2]
     * and response ids [2, 3] give [1, new 2, 3]; a repeated id 3 in the response is appended only
     * once.
     */
    private fun replaceKitchenIfExistedAndAddForNew(it: KitchenContentResponse) {
        if (itemsMyList != null) {
            // The replacement pass is nested over both lists, so its cost grows with the product
            // of their sizes.
            for (i in it.data.indices) {
                val newKitchen = it.data[i]
                for (j in itemsMyList!!.indices) {
                    if (itemsMyList!![j].id == newKitchen.id) {
                        itemsMyList!![j] = newKitchen
                    }
                }
            }

            // Add new kitchen.
            for (i in it.data.indices) {
                val newKitchen = it.data[i]
                // Appended kitchens are checked again on later steps of this loop, which stops
                // duplicate ids in one response from being added twice.
                if (!isExitedInCurrentList(newKitchen)) {
                    itemsMyList?.add(newKitchen)
                }
            }
            (activity as HomeActivity).shoppingFragment.adapterMyList.swap(itemsMyList!!)
        }
    }
    /**
     * Linear search by Kitchen id only; it assumes itemsMyList is non-null, which the caller
     * checks first.
     */
    private fun isExitedInCurrentList(newKitchen: Kitchen): Boolean {
        var result = false
        for (i in itemsMyList!!.indices) {
            if (itemsMyList!![i].id == newKitchen.id) {
                result = true
                break
            }
        }
        return result
    }

    /**
     * Toggles the row and keeps the per-instance kitchensToAdd in step; removal goes through
     * SearchDataItem equality rather than the id matching used elsewhere.
     */
    private fun notifyItemSelected(position: Int) {
        items[position].selected = !items[position].selected

        if (items[position].selected) {
            kitchensToAdd.add(items[position])
        } else {
            kitchensToAdd.remove(items[position])
        }

        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()
    }

    /**
     * Example: two real items plus the placeholder give size 3, so the title shows 2.
     */
    private fun countSelectedItemOnToolBar() {
        binding.toolbarSearch?.apply {
            // The trailing "add to kitchen" entry is not counted
            title = String.format(getString(R.string.number_selected_format), items.size - 1)
        }
    }

    private fun showNoItemFound(show: Boolean) {
        if (show) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Replaces the toolbar menu with the selected-items menu and a close icon that goes back;
     * onViewCreated then overwrites this title with the count.
     */
    private fun setUpToolBarForMultiSelection() {
        binding.toolbarSearch.menu.clear()
        binding.toolbarSearch.title = getString(R.string.selected_items)
        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon() }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search_selected)
        // The listener ignores which menu item was tapped, so every entry in this menu runs
        // clear-all.
        binding.toolbarSearch.setOnMenuItemClickListener { item ->

            doClearAllAction()
            true
        }
        // Resources.getDrawable without a theme is deprecated but still returns the drawable.
        binding.toolbarSearch.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)

        binding.toolbarSearch.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Undoes every selection: each row is removed here, dropped from the companion kitchensToAdd
     * and unticked in SearchShoppingFragment.items. The list is then rebuilt with only the
     * placeholder, and the user is sent back.
     */
    private fun doClearAllAction() {
        // Entries are removed while looping backwards over the indices, so each removal leaves the
        // earlier entries in place; the clear below drops whatever remains.
        for (i in items.indices.reversed()) {
            items.getOrNull(i)?.let {
                val position = getPositionOfItemOnCurrentList(it)
                if (position != -1) {
                    // This range check only lets removeAt run when the index found by id lies
                    // inside the list.
                    if (position < 0 || position >= items.size) {
                    } else {
                        items.removeAt(position)
                    }
                }

                val position1 = getPositionOfItem(it)
                if (position1 != -1) {
                    SearchShoppingFragment.kitchensToAdd.removeAt(position1)
                }

                // Update the real items
                val position2 = getPositionOfItemInItems(it)
                if (position2 != -1) {
                    if (position2 < 0 || position2 >= SearchShoppingFragment.items.size) {
                    } else {
                        SearchShoppingFragment.items[position2].selected = false
                    }
                }
            }
        }
        // The placeholder may have been removed by the loop, so it is appended again and its flags
        // are reset, leaving the toolbar count at 0.
        items.clear()
        items.add(itemAddToKitchen)
        items.forEach {
            it.modeAddToKitchen = true
            it.selected = false
        }
        adapter.notifyDataSetChanged()

        countSelectedItemOnToolBar()
        activity?.onBackPressed()
    }

    /**
     * On back, multi-selection mode on the search screen is turned back on if it still has
     * kitchens to add, and its count and rows are redrawn; the non-null casts require that
     * fragment to be found.
     */
    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        if (((activity as HomeActivity).supportFragmentManager.findFragmentByTag(SearchShoppingFragment::class.simpleName)
                as SearchShoppingFragment)
                .countKitchentToAdd() > 0
        ) {
            ((activity as HomeActivity).supportFragmentManager.findFragmentByTag(SearchShoppingFragment::class.simpleName)
                as SearchShoppingFragment)
                .multiSelectionModeInternal
                .multiSelectionModeEnabled = true
        }
        ((activity as HomeActivity).supportFragmentManager.findFragmentByTag(SearchShoppingFragment::class.simpleName)
            as SearchShoppingFragment)
            .countNumberItemSelectedAndShow()
        ((activity as HomeActivity).supportFragmentManager.findFragmentByTag(SearchShoppingFragment::class.simpleName)
            as SearchShoppingFragment)
            .adapter
            .notifyDataSetChanged()
    }

    /**
     * Overload of the Fragment's isAdded taking an item; it reports whether
     * SearchShoppingFragment.items holds an entry with the same product or ingredient id, using
     * the same matching rules as the position helpers.
     */
    private fun isAdded(kitchentToAdd: SearchDataItem): Boolean {
        var result = false
        for (i in SearchShoppingFragment.items.indices) {
            val searchDataItem = SearchShoppingFragment.items[i]
            if (kitchentToAdd.headerType == HeaderType.PRODUCT) {
                if (kitchentToAdd.product == null || searchDataItem.product == null) continue
                if (kitchentToAdd.product?.id == searchDataItem.product?.id) {
                    result = true
                    break
                }
            } else if ((kitchentToAdd.headerType == HeaderType.INGREDIENT)) {
                if (kitchentToAdd.ingredient == null || searchDataItem.ingredient == null) continue
                if (kitchentToAdd.ingredient?.id == searchDataItem.ingredient?.id) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    /**
     * Reports every menu click that reaches it as handled without doing anything; the toolbar
     * lambda set in setUpToolBarForMultiSelection is what runs clear-all.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {

        return true
    }

    /**
     * Builds the row list before any view exists, so onViewCreated can pass it straight to the
     * adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments

        val listType: Type = object : TypeToken<ArrayList<SearchDataItem>?>() {}.type
        // This local items is the JSON string and shadows the property; the parsed list is
        // assigned to this.items below.
        val items = arguments?.getString("itemsSmartRecordsRecipes", "")
        sourceType = arguments?.getString("sourceType", AddingSourceType.MANUAL.sourceType) ?: AddingSourceType.MANUAL.sourceType

        this.items =
            Gson().fromJson(items, listType)
        // Every entry, the placeholder included, is put into add-to-kitchen mode and shown
        // unselected, whatever state it had on the search screen.
        this.items.add(itemAddToKitchen)
        this.items.forEach {
            it.modeAddToKitchen = true
            it.selected = false
        }

        (activity as HomeActivity).shoppingFragment.let { itemsMyList = it.itemsMyList }
    }
    /**
     * Injection happens here, so progressBarDialog and repository are usable only from this point
     * on; the view binding delegate binds to the view returned here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as HomeActivity).activityComponent?.inject(this)
        // ViewModelProviders is deprecated, and viewModel is not read anywhere in this fragment.
        viewModel = ViewModelProviders.of(this).get(HomeDragViewModel::class.java)
        return inflater.inflate(R.layout.fragment_search_ingredients_selected, container, false)
    }

    /**
     * The adapter's callback target is set before it is attached, and the row list is swapped in
     * before the planner or shopping mode flag is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBarForMultiSelection()
        val linearLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        adapter.spiecesManagementViewInterface = this
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
        // The list is handed to the adapter, so later changes to items show after
        // notifyDataSetChanged.
        adapter.swap(items)
        countSelectedItemOnToolBar()
        // Uses the same both-present test as isPlannerType to choose the adapter mode.
        if (plannerDate != null && slot != null) {
            adapter.modePlanner = true
        } else {
            adapter.modeShopping = true
        }
        showNoItemFound(items.isEmpty())
        adapter.setAddToKitchenInterface(this)
        val recyclerView = binding.recyclerView
        // The 200 ms delay gives the list time to lay out before it scrolls to the last row, the
        // add-to-kitchen entry.
        recyclerView.postDelayed({
            recyclerView.smoothScrollToPosition(items.size - 1)
        }, 200)
        (activity as HomeActivity).hideBottomNavigation()
    }

    /**
     * Argument keys read lazily by slot and plannerDate.
     */
    companion object {
        private const val PLANNER_DATE = "PLANNER_DATE"
        private const val SLOT_TYPE = "SLOT_TYPE"
        fun newInstance(
            instance: Int,
            slotType: String? = null,
            plannerDate: String? = null

        ): SelectedSearchShoppingItemsFragment {
            val bundleResult = Bundle()
            // Only the instance number is written here; slotType and plannerDate are accepted but
            // not put into the bundle.
            bundleResult.putInt("fr.talvitra.talvitra.argsInstance", instance)

            val fragment = SelectedSearchShoppingItemsFragment()
            fragment.arguments = bundleResult
            return fragment
        }
    }
}
