/*
 * Shows a paged list of the user's past scans, lets the user select several of them, and passes
 * the selection on to a follow-up fragment. onViewCreated sets up the toolbar, the list and a
 * scroll listener, then loads page 1 on a background thread through the repository. Each response
 * is mapped to ScanHistoryDataItem rows and appended to the shared items list. Selection is then
 * restored from kitchensToAdd before the adapter is refreshed. Both lists live in the companion
 * object, so every instance shares them and only newInstance resets them. Taps toggle rows in
 * kitchensToAdd, and the add action sends that list as JSON to the next fragment.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ScanHistoryResponse
import fr.talvitra.talvitra.api.response.toProduct
import fr.talvitra.talvitra.databinding.FragmentScanHistoryBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.addscanhistoryitems.SelectedScanHistoryItemsFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchDataItem
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import javax.inject.Inject

class ScanHistoryFragment : BaseFragment() {

    companion object {
        /**
         * Rows the user has selected. Entries are added by reference from items, but after a
         * reload they are matched to the new rows by id rather than by identity.
         */
        var kitchensToAdd: ArrayList<ScanHistoryDataItem> = arrayListOf()
        /**
         * All rows shown by the adapter, with the product header first, followed by the pages
         * loaded so far.
         */
        var items: ArrayList<ScanHistoryDataItem> = arrayListOf()

        /**
         * Clears both shared lists, so a screen created here starts with no rows and no selection.
         * An instance built any other way inherits whatever the previous one left behind.
         */
        fun newInstance(): ScanHistoryFragment {
            val args = Bundle()
            kitchensToAdd = arrayListOf()
            items = arrayListOf()
            val fragment = ScanHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var lastVisibleItem: Int = 0
    /**
     * True while a page request is in flight, which stops the scroll listener from firing
     * onLoadMore again. Every request callback clears it, and onLoadMore clears it when no pages
     * remain.
     */
    private var loading = false
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog


    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    private var totalItemCount: Int = 0

    private val binding: FragmentScanHistoryBinding by viewBinding()

    var adapter = ScanHistoryAdapter()
    /**
     * A single header instance, inserted once at the top of the list by
     * mappingFromResponseToScanHistoryDataItem.
     */
    private val headerProduct = ScanHistoryDataItem(true, HeaderType.PRODUCT)


    private val ITEM_PER_PAGE = 25
    private val DEFAULT_START_PAGE = 1
    private val DEFAULT_TOTAL_PAGE = 1
    private var curentPageOfProduct = 1//startPagination at 1 instead of 0
    /**
     * Replaced by data.totalPages on every successful response. Until the first response arrives
     * it stays at 1, so onLoadMore requests nothing further.
     */
    private var totalPagesOfProduct = 1
    /**
     * The next page is requested once the last visible row is within this many rows of the end.
     * For example, with 25 rows loaded, row 13 being visible gives 25 <= 13 + 12, which triggers a
     * load.
     */
    private val visibleThreshold = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must happen here, before onViewCreated uses the injected fields. The cast
        // requires the host activity to be a BaseActivity.
        super.onCreate(savedInstanceState)
        (activity as BaseActivity).activityComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated by hand, and the viewBinding delegate later binds to this same view
        // when binding is first read.
        return inflater.inflate(R.layout.fragment_scan_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBarForMultiSelection()
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

        // A tap and a long press both toggle the row's selection in the same way.
        adapter.setClickListener { position -> onClick(position) }

        adapter.setOnInfoClicked {
            showKitchenContentPage(it)
        }

        adapter.setLongClickListener { position -> onClick(position) }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // These values are read on every scroll, so appended pages move the trigger point
                // further down the list.
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    // End has been reached
                    loading = true
                    onLoadMore()
                }
            }
        })

        binding.addIngredients.setSafeOnClickListener {
            addActionsClickedShowSelectedItems()
        }
        loadScanHistoryProducts()
    }


    private fun onClick(position: Int) {
        // A position of -1 is ignored, so the selection and the count bar stay as they are.
        if (position == -1)
            return
        notifyItemSelected(position)
        countNumberItemSelectedAndShow()
    }

    /**
     * Opens the detail screen for the row's product, with flags for the manual-search mode and for
     * hiding the add-to-planner action. The screen is started from the activity, so its result
     * goes to the activity's request code and not to this fragment.
     */
    private fun showKitchenContentPage(kitchen: ScanHistoryDataItem) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra(
            "detail:EXTRA_SEARCH_DATA_ITEM",
            SearchDataItem(product = kitchen.product)
        )
        intent.putExtra("detail:SEARCH_MANUAL", true)
        intent.putExtra("detail:extra_hide_add_to_planner", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(
            intent,
            HomeActivity.REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_SHOPPING
        )
    }

    /**
     * Keeps the bottom count bar and the toolbar add action in step with kitchensToAdd. The size
     * is used both to pick the plural form and as its format argument, so 3 selected rows give the
     * "3" form of the string.
     */
    fun countNumberItemSelectedAndShow() {
        if (kitchensToAdd.size > 0) {
            binding.addIngredients.visibility = View.VISIBLE
            binding.itemCount.text = resources.getQuantityString(
                R.plurals.numberOfItem,
                kitchensToAdd.size,
                kitchensToAdd.size
            )

            val menu = binding.toolbarPastScanned.menu
            if (menu != null) {
                val item = menu.findItem(R.id.action_add)
                item?.setVisible(true)
            }
        } else {
            binding.addIngredients.visibility = View.GONE
            val menu = binding.toolbarPastScanned.menu
            if (menu != null) {
                val item = menu.findItem(R.id.action_add)
                item?.setVisible(false)
            }
        }
    }


    private fun addActionsClickedShowSelectedItems() {
        val bundle = Bundle()
        // The TypeToken keeps the generic element type, so Gson writes the list as
        // ScanHistoryDataItem objects.
        val type = object : TypeToken<ArrayList<ScanHistoryDataItem>>() {}.type
        bundle.putString("itemsSmartRecordsRecipes", Gson().toJson(kitchensToAdd, type))
        (activity as LiveBarcodeScanningActivity).pushFragment(
            SelectedScanHistoryItemsFragment.newInstance(0).apply {
                arguments = bundle
            }
        )
    }

    ///pagination code
    private fun onLoadMore() {
        // With page 2 of 3 loaded, this moves to page 3 and fetches it. At page 3 of 3 it only
        // clears loading, so later scrolls check again without sending a request.
        if (curentPageOfProduct < totalPagesOfProduct) {
            curentPageOfProduct++
            loadScanHistoryProducts()
        } else {
            binding.progressBar.visibility = View.GONE
            loading = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies selected flags and quantities from kitchensToAdd to the rows, so changes made
        // while away show up on return.
        reSelectedOldItems()
    }

    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        // Backing out drops the whole shared selection and hides the count bar.
        kitchensToAdd.clear()
        countNumberItemSelectedAndShow()
    }

    /**
     * Header rows are skipped. Otherwise the row's flag is flipped. A row that is now unselected,
     * or that already matches an entry by the isAdded rules, has its quantity reset to 1 and is
     * removed; any other row is appended. The whole list is then redrawn, even when the position
     * is out of range.
     */
    private fun notifyItemSelected(position: Int) {
        if (position < items.size) {
            val kitchenEffected: ScanHistoryDataItem = items[position]
            if (kitchenEffected.isHeader) return
            val kitchenEffected2: ScanHistoryDataItem = items[position]
            kitchenEffected.selected = !kitchenEffected.selected
            if (!kitchenEffected.selected || isAdded(kitchenEffected2)) {
                kitchenEffected2.defaultQuantity = 1
                kitchensToAdd.remove(kitchenEffected2)
            } else {
                kitchensToAdd.add(kitchenEffected2)
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * This overload takes an item, unlike Fragment's isAdded property, which
     * loadScanHistoryProducts checks. Products match on product_id and scanned_date, so one
     * product scanned on two days counts as two entries. Ingredients match on ingredient_id alone.
     * A null id never matches.
     */
    private fun isAdded(kitchenEffected: ScanHistoryDataItem): Boolean {
        for (i in kitchensToAdd.indices) {
            val kitchen = kitchensToAdd[i]
            //compare item selected from items list with kitchenToadd list
            if (kitchenEffected.headerType === HeaderType.PRODUCT) {
                ///if we have item we are making sure that products have not been scanned on same day
                if (kitchenEffected.product_id != null && kitchen.product_id != null) {
                    if (kitchenEffected.product_id == kitchen.product_id) {
                        if (kitchenEffected.scanned_date == kitchen.scanned_date)
                            return true
                    }
                }


            } else if (kitchenEffected.headerType === HeaderType.INGREDIENT && kitchenEffected.ingredient_id != null && kitchen.ingredient_id != null) {
                if (kitchenEffected.ingredient_id == kitchen.ingredient_id) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Applies the same matching rules as isAdded, but returns the index in kitchensToAdd, or -1
     * when nothing matches.
     */
    private fun getPositionOfItem(kitchenEffected: ScanHistoryDataItem): Int {
        for (i in kitchensToAdd.indices) {
            val kitchen = kitchensToAdd[i]
            //compare item selected from items list with kitchenToadd list
            if (kitchenEffected.headerType === HeaderType.PRODUCT) {
                ///if we have item we are making sure that products have not been scanned on same day
                if (kitchenEffected.product_id != null && kitchen.product_id != null) {
                    if (kitchenEffected.product_id == kitchen.product_id) {
                        if (kitchenEffected.scanned_date == kitchen.scanned_date)
                            return i
                    }
                }


            } else if (kitchenEffected.headerType === HeaderType.INGREDIENT && kitchenEffected.ingredient_id != null && kitchen.ingredient_id != null) {
                if (kitchenEffected.ingredient_id == kitchen.ingredient_id) {
                    return i
                }
            }
        }
        return -1
    }


    private fun addHeadersAndShowProductData(products: ArrayList<ScanHistoryDataItem>) {
        // Page 1 replaces the rows and later pages are appended. Selection is restored before the
        // swap so that the adapter draws the checked state.
        if (curentPageOfProduct == DEFAULT_START_PAGE)
            items.clear()
        items.addAll(products)
        reSelectedOldItems()
        adapter.swap(items)
        countNumberItemSelectedAndShow()
    }


    private fun reSelectedOldItems() {
        // This is the same list, not a copy. The rules mirror isAdded but ignore headerType, and
        // every row that matches gets its flag set and its quantity copied over.
        val kitchensSelected: ArrayList<ScanHistoryDataItem> = kitchensToAdd
        for (i in kitchensSelected.indices) {
            val kitchenSelected = kitchensSelected[i]
            for (j in items.indices) {
                if (kitchenSelected.product_id != null && kitchenSelected.product_id == items.get(j).product_id && kitchenSelected.scanned_date == items.get(
                        j
                    ).scanned_date
                ) {
                    items.get(j).selected = true
                    items.get(j).defaultQuantity = kitchenSelected.defaultQuantity
                } else if (kitchenSelected.ingredient_id != null && kitchenSelected.ingredient_id == items.get(
                        j
                    ).ingredient_id
                ) {
                    items.get(j).defaultQuantity = kitchenSelected.defaultQuantity
                    items.get(j).selected = true
                }
            }
        }
    }

    private fun loadScanHistoryProducts() {
        binding.progressBar.visibility = View.VISIBLE
        // The request runs on a new thread. Each callback checks that the fragment is still
        // attached and moves its view work to the UI thread.
        Thread {
            repository.getScanHistory(
                ITEM_PER_PAGE,
                curentPageOfProduct,
                { data ->
                    if (isAdded) {
                        // Set before the UI post, so the next onLoadMore sees the updated total.
                        totalPagesOfProduct = data.totalPages
                        activity?.runOnUiThread {
                            data.data?.let {
                                // A null or empty page leaves the rows unchanged but still clears
                                // loading and the spinner.
                                if (it.size > 0)
                                    addHeadersAndShowProductData(mappingFromResponseToScanHistoryDataItem(it))
                            }
                            loading = false
                            binding.progressBar.visibility = View.GONE
                        }
                    }
                }, { errors ->
                    if (isAdded) {
                        activity?.runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            loading = false
                            (activity as BaseActivity).showErrors(errors)
                        }
                    }
                }, { error ->
                    if (isAdded) {
                        activity?.runOnUiThread {
                            binding.progressBar.visibility = View.GONE
                            loading = false
                            (activity as BaseActivity).showGeneralNetworkError(error) {
                            }
                        }
                    }
                }
            )
        }.start()
    }

    private fun mappingFromResponseToScanHistoryDataItem(products: List<ScanHistoryResponse>): ArrayList<ScanHistoryDataItem> {
        val response = ArrayList<ScanHistoryDataItem>()
        var hasAddProduct = false
        for (item in items)
            if (item.isHeader && item.headerType === HeaderType.PRODUCT) {
                hasAddProduct = true
            }

        // The header is added only when items has no product header yet, so later pages do not
        // repeat it.
        if (!hasAddProduct)
            response.add(headerProduct)
        for (prod in products) {
            //prepare product
            val product = ScanHistoryDataItem(
                false,
                HeaderType.PRODUCT,
                prod.id,
                null,
                name = prod.productName,
                photo = prod.images?.getOrNull(0),
                brand = prod.brandName,
                scanned_date = prod.scanned_date,
                is_in_kitchen = prod.is_in_kitchen,
                is_in_sl = prod.is_in_sl,
                product = prod.toProduct()
            )
            response.add(product)
        }
        return response
    }

    private fun setUpToolBarForMultiSelection() {
        binding.toolbarPastScanned.setTitle(R.string.past_scanned)
        binding.toolbarPastScanned.inflateMenu(R.menu.kitchen_menu_search)
        // The shared menu has a speak action that this screen hides.
        binding.toolbarPastScanned.menu.findItem(R.id.action_speak).setVisible(false)
        binding.toolbarPastScanned.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbarPastScanned.setNavigationOnClickListener {
            // Arguments are cleared before going back, so the next screen state does not see the
            // stale bundle.
            arguments = null
            activity?.onBackPressed()
        }
        binding.toolbarPastScanned.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_add) addActionsClickedShowSelectedItems()
            // Returning true consumes every menu click, including clicks on items other than add.
            true
        }
    }

    fun countKitchentToAdd(): Int {
        return kitchensToAdd.size
    }

    fun resetSearchingState() {
        arguments?.clear()
    }
}
