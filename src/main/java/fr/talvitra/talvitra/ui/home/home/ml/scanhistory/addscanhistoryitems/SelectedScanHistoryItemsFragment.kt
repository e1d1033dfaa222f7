/*
 * Shows the scan-history entries the user picked and lets them change quantities, remove entries,
 * and send the list to the kitchen or to a shopping list. The entries come as JSON in the
 * arguments; onCreate adds one or two button rows after them, and extraItemCount records how many.
 * Every quantity change or delete is copied into ScanHistoryFragment's shared kitchensToAdd and
 * items lists, matched by id and scan date, and that fragment's adapter is refreshed so both
 * screens agree. The add actions turn the remaining entries into one AddIngredientRequest and send
 * it through FeedRepository. On success the activity reloads and pops fragments. On failure a
 * message is shown.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory.addscanhistoryitems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.eventtrack.EventTrackingType
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.HeaderType
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryAdapter
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryDataItem
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.Singleton
import javax.inject.Inject

class SelectedScanHistoryItemsFragment : BaseFragment(), ScanHistoryButtonAddViewHolder.AddToKitchenInterface,
    SpiecesManagementView.SpiecesManagementScanInterface {

    /**
     * fields
     */
    private val binding: FragmentSearchIngredientsSelectedBinding by viewBinding(
        FragmentSearchIngredientsSelectedBinding::bind
    )

    /**
     * Number of button rows added after the real entries in items, so 0, 1 or 2. Every count of
     * real entries subtracts it, and items.size == extraItemCount means nothing real is left.
     */
    private var extraItemCount = 0

    /**
     * injected vars
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    /**
     * One adapter serves the whole list, both entry rows and button rows, and it reports quantity
     * and delete events back to this fragment.
     */
    var adapter = ScanHistoryAdapter()

    /**
     * Holds the real entries first and then the button rows, so the indices of real entries match
     * adapter positions.
     */
    var items = arrayListOf<ScanHistoryDataItem>()

    /**
     * Rows that carry no product and only mark where the add-to-kitchen and add-to-shopping-list
     * buttons are drawn.
     */
    private val itemAddToKitchen = ScanHistoryDataItem(false, null, isAddToKitchen = true)

    private val itemAddToSl = ScanHistoryDataItem(false, null, isAddToSl = true)

    /**
     * Written into the source of every IngredientRequest that getAddIngredientRequest builds.
     */
    var sourceType = AddingSourceType.SCAN_BARCODE.sourceType

    /**
     * Called by the adapter after a quantity decrease; item carries the new defaultQuantity and
     * position is its row index here. Both must be non-null, or the !! operators throw.
     */
    override fun onMinus(item: ScanHistoryDataItem?, position: Int?) {
        items[position!!].defaultQuantity = item?.defaultQuantity!!

        // The same quantity is copied into ScanHistoryFragment.kitchensToAdd and
        // ScanHistoryFragment.items, so its selection keeps the value after this screen closes. An
        // index of -1 means the entry is missing from that list and it is left alone.
        val pos = getPositionOfItem(item)
        if (pos != -1) {
            val itemCurrent = ScanHistoryFragment.kitchensToAdd[pos]
            itemCurrent.defaultQuantity = item.defaultQuantity
            ScanHistoryFragment.kitchensToAdd[pos] = itemCurrent
        }

        val posOF = getPositionOfItemInItems(item)
        if (posOF != -1) {
            val itemCurrent = ScanHistoryFragment.items[posOF]
            itemCurrent.defaultQuantity = item.defaultQuantity
            ScanHistoryFragment.items[posOF] = itemCurrent
        }

        // Both adapters are refreshed because the same entry is shown in this list and in
        // ScanHistoryFragment's list. The safe casts skip the second refresh if the host activity
        // or that fragment is not found.
        adapter.notifyDataSetChanged()

        countSelectedItemOnToolBar()

        ((activity as? LiveBarcodeScanningActivity)
            ?.supportFragmentManager
            ?.findFragmentByTag(ScanHistoryFragment::class.simpleName) as? ScanHistoryFragment)
            ?.adapter?.notifyDataSetChanged()
    }

    /**
     * Works like onMinus but is called after a quantity increase; the new value is copied into the
     * same three lists.
     */
    override fun onPlus(item: ScanHistoryDataItem?, position: Int?) {
        items[position!!].defaultQuantity = item?.defaultQuantity!!

        val pos = getPositionOfItem(item)
        if (pos != -1) {
            val itemCurrent = ScanHistoryFragment.kitchensToAdd[pos]
            itemCurrent.defaultQuantity = item.defaultQuantity
            ScanHistoryFragment.kitchensToAdd[pos] = itemCurrent
        }

        val posOF = getPositionOfItemInItems(item)
        if (posOF != -1) {
            val itemCurrent = ScanHistoryFragment.items[posOF]
            itemCurrent.defaultQuantity = item.defaultQuantity
            ScanHistoryFragment.items[posOF] = itemCurrent
        }

        adapter.notifyDataSetChanged()

        countSelectedItemOnToolBar()
        ((activity as? LiveBarcodeScanningActivity)
            ?.supportFragmentManager
            ?.findFragmentByTag(ScanHistoryFragment::class.simpleName) as? ScanHistoryFragment)
            ?.adapter?.notifyDataSetChanged()
    }

    /**
     * Searches ScanHistoryFragment.items with the same rule as getPositionOfItem and returns the
     * first index that matches. For example, a PRODUCT entry with product_id 7 matches only a row
     * whose product_id is 7 and whose scanned_date is equal, so the same product scanned at two
     * times gives two separate rows. A header type other than PRODUCT or INGREDIENT never matches
     * and gives -1.
     */
    private fun getPositionOfItemInItems(kitchenEffected: ScanHistoryDataItem): Int {
        for (i in 0..ScanHistoryFragment.items.size - 1) {
            val itemKit = ScanHistoryFragment.items[i]
            var canDoTheSubstitution = false
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product_id != null && itemKit.product_id != null && kitchenEffected.product_id == itemKit.product_id && kitchenEffected.scanned_date == itemKit.scanned_date)
                    canDoTheSubstitution = true
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient_id != null && itemKit.ingredient_id != null && kitchenEffected.ingredient_id == itemKit.ingredient_id && kitchenEffected.scanned_date == itemKit.scanned_date)
                    canDoTheSubstitution = true
            }
            if (canDoTheSubstitution) {
                return i
            }
        }

        return -1
    }

    /**
     * Removes the entry from this list and from kitchensToAdd, and marks it as not selected in
     * ScanHistoryFragment.items. The lookups compare by id and date rather than by the position
     * argument, so a list that has shifted still loses the right row.
     */
    override fun onDelete(item: ScanHistoryDataItem?, position: Int?) {
        val pos = getPositionOfItemOnCurrentList(item!!)
        if (pos != -1) {
            items.removeAt(pos)
        }
        val posKitchenToAdd = getPositionOfItem(item)
        if (posKitchenToAdd != -1) {
            ScanHistoryFragment.kitchensToAdd.removeAt(posKitchenToAdd)
        }

        val posOF = getPositionOfItemInItems(item)
        if (posOF != -1) {
            val itemCurrent = ScanHistoryFragment.items[posOF]
            itemCurrent.selected = false
            ScanHistoryFragment.items[posOF] = itemCurrent
        }

        adapter.notifyDataSetChanged()

        countSelectedItemOnToolBar()
        ((activity as LiveBarcodeScanningActivity)
            .supportFragmentManager
            .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
            .let {
                it.adapter.notifyDataSetChanged()
                it.countNumberItemSelectedAndShow()
            }
        // Only button rows are left. ScanHistoryFragment's count and list are refreshed and the
        // screen closes, because nothing is left to submit.
        if (items.size == extraItemCount) {
            ((activity as LiveBarcodeScanningActivity)
                .supportFragmentManager
                .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
                .let {
                    it.countNumberItemSelectedAndShow()
                }
            ((activity as LiveBarcodeScanningActivity)
                .supportFragmentManager
                .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
                .let {
                    it.adapter.notifyDataSetChanged()
                }
            activity?.onBackPressed()
        }
    }

    /**
     * Index in ScanHistoryFragment.kitchensToAdd of the entry with the same header type, the same
     * non-null product_id or ingredient_id, and the same scanned_date, or -1 if none.
     */
    private fun getPositionOfItem(kitchenEffected: ScanHistoryDataItem): Int {
        for (i in 0..ScanHistoryFragment.kitchensToAdd.size - 1) {
            val itemKit = ScanHistoryFragment.kitchensToAdd[i]
            var canDoTheSubstitution = false
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product_id != null && itemKit.product_id != null && kitchenEffected.product_id == itemKit.product_id && kitchenEffected.scanned_date == itemKit.scanned_date)
                    canDoTheSubstitution = true
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient_id != null && itemKit.ingredient_id != null && kitchenEffected.ingredient_id == itemKit.ingredient_id && kitchenEffected.scanned_date == itemKit.scanned_date)
                    canDoTheSubstitution = true
            }
            if (canDoTheSubstitution) {
                return i
            }
        }

        return -1
    }

    /**
     * The same matching rule applied to this fragment's own items list. It is used by onDelete so
     * that the row removed is the one with this identity, whatever position the adapter reported.
     */
    private fun getPositionOfItemOnCurrentList(kitchenEffected: ScanHistoryDataItem): Int {
        for (i in 0..items.size - 1) {
            val itemKit = items[i]
            var canDoTheSubstitution = false
            if (kitchenEffected.headerType == HeaderType.PRODUCT) {
                if (kitchenEffected.product_id != null && itemKit.product_id != null && kitchenEffected.product_id == itemKit.product_id && kitchenEffected.scanned_date == itemKit.scanned_date)
                    canDoTheSubstitution = true
            } else if (kitchenEffected.headerType == HeaderType.INGREDIENT) {
                if (kitchenEffected.ingredient_id != null && itemKit.ingredient_id != null && kitchenEffected.ingredient_id == itemKit.ingredient_id && kitchenEffected.scanned_date == itemKit.scanned_date)
                    canDoTheSubstitution = true
            }
            if (canDoTheSubstitution) {
                return i
            }
        }

        return -1
    }


    /**
     * Sends the list only when at least one real entry exists beyond the button rows. Otherwise it
     * just goes back. Singleton.isAddItemFromSearch is set before the request is sent.
     */
    override fun onAddToKitchenClicked(view: View) {
        if (items.size > extraItemCount) {
            EventTrackManager.eventTrackManager.addEventId(
                EventTrackingType.UserAddToKitchenFromPrevScannedItems.eventType,
                (activity as BaseActivity).sharedPreferenceUtilsParent
            )
            Singleton.isAddItemFromSearch = true
            addMultipleIngredientsToUserByUserId(getAddIngredientRequest(items))
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Shows the progress dialog and calls the repository with three callbacks: one for success and
     * two for failure. Each callback posts its UI work to the main thread with runOnUiThread; if
     * activity is already null, that work, including the dialog dismiss, is skipped.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()
        repository.addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                ((activity as LiveBarcodeScanningActivity)
                    .supportFragmentManager
                    .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
                    .resetSearchingState()
                (activity as LiveBarcodeScanningActivity).setReloadAllResult()
                (activity as LiveBarcodeScanningActivity).popFragment(2)
                // The message is chosen by the number of requests sent. For example, 3 entries use
                // sms_add_multiple with 3 filled in, and 1 entry uses sms_add_single.
                if (addMultipleIngredientsRequest.list.size > 1) {
                    (activity as LiveBarcodeScanningActivity).showMessage(
                        String.format(
                            getString(R.string.sms_add_multiple),
                            addMultipleIngredientsRequest.list.size
                        )
                    )
                } else {
                    (activity as LiveBarcodeScanningActivity).showMessage(
                        String.format(
                            getString(R.string.sms_add_single),
                            addMultipleIngredientsRequest.list.size
                        )
                    )
                }
            }
        }, {
            // Both failure callbacks dismiss the dialog and show the same generic message,
            // whatever error they were given.
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as LiveBarcodeScanningActivity).showMessage(getString(R.string.ms_fail_add_items_to_kitchen))
            }
        }, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as LiveBarcodeScanningActivity).showMessage(getString(R.string.ms_fail_add_items_to_kitchen))
            }
        })
    }

    /**
     * Checks that a real entry exists, then asks for a shopping list. The id from that callback
     * goes, with !!, to addMultipleShoppingIngredientsToUserByUserId, so a null id throws.
     */
    override fun onAddToSlClicked(view: View) {
        if (items.size > extraItemCount) {
            processSelectShoppingList {

                EventTrackManager.eventTrackManager.addEventId(
                    EventTrackingType.UserAddToSLFromPrevScannedItems.eventType,
                    (activity as BaseActivity).sharedPreferenceUtilsParent
                )
                addMultipleShoppingIngredientsToUserByUserId(getAddIngredientRequest(items), it!!)

            }
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Builds one IngredientRequest per entry in from, filling ingredient_id or product_id (as
     * strings) by header type, with pieces from defaultQuantity and source from sourceType.
     */
    fun getAddIngredientRequest(from: ArrayList<ScanHistoryDataItem>): AddIngredientRequest {
        val list = arrayListOf<IngredientRequest>()
        val addIngredientRequest = AddIngredientRequest()
        for (i in from) {
            // Entries with a null headerType are skipped. A header type other than INGREDIENT or
            // PRODUCT still adds a request, with only source set.
            i.headerType?.let { headerType ->
                val ingredientRequest = IngredientRequest()
                if (i.headerType == HeaderType.INGREDIENT) {
                    ingredientRequest.ingredient_id = i.ingredient_id.toString()
                    ingredientRequest.pieces = i.defaultQuantity
                } else if (i.headerType == HeaderType.PRODUCT) {
                    ingredientRequest.product_id = i.product_id.toString()
                    ingredientRequest.pieces = i.defaultQuantity

                }
                ingredientRequest.source = sourceType
                list.add(ingredientRequest)
            }
        }
        addIngredientRequest.list = list
        return addIngredientRequest
    }

    /**
     * Works like the kitchen version but adds to the shopping list given by selectedListId, and
     * passes each failure's payload to showErrors or showGeneralNetworkError.
     */
    fun addMultipleShoppingIngredientsToUserByUserId(
        addMultipleIngredientsRequest: AddIngredientRequest,
        selectedListId: Int
    ) {
        progressBarDialog.show()
        repository.addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest, {
            activity?.runOnUiThread {
                // Each callback does its UI work only while the fragment is still attached,
                // because getString and the activity casts would fail once it has been detached.
                if (isAdded) {
                    progressBarDialog.dismiss()

                    ((activity as LiveBarcodeScanningActivity)
                        .supportFragmentManager
                        .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
                        .resetSearchingState()
                    (activity as LiveBarcodeScanningActivity).setReloadAllResult()
                    (activity as LiveBarcodeScanningActivity).popFragment(2)
                    val size = addMultipleIngredientsRequest.list.size
                    if (size > 1) {
                        (activity as LiveBarcodeScanningActivity).showMessage(
                            String.format(
                                getString(R.string.sms_add_multiple_shopping),
                                size
                            )
                        )
                    } else {
                        (activity as LiveBarcodeScanningActivity).showMessage(
                            String.format(
                                getString(R.string.sms_add_single_shopping),
                                size
                            )
                        )
                    }
                }
            }
        }, {
            activity?.runOnUiThread {
                if (isAdded) {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showErrors(it)
                }
            }
        }, {
            activity?.runOnUiThread {
                if (isAdded) {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showGeneralNetworkError(it)
                }

            }
        }, selectedListId)

    }

    /**
     * The title counts only real entries. For example, 4 entries plus 2 button rows give
     * items.size 6, and the title shows 4.
     */
    private fun countSelectedItemOnToolBar() {
        binding.toolbarSearch.title = String.format(
            getString(R.string.number_selected_format),
            items.size - extraItemCount
        )
    }

    /**
     * Replaces the toolbar menu with the selected-items menu. The close icon goes back with no
     * other changes.
     */
    private fun setUpToolBarForMultiSelection() {
        binding.toolbarSearch.menu.clear()
        binding.toolbarSearch?.setTitle(getString(R.string.selected_items))
        with(AppUtils) {
            binding.toolbarSearch.changeToolbarOverflowIcon()
        }
        binding.toolbarSearch?.inflateMenu(R.menu.kitchen_menu_search_selected)
        // Every menu item runs clear-all, because the listener does not check which item was
        // tapped.
        binding.toolbarSearch?.setOnMenuItemClickListener {
            doClearAllAction()
            true // return true if the event was handled
        }
        binding.toolbarSearch.setNavigationIcon(R.drawable.ic_close_big)
        binding.toolbarSearch.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

    }

    /**
     * Empties kitchensToAdd and deselects every row in ScanHistoryFragment.items. It then
     * refreshes that fragment's list and count, and closes this screen.
     */
    private fun doClearAllAction() {
        ScanHistoryFragment.kitchensToAdd.clear()
        for (i in ScanHistoryFragment.items) {
            i.selected = false
        }
        ((activity as LiveBarcodeScanningActivity)
            .supportFragmentManager
            .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
            .let {
                it.adapter.notifyDataSetChanged()
                it.countNumberItemSelectedAndShow()
            }
        activity?.onBackPressed()
    }

    /**
     * On back, ScanHistoryFragment's list is always refreshed. Its selection count is shown again
     * only when countKitchentToAdd reports more than zero.
     */
    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        val countKitchenToAdd = ((activity as LiveBarcodeScanningActivity)
            .supportFragmentManager
            .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
            .countKitchentToAdd()
        if (countKitchenToAdd > 0) {
            ((activity as LiveBarcodeScanningActivity)
                .supportFragmentManager
                .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
                .let {
                    it.countNumberItemSelectedAndShow()
                }
        }
        ((activity as LiveBarcodeScanningActivity)
            .supportFragmentManager
            .findFragmentByTag(ScanHistoryFragment::class.simpleName) as ScanHistoryFragment)
            .adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Stores instance under the argument key given here. The entries that onCreate reads are
         * under a different key, itemsSmartRecordsRecipes.
         */
        fun newInstance(instance: Int): SelectedScanHistoryItemsFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance) // Bundle of arguments
            val fragment = SelectedScanHistoryItemsFragment()
            fragment.arguments = args // Set the args Bundle
            return fragment
        }
    }

    /**
     * Rebuilds the entries from the itemsSmartRecordsRecipes JSON, then adds the button rows the
     * activity allows. The button rows must come after the entries, because the index and count
     * logic treats the last extraItemCount rows as buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listType = object : TypeToken<ArrayList<ScanHistoryDataItem>>() {}.type
        val itemsSmartRecordsRecipesJson = arguments?.getString("itemsSmartRecordsRecipes", "")
        items = Gson().fromJson(itemsSmartRecordsRecipesJson, listType)

        val canAddToKitchen =
            LiveBarcodeScanningActivity.showAddToKitchen(activity)
        val canAddToSl = LiveBarcodeScanningActivity.showAddToShopping(activity)
        // Each allowed button row is added once and counted. With both allowed, the kitchen row
        // comes before the shopping-list row.
        if (canAddToKitchen) {
            items.add(itemAddToKitchen)
            extraItemCount++
        }
        if (canAddToSl) {
            items.add(itemAddToSl)
            extraItemCount++
        }
        // Every row, button rows included, is set to add-to-kitchen mode and marked not selected,
        // so the adapter shows this list's layout and not checkboxes.
        items.forEach {
            it.modeAddToKitchen = true
            it.selected = false
        }
    }

    /**
     * Dependencies are injected here, before the layout is inflated, so progressBarDialog,
     * repository and sharedPreferences are set before onViewCreated or any click handler uses
     * them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as LiveBarcodeScanningActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_search_ingredients_selected, container, false)
    }

    /**
     * Connects the adapter to this fragment for quantity, delete and add-button events, gives it
     * items, and sets the toolbar count.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBarForMultiSelection()
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        adapter.spiecesManagementInterface = this
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)
        adapter.swap(items)
        countSelectedItemOnToolBar()
        adapter.setAddToKitchenInterface(this)

        val recyclerView = binding.recyclerView
        // After 200 ms the list scrolls to the first button row. For example, 3 entries plus 2
        // buttons scroll to position 3, the add-to-kitchen row.
        recyclerView.postDelayed({
            recyclerView.smoothScrollToPosition(items.size - extraItemCount)
        }, 200)
    }
}
