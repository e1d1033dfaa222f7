/*
 * Shows the items picked on the search screen as an editable list, then sends them either as
 * kitchen ingredients or as a new smart cooking record. onCreate decodes the picked items from a
 * JSON argument and appends one extra row, and the counts and size checks exclude that row by
 * subtracting one. Quantity changes, deletions and clear-all made here are copied into
 * SearchFragment's class-level items and kitchensToAdd lists, matched by product or ingredient id,
 * so the search screen shows them after this fragment is popped. The adapter calls back into
 * onPlus, onMinus, onDelete and onAddToKitchenClicked. The last of these builds a request body
 * from the list and hands it to FeedRepository.
 */
package fr.talvitra.talvitra.ui.home.home.selectedingredient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.CreateCookingRecordRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.api.services.IngredientType
import fr.talvitra.talvitra.api.services.SmartCookingRecordRequest
import fr.talvitra.talvitra.databinding.FragmentSearchIngredientsSelectedBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.search.HeaderType
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchIngredientAdapter
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.SmartRecordsRecipesFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.Singleton

import java.lang.reflect.Type

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Takes the adapter's quantity and add callbacks. onMenuItemClick is declared as well, but the
 * toolbar listener in use is the lambda set in setUpToolBarForMultiSelection.
 */
class SelectedSearchItemsFragment : BaseFragment(),
    Toolbar.OnMenuItemClickListener, SearchIngredientButtonAddViewHolder.AddToKitchenInterface,
    SpiecesManagementView.SpiecesManagementSearchInterface {
    /**
     * Bound to the view inflated in onCreateView, so it is read only from onViewCreated onward, or
     * inside countSelectedItemOnToolBar once the lifecycle is started.
     */
    internal val binding: FragmentSearchIngredientsSelectedBinding by viewBinding(FragmentSearchIngredientsSelectedBinding::bind)
    lateinit var viewModel: HomeDragViewModel
    //SearchView
    private var searchView: SearchView? = null
    /**
     * Created with the fragment; onViewCreated connects it to this fragment's callbacks and hands
     * it items through swap.
     */
    var adapter: SearchIngredientAdapter = SearchIngredientAdapter()
   /**
    * Local selection list, filled only by notifyItemSelected; the selection the search screen uses
    * is SearchFragment.kitchensToAdd, not this one.
    */
   var  kitchensToAdd  = ArrayList<SearchDataItem>()
    /**
     * Rows shown here: the decoded selected items followed by itemAddToKitchen as the last entry,
     * so a size of 1 means no picked item is left.
     */
    var  items: ArrayList<SearchDataItem>   = ArrayList()
    /**
     * Extra last row, appended in onCreate and again after clear-all; the same instance is reused
     * each time.
     */
    var itemAddToKitchen = SearchDataItem(false, null, null, null)
    /**
     * Read from the createSmartCookingManual argument; true sends the list as a smart cooking
     * record instead of adding it to the kitchen, and null compares as not true.
     */
    var createSmartCookingManual: Boolean? = null
    /**
     * Storage id put into every built IngredientRequest; onCreate maps the argument's -1 default
     * to null.
     */
    var defaultStorageId: Int? = null
    /**
     * Source tag copied into each IngredientRequest; it falls back to MANUAL when the argument is
     * absent.
     */
    var sourceType: String = AddingSourceType.MANUAL.sourceType

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    /**
     * Filled by activityComponent.inject in onCreateView, like repository, so neither may be used
     * before the view is created.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog
    /**
     * Takes the quantity carried by storage and copies it to three places: the local row at the
     * adapter position, the matching entry in SearchFragment.kitchensToAdd and the matching entry
     * in SearchFragment.items. The shared lists are searched by id because their indexes differ
     * from this list's. Both arguments must be non-null, and a shared list with no match is
     * skipped.
     */
    override fun onMinus(storage: SearchDataItem?, position: Int?) {
        items[position!!].defaultSearchingQuantity = storage?.defaultSearchingQuantity!!
        // This local shadows the position parameter; from here on it is the index in
        // SearchFragment.kitchensToAdd.
        val position = getPositionOfItem(storage)
        if (position != -1) {
            val sel = SearchFragment.kitchensToAdd[position]
            sel.defaultSearchingQuantity = storage.defaultSearchingQuantity
            SearchFragment.kitchensToAdd[position] = sel
        }
        val positionItem = getPositionOfItemInItems(storage)
        if (positionItem != -1) {
            SearchFragment.items[positionItem] = SearchFragment.items[positionItem].apply {
                this.defaultSearchingQuantity = storage.defaultSearchingQuantity
            }
        }
        // Redraws the whole list and then refreshes the toolbar count.
        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()
    }

    @Inject
    lateinit var repository: FeedRepository
    /**
     * Same flow as onMinus with the local names swapped: the adapter position updates the local
     * row, and id lookups update the two shared lists.
     */
    override fun onPlus(storage: SearchDataItem?, position: Int?) {
        items[position!!].defaultSearchingQuantity = storage?.defaultSearchingQuantity!!

        val positionItem = getPositionOfItem(storage)

        if (positionItem != -1) {
            val sel =  SearchFragment.kitchensToAdd[positionItem]
            sel.defaultSearchingQuantity = storage.defaultSearchingQuantity
            SearchFragment.kitchensToAdd[positionItem] = sel
        }
        val position = getPositionOfItemInItems(storage)
        if (position != -1) {
            SearchFragment.items[position] = SearchFragment.items[position].apply {
                this.defaultSearchingQuantity = storage.defaultSearchingQuantity
            }
        }

        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()
    }

    /**
     * Finds the row by id, not by the given position, and removes it locally. It drops the row
     * from the shared kitchensToAdd and clears its selected flag in SearchFragment.items so the
     * search screen shows it unselected. Example: with two picked items plus the extra row,
     * deleting one leaves size 2 and the screen stays; deleting the second leaves size 1, which
     * refreshes the search screen and goes back.
     */
    override fun onDelete(storage: SearchDataItem?, position: Int?) {
        val position = getPositionOfItemOnCurrentList(storage!!)
        if (position != -1) {
            items.removeAt(position)
        }
        val positionItem = getPositionOfItem(storage)
        if (positionItem != -1) {
            SearchFragment.kitchensToAdd.removeAt(positionItem)
        }

        val position1 = getPositionOfItemInItems(storage)
        if (position1 != -1) {

            SearchFragment.items[position1] = SearchFragment.items[position1].apply {
                this.selected = false
            }
        }
        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()
        // Only the extra row remains. SearchFragment is looked up by its simple class name tag,
        // and the cast throws if no such fragment is found.
        if (items.size == 1) {
            val f: SearchFragment =
                (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                    SearchFragment::class.simpleName
                ) as SearchFragment
            f.countNumberItemSelectedAndShow()
            val f1: SearchFragment =
                (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                    SearchFragment::class.simpleName
                ) as SearchFragment
            f1.adapter.notifyDataSetChanged()
            activity?.onBackPressed()
        }

    }

    /**
     * Returns the index in SearchFragment.kitchensToAdd of the entry with the same product id
     * (PRODUCT rows) or ingredient id (INGREDIENT rows), or -1. A row of any other headerType, or
     * an entry lacking the compared object, does not match.
     */
    private fun getPositionOfItem(kitchenEffected: SearchDataItem): Int {
        for (i in 0 until  SearchFragment.kitchensToAdd.size) {
            val s =  SearchFragment.kitchensToAdd[i]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && s.product != null) {
                    if (kitchenEffected.product?.id == s.product?.id) {
                        return i
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && s.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == s.ingredient?.id) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * Same matching as getPositionOfItem, run over SearchFragment.items.
     */
    private fun getPositionOfItemInItems(kitchenEffected: SearchDataItem): Int {
        for (i in 0 until  SearchFragment.items.size) {
            val s =  SearchFragment.items[i]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && s.product != null) {
                    if (kitchenEffected.product?.id == s.product?.id) {
                        return i
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && s.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == s.ingredient?.id) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * Same matching over this fragment's own items; onDelete uses it instead of the adapter
     * position.
     */
    private fun getPositionOfItemOnCurrentList(kitchenEffected: SearchDataItem): Int {
        for (i in 0 until  items.size) {
            val s =  items[i]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product != null && s.product != null) {
                    if (kitchenEffected.product?.id == s.product?.id) {
                        return i
                    }
                }
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && s.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == s.ingredient?.id) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * True when SearchFragment.items holds an entry that matches under the same product or
     * ingredient id rules.
     */
    private fun isAdded(kitchenEffected: SearchDataItem): Boolean {

        for (i in 0 until SearchFragment.items.size) {
            val s = SearchFragment.items[i]
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {

                if (kitchenEffected.product != null && s.product != null) {
                    if (kitchenEffected.product?.id == s.product?.id) {
                        return true
                    }
                }


            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient != null && s.ingredient != null) {
                    if (kitchenEffected.ingredient?.id == s.ingredient?.id) {
                        return true
                    }
                }

            }
        }
        return false


    }


    /**
     * Needs at least one picked row besides the extra one; with only the extra row it just goes
     * back. Sets Singleton.isAddItemFromSearch before either request, and logs event 44 only on
     * the kitchen path.
     */
    override fun onAddToKitchenClicked(view: View) {
        if (items.size > 1) {
            Singleton.isAddItemFromSearch = true
            if (createSmartCookingManual == true) {
                createSmartCookingRecord(getSmartCookingRequest(items))
            } else {
                addMultipleIngredientsToUserByUserId(getAddIngredientRequest(items))
                EventTrackManager.eventTrackManager.addEventId(44, (activity as BaseActivity).sharedPreferenceUtilsParent)
            }
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Turns each row with a non-null headerType into one IngredientRequest for the current user
     * and leaves out rows with no headerType. The row's defaultSearchingQuantity becomes pieces,
     * and each request gets only one of ingredient_id or product_id, as text.
     */
    fun getAddIngredientRequest(from: ArrayList<SearchDataItem>): AddIngredientRequest {
        val list = ArrayList<IngredientRequest>()
        val addMultipleIngredientsRequest = AddIngredientRequest()
        from.forEach {

            if (it.headerType != null) {
                val ingredientRequest = IngredientRequest()
                if (it.headerType == HeaderType.INGREDIENT) {
                    ingredientRequest.user_id = KitchenUsecase.getCurrentUserId()
                    // Elvis binds tighter than >, so this reads (size ?: 0) > 0 and skips a null
                    // or empty name list, leaving name unset.
                    if (it.ingredient?.name?.size ?: 0 > 0) {
                        ingredientRequest.name = it.ingredient!!.name!![0].name
                    }
                    ingredientRequest.default_storage_id = it.ingredient?.defaultStorage?.id
                    ingredientRequest.ingredient_id = it.ingredient?.id.toString()
                    ingredientRequest.pieces = it.defaultSearchingQuantity
                    ingredientRequest.unit = it.ingredient?.baseUnit
                    // Assigned after the ingredient's own default storage, so the request carries
                    // defaultStorageId, which is null when no argument was passed.
                    ingredientRequest.default_storage_id = defaultStorageId
                } else if (it.headerType == HeaderType.PRODUCT) {
                    ingredientRequest.user_id = KitchenUsecase.getCurrentUserId()
                    ingredientRequest.name = it.product?.productName
                    ingredientRequest.product_id = it.product?.id.toString()
                    ingredientRequest.pieces = it.defaultSearchingQuantity
                    ingredientRequest.unit = it.product?.unit
                    ingredientRequest.default_storage_id = defaultStorageId
                }
                // The source tag and the list entry are added for both header types.
                ingredientRequest.source = sourceType
                list.add(ingredientRequest)
            }

        }
        addMultipleIngredientsRequest.list = list
        return addMultipleIngredientsRequest
    }

    /**
     * Builds the smart cooking body: one entry per row with a headerType, each marked
     * IngredientType.MADATARY and carrying either the ingredient id or the product id, with no
     * quantity.
     */
    fun getSmartCookingRequest(from: ArrayList<SearchDataItem>): CreateCookingRecordRequest {
        val list = ArrayList<SmartCookingRecordRequest>()
        val smartCookingRequest = CreateCookingRecordRequest()
        from.forEach {

            if (it.headerType != null) {
                val ingredientRequest = SmartCookingRecordRequest()
                ingredientRequest.ingredient_type = IngredientType.MADATARY.ingredientType
                if (it.headerType == HeaderType.INGREDIENT) {
                    ingredientRequest.ingredient_id = it.ingredient?.id
                } else if (it.headerType == HeaderType.PRODUCT) {
                    ingredientRequest.product_id = it.product?.id
                }
                list.add(ingredientRequest)
            }

        }
        smartCookingRequest.ingredients = list
        return smartCookingRequest
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TypeToken keeps the generic element type, so Gson builds SearchDataItem objects rather
        // than maps.
        var gsonType: Type = object : TypeToken<ArrayList<SearchDataItem>>() {}.type
        var jsonSave = arguments?.getString("itemsSmartRecordsRecipes", "")
        createSmartCookingManual =
            arguments?.getBoolean("createSmartCookingManual", false)
        // getInt returns -1 when the key is absent, and let turns that into null; no key gives
        // null, and 5 gives 5.
        defaultStorageId =
            arguments?.getInt("defaultStorageId", -1)
                .let { if (it == -1) null else it }
        sourceType = arguments?.getString("sourceType", AddingSourceType.MANUAL.sourceType)
            ?: AddingSourceType.MANUAL.sourceType
        // Replaces the field's initial empty list; the decoded objects are new instances, separate
        // from those in SearchFragment.items.
        this.items = Gson().fromJson(jsonSave, gsonType)
        // Appending after decoding keeps the extra row last, which the size-minus-one count and
        // the size checks depend on.
        items.add(itemAddToKitchen)
        items.forEach {
            it.modeAddToKitchen = true
        }
        // Resets selection flags on the local copies only; the shared SearchFragment.items entries
        // are left as they are.
        items.forEach { it.selected = false }

    }

    /**
     * Injects dependencies here, so repository and progressBarDialog are usable only from this
     * point, and the hosting activity must be a HomeActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as HomeActivity).activityComponent?.inject(this)
        //ViewModel
        viewModel = ViewModelProviders.of(this).get(HomeDragViewModel::class.java)
        return inflater.inflate(R.layout.fragment_search_ingredients_selected, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBarForMultiSelection()
        val manager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        adapter.spiecesManagementViewInterface = this
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
        // The adapter gets the list including the extra row.
        adapter.swap( items)
        countSelectedItemOnToolBar()
        if (createSmartCookingManual == true) {
            adapter.modeCreateSmartCookingManual = createSmartCookingManual!!
        }
        // Shows the empty message when only the extra row is present.
        showNoItemFound(items.size <= 1)
        adapter.setAddToKitchenInterface(this)
        val recyclerView = binding.recyclerView
        // Scrolls to the last row, the extra one, after a 200 ms delay.
        recyclerView?.postDelayed({
            recyclerView?.smoothScrollToPosition(items.size - 1)

        }, 200)

        (activity as HomeActivity?)!!.hideBottomNavigation()

    }

    /**
     * Shows the dialog, then gives the repository three callbacks: a success callback that
     * receives the response, and two failure callbacks that both show the same snackbar. Each one
     * reaches the UI thread through activity, so if the fragment is detached by then, nothing runs
     * and the dialog stays up.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()
        repository.addMultipleIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    // Update the local kitchen with the added items
                    replaceKitchenIfExistedAndAddForNew(it)
                    val act = (activity as? HomeActivity)
                    if (act != null) {
                        val f: SearchFragment =
                            act.supportFragmentManager.findFragmentByTag(SearchFragment::class.simpleName) as SearchFragment
                        // Resets the search screen before navigating away with popFragment(2).
                        f.resetSearchingState()

                        act.popFragment(2)
                        // Passes the number of requests sent, which counts only rows that had a
                        // headerType.
                        act.showDialogFirstTimeAddProductToKitchenIfNeed(addMultipleIngredientsRequest.list.size)
                    }
                }
            },
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.ms_fail_add_items_to_kitchen)
                    )
                }
            },
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.ms_fail_add_items_to_kitchen)
                    )
                }
            })
    }

    /**
     * Unlike the kitchen path, the repository call starts on a new plain thread, and its callbacks
     * return to the UI thread through activity. On success it pops, then opens
     * SmartRecordsRecipesFragment for the record id in the response.
     */
    fun createSmartCookingRecord(createCookingRecordRequest: CreateCookingRecordRequest) {
        progressBarDialog.show()
        Thread {
            repository.createSmartCookingRecord(
                createCookingRecordRequest,
                {
                    (activity)?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.smart_cooking_record_created)
                        )
                        // Wrapped so that a missing SearchFragment or a failed cast is only logged
                        // and navigation still goes ahead.
                        try {
                            val f: SearchFragment =
                                (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                                    SearchFragment::class.simpleName
                                ) as SearchFragment
                            f.resetSearchingState()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        (activity as HomeActivity?)!!.popFragment(2)
                        // it.data?.id may be null; it is passed to newInstance as it is.
                        val fragment = SmartRecordsRecipesFragment.newInstance(0, it.data?.id)
                        (activity as HomeActivity).pushFragment(fragment)

                    }
                },
                {
                    (activity)?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.fail_create_smart_cooking)
                        )
                    }
                },
                {
                    (activity)?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.fail_create_smart_cooking)
                        )
                    }
                })
        }.start()
    }

    /**
     * Toggles a local row's selection and copies the change into the local kitchensToAdd; remove
     * finds the entry through SearchDataItem equality.
     */
    private fun notifyItemSelected(sel: Int) {
        items[sel].selected =  !items[sel].selected
        if (items[sel].selected) {
           kitchensToAdd.add(items[sel])
        } else {
            kitchensToAdd.remove(items[sel])
        }
        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()

    }

    /**
     * The title shows items.size - 1 so the extra row is not counted: three picked items plus the
     * extra row give 3. withStarted defers the update so binding is read only once the lifecycle
     * is at least started.
     */
    private fun countSelectedItemOnToolBar() {
        lifecycleScope.launch {
            lifecycle.withStarted {
                binding.toolbarSearch.title =
                    String.format(getString(R.string.number_selected_format), items.size -1)
            }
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
     * Rebuilds the toolbar menu. Any menu item click clears everything, since the clicked menuItem
     * is ignored. The close icon refreshes SearchFragment's adapter before going back so
     * unselected rows redraw.
     */
    private fun setUpToolBarForMultiSelection() {
        binding.toolbarSearch.menu.clear()
        binding.toolbarSearch.title = getString(R.string.selected_items)
        with(AppUtils) { binding.toolbarSearch.changeToolbarOverflowIcon() }
        binding.toolbarSearch.inflateMenu(R.menu.kitchen_menu_search_selected)
        binding.toolbarSearch.setOnMenuItemClickListener { menuItem ->
            doClearAllAction()
            true
        }
        binding.toolbarSearch.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbarSearch.setNavigationOnClickListener { view ->
            val f: SearchFragment =
                (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                    SearchFragment::class.simpleName
                ) as SearchFragment
            f.adapter.notifyDataSetChanged()
            activity?.onBackPressed()

        }

    }
    /**
     * For each local row, removes its match from SearchFragment.kitchensToAdd and unselects its
     * match in SearchFragment.items; rows that match nothing are passed over. It then resets the
     * local list to only the extra row and goes back.
     */
    private fun doClearAllAction() {
        items.forEach {
            val positionItem = getPositionOfItem(it)
            if (positionItem != -1) {
                SearchFragment.kitchensToAdd.removeAt(positionItem)
            }
            val position = getPositionOfItemInItems(it)
            if (position != -1) {

                // getOrNull guards the index, and the entry is written back at the same position.
                SearchFragment.items.getOrNull(position)?.apply {
                    this.selected = false
                    SearchFragment.items[position] = this
                }
            }
        }
        items.clear()
        // Re-adds the same extra row so the list keeps its extra last entry.
        items.add(itemAddToKitchen)
        items.forEach {
            it.modeAddToKitchen = true
            it.selected = false
        }
        adapter.notifyDataSetChanged()
        countSelectedItemOnToolBar()
        activity?.onBackPressed()
    }


    companion object {
        /**
         * Stores only the instance number under its key; the keys onCreate reads are not put here.
         */
        fun newInstance(instance: Int): SelectedSearchItemsFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            val fragment = SelectedSearchItemsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reports the click as handled without acting on it.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {

        return true
    }

    /**
     * Runs on back press after the base handling. If SearchFragment still counts items to add, its
     * multi-selection mode is switched back on; then its selection count and list are refreshed.
     * SearchFragment is fetched by tag before each use, and the cast throws if it is absent.
     */
    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        val f: SearchFragment =
            (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                SearchFragment::class.simpleName
            ) as SearchFragment
        val selectedKitchens: Int = f.countKitchentToAdd()
        if (selectedKitchens > 0) {
            val f: SearchFragment =
                (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                    SearchFragment::class.simpleName
                ) as SearchFragment
            f.multiSelectionModeInternal.multiSelectionModeEnabled = true
        }
        val f1: SearchFragment =
            (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                SearchFragment::class.simpleName
            ) as SearchFragment
        f1.countNumberItemSelectedAndShow()
        val f2: SearchFragment =
            (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                SearchFragment::class.simpleName
            ) as SearchFragment
        f2.adapter.notifyDataSetChanged()
    }
}
