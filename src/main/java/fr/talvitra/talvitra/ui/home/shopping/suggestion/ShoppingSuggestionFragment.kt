/*
 * Shows a one-column list of shopping suggestions: items passed in the fragment arguments come
 * first, then items fetched from the repository that are not already in the list. From this list
 * the user can open an item's detail screen or select several items to add to the shopping list.
 * Each item's selected flag holds the selection, and multiSelectionModeInternal holds whether
 * selection mode is on. The callback given to that observable is the only code here that changes
 * the companion flag multiSelectionSuggestion and switches between the plain and the
 * multi-selection toolbar. Each repository callback posts its work to the UI thread and does
 * nothing once the fragment is no longer added.
 */
package fr.talvitra.talvitra.ui.home.shopping.suggestion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.databinding.FragmentShoppingSuggestionBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.VarColumnGridLayoutManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.AppUtils

import javax.inject.Inject

class ShoppingSuggestionFragment : BaseFragment() {

    private val binding by viewBinding(FragmentShoppingSuggestionBinding::bind)

    private val TAG = ShoppingSuggestionFragment::class.simpleName

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance of this fragment rather
         * than held per instance. Only the mode callback's enable and disable methods write it.
         * onClickedSuggestion and onLongClickSuggestion read it to decide whether a tap toggles
         * selection.
         */
        var multiSelectionSuggestion: Boolean = false

        /**
         * The suggestion list is stored under the key "itemsSuggestion", which onCreate reads
         * back. The instance number is stored under its own key.
         */
        fun newInstance(
            instance: Int,
            itemsSuggestion: ArrayList<ShoppingSuggestionDataItem>,
        ): ShoppingSuggestionFragment {

            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            args.putSerializable("itemsSuggestion", itemsSuggestion)
            val mFragment: ShoppingSuggestionFragment = ShoppingSuggestionFragment()
            mFragment.arguments = args
            return mFragment
        }
    }

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    /**
     * gridType is set on the adapter and the list is swapped in only after the view exists, in
     * onViewCreated.
     */
    var adapterSuggestion: ShoppingSuggestionAdapter = ShoppingSuggestionAdapter()

    /**
     * Backing list for the adapter and the source of every selection count. It starts as the
     * argument list, and showSuggestionItem appends server items to it, so positions from adapter
     * callbacks index into it directly.
     */
    var itemsSuggestion = ArrayList<ShoppingSuggestionDataItem>()

    /**
     * Replaced with each successful response as received, before the merge into itemsSuggestion.
     */
    var itemsSuggestionFromServer = ArrayList<ShoppingSuggestionDataItem>()

    /**
     * onClickedSuggestion toggles selection only while this equals MODE_SUGGESTION and
     * multiSelectionSuggestion is true. startModeLongClickSuggestion sets it again each time
     * selection starts.
     */
    var longClickMode = ShoppingFragment.LongClickMode.MODE_SUGGESTION

    // Class internal observer
    var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(object :
        HomeDragFragment.OnMultiSelectionModeInterface {
        // true installs the multi-selection toolbar. false restores the plain toolbar and clears
        // every item's selected flag.
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if (newValue) {
                enableMultipleSelectionModeSuggestion()
            } else {
                disableMultiSelectionModeSuggestion()
            }
        }
    })

    /**
     * Injection must happen here, before onViewCreated, because the fetch started there uses
     * repository.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        (activity as HomeActivity).activityComponent.inject(this)

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shopping_suggestion, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a list argument, itemsSuggestion stays the empty list it was created with.
        if (arguments?.getSerializable("itemsSuggestion") != null) {
            itemsSuggestion = arguments?.getSerializable("itemsSuggestion") as ArrayList<ShoppingSuggestionDataItem>
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The grid is created with one column, and the column count provider set on the next line
        // is built from the context.
        val columnNumber = 1
        val layoutManager = VarColumnGridLayoutManager(
            requireContext(),
            columnNumber, false
        )
        layoutManager.setColumnCountProvider(
            VarColumnGridLayoutManager.DefaultColumnCountProvider(requireContext())
        )
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

        adapterSuggestion.gridType = true
        binding.recyclerView.adapter = adapterSuggestion
        binding.recyclerView.setHasFixedSize(false)

        setUpToolBar()

        // While selection mode is on, plain taps are ignored. Toggling then goes through the
        // long-click and checkbox listeners below, which reach onClickedSuggestion through
        // onLongClickSuggestion.
        adapterSuggestion.setClickListener {
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                onClickedSuggestion(it)
            }
        }
        // The vibration only marks entering selection mode, not later toggles.
        adapterSuggestion.setLongClickListener {
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClickSuggestion(it)
        }

        // A checkbox tap behaves exactly like a long press on the row.
        adapterSuggestion.setCheckBoxClickListener {
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClickSuggestion(it)
        }

        // get shopping suggestions from server
        fetchShoppingSuggestionDataFromServer()

        // If any argument item is already selected, selection mode is switched on. This comes
        // after setUpToolBar, so the mode change is the last toolbar setup applied.
        for (e in itemsSuggestion) {
            if (e.selected) {
                multiSelectionModeInternal.multiSelectionModeEnabled = true
            }
        }

        adapterSuggestion.swap(itemsSuggestion)

        (activity as HomeActivity).hideBottomNavigation()

    }


    /**
     * There are three outcomes: success merges the data, while an error response or a network
     * failure hides the spinner and shows the same failure snackbar.
     */
    private fun fetchShoppingSuggestionDataFromServer() {


        if (isAdded) {
            binding.progressBarSuggestion.visibility = View.VISIBLE

            repository.getShoppingSuggestionViewAll(
                { result ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            showSuggestionItem(result.data)
                        }
                    }
                },
                { errors ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.progressBarSuggestion.visibility = View.GONE
                            // When the error code equals HeaderHelper.ERROR_CODE_205, the screen
                            // also goes back and the shopping fragment's selected user is set to
                            // the current profile user with the "my" label. The failure snackbar
                            // still follows if the view exists.
                            if (errors!!.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                                (activity as HomeActivity).onBackPressed()
                                (activity as HomeActivity).shoppingFragment.updateSelectedUser(
                                    ProfileFragment.user!!.id,
                                    null,
                                    getString(R.string.my)
                                )
                            }
                            if (view != null) {
                                (activity as BaseActivity).showFastSnackMessage(
                                    (activity as HomeActivity).snackbarPosition as View,
                                    getString(R.string.shopping_ms_fail_fetch_suggested_items)
                                )
                            }
                        }
                    }
                },
                { networkErrors ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.progressBarSuggestion.visibility = View.GONE
                            if (view != null) {
                                (activity as BaseActivity).showFastSnackMessage(
                                    (activity as HomeActivity).snackbarPosition as View,
                                    getString(R.string.shopping_ms_fail_fetch_suggested_items)
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Appends only items that are not already present. For example, if the arguments hold
     * ingredient 5 and the server returns ingredient 5 and product 9, the list becomes ingredient
     * 5 then product 9. The empty-state view shows only when the merged list has no items.
     */
    private fun showSuggestionItem(data: ArrayList<ShoppingSuggestionDataItem>) {
        binding.progressBarSuggestion.visibility = View.GONE
        itemsSuggestionFromServer = data
        for (exist in data) {
            // The check runs against the growing itemsSuggestion, so an id repeated inside data is
            // also added only once.
            if (!isAlreadyExistedInListSuggestion(exist)) {
                itemsSuggestion.add(exist)
            }
        }
        adapterSuggestion.swap(itemsSuggestion)
        if (itemsSuggestion.size == 0) {
            binding.noItemWasFoundSuggestion.visibility = View.VISIBLE
        } else {
            binding.noItemWasFoundSuggestion.visibility = View.GONE
        }
    }

    /**
     * Two items match on equal ingredient ids or on equal product ids. Each comparison needs both
     * ids to be non-null, so an item with neither id never matches and is always appended.
     */
    fun isAlreadyExistedInListSuggestion(ingredient: ShoppingSuggestionDataItem): Boolean {
        for (item in itemsSuggestion) {
            if (item.ingredient?.id != null && ingredient.ingredient?.id != null) {
                if (item.ingredient?.id == ingredient.ingredient?.id) {
                    return true
                }
            }
            if (item.product?.id != null && ingredient.product?.id != null) {
                if (item.product?.id == ingredient.product?.id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * In selection mode it flips the item's flag, refreshes the list and the count in the title,
     * and turns the mode off when the count drops to zero. Otherwise it builds a Kitchen from the
     * item and opens its detail screen.
     */
    fun onClickedSuggestion(position: Int) {
        if (multiSelectionSuggestion && longClickMode == ShoppingFragment.LongClickMode.MODE_SUGGESTION) {
            val selectedItem = itemsSuggestion.getOrNull(position)
            if (selectedItem != null) {
                selectedItem.selected = !selectedItem.selected
            }
            itemsSuggestion[position] = selectedItem!!
            adapterSuggestion.swap(itemsSuggestion)

            countAndSetSelectedItemsOnToolBar()
            if (countSelectedItem() == 0) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        } else {
            val itemClicked = itemsSuggestion[position]
            val kitchen: Kitchen = Kitchen()
            // When both are present, the ingredient wins and the product is ignored.
            if (itemClicked.ingredient != null) {
                kitchen.name = itemClicked?.ingredient?.ingredientName
                kitchen.ingredient = itemClicked?.ingredient
            } else {
                kitchen.name = itemClicked?.product?.productName
                kitchen.product = itemClicked?.product
            }

            // The row's view supplies the image and title views for the shared-element transition.
            val view = binding.recyclerView.layoutManager!!.findViewByPosition(position)!!
            showKitchenContentPageFromSuggestion(kitchen, position, view)

        }
    }

    private fun countSelectedItem(): Int {
        var count = 0
        for (selectedItem in itemsSuggestion) {
            if (selectedItem.selected) {
                count++
            }
        }
        return count
    }

    fun countAndSetSelectedItemsOnToolBar() {
        val countSelectedItem = countSelectedItem()
        // The title shows the live count. For example, three selected items fill
        // number_selected_format with 3.
        binding.toolbar.title = String.format(getString(R.string.number_selected_format), countSelectedItem)
    }

    /**
     * The first long press starts selection mode on that item. Once the mode is on, a long press
     * toggles the item like a tap does.
     */
    fun onLongClickSuggestion(position: Int) {
        if (!multiSelectionSuggestion) {
            startModeLongClickSuggestion(position)
        } else {
            onClickedSuggestion(position)
        }
    }

    /**
     * The mode is switched on before the item is toggled. The title is then written as one
     * selected item directly instead of being recounted.
     */
    private fun startModeLongClickSuggestion(position: Int) {
        longClickMode = ShoppingFragment.LongClickMode.MODE_SUGGESTION
        multiSelectionModeInternal.multiSelectionModeEnabled = true
        val selectedItem = itemsSuggestion.getOrNull(position)
        if (selectedItem != null) {
            selectedItem.selected = !selectedItem.selected
        }
        itemsSuggestion[position] = selectedItem!!
        adapterSuggestion.swap(itemsSuggestion)
        binding.toolbar.title = String.format(getString(R.string.number_selected_format), 1)
    }

    /**
     * The row's kitchenImage and itemName views become shared elements named "detail:header:image"
     * and "detail:header:title". The extra marks that the detail screen was opened from
     * suggestions.
     */
    private fun showKitchenContentPageFromSuggestion(kitchen: Kitchen, position: Int, view: View) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen)
        intent.putExtra("detail:extra_shopping_suggestion", true)
        val options = ActivityOptionsCompat
            .makeSceneTransitionAnimation(
                activity as Activity,
                // Now we provide a list of Pair items which contain the view we can transitioning
                // from, and the name of the view it is transitioning to, in the launched activity
                androidx.core.util.Pair<View, String>(
                    view.findViewById(R.id.kitchenImage) as View,
                    "detail:header:image"
                ),
                androidx.core.util.Pair<View, String>(
                    view.findViewById(R.id.itemName) as View,
                    "detail:header:title"
                )
            )

        // It is started through the host activity, so the result for
        // REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION is delivered to HomeActivity rather than to
        // this fragment.
        activity?.startActivityForResult(
            intent,
            HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION,
            options.toBundle()
        )
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Plain mode: the menu is cleared and menu clicks are consumed without action. The back arrow
     * turns off the shopping fragment's selection mode and pops one fragment.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.recommended)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.setOnMenuItemClickListener { item ->
            return@setOnMenuItemClickListener true
        }
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_general_arrow_back_icon)
        binding.toolbar.setNavigationOnClickListener {
            (activity as HomeActivity).shoppingFragment.multiSelectionModeInternal.multiSelectionModeEnabled =
                false
            (activity as HomeActivity).popFragment(1)
        }
    }


    override fun onBackPressed(): Boolean {
        // Returns false when the back press only leaves multi-selection mode
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        }
        return true
    }

    /**
     * On top of the base handling, it switches off the host shopping fragment's selection mode.
     */
    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        (activity as HomeActivity).shoppingFragment.multiSelectionModeInternal.multiSelectionModeEnabled =
            false
    }

    /**
     * This only empties the backing list. The adapter is not swapped here.
     */
    fun clearData() {
        itemsSuggestion.clear()
    }

    /**
     * Multi-selection mode: any item in the inflated menu sends the add request, and the close
     * icon turns the mode off. The "multiple addition" title is then replaced by the selected
     * count.
     */
    private fun setUpToolBarMultiSuggestion() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.multiple_addition)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.add_to_shopping_menu_multiple_selection_suggestion)
        binding.toolbar.setOnMenuItemClickListener { item ->
            callAddIngredientsToShoping()
            return@setOnMenuItemClickListener true
        }
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_x_close_icon)
        binding.toolbar.setNavigationOnClickListener { view ->
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }

        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * The request contains only the items whose flag is set at the moment the menu item is tapped.
     */
    private fun callAddIngredientsToShoping() {
        val addMultipleIngredientsRequest =
            getAddIngredientRequest(getListItemSelected(itemsSuggestion))
        addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest)
    }

    private fun getListItemSelectedOnMyList(itemsSuggestion: ArrayList<Kitchen>): ArrayList<Kitchen> {
        val listItemSelected = arrayListOf<Kitchen>()
        for (item in itemsSuggestion) {
            if (item.selected) {
                listItemSelected.add(item)
            }
        }
        return listItemSelected
    }

    /**
     * Returns the selected items in list order, with an empty result when nothing is selected.
     */
    private fun getListItemSelected(itemsSuggestion: ArrayList<ShoppingSuggestionDataItem>): ArrayList<ShoppingSuggestionDataItem> {
        val listItemSelected = arrayListOf<ShoppingSuggestionDataItem>()
        for (item in itemsSuggestion) {
            if (item.selected) {
                listItemSelected.add(item)
            }
        }
        return listItemSelected
    }

    /**
     * Each item becomes one entry with one piece and the suggested-list source, carrying either an
     * ingredient id or a product id. For example, a selected ingredient 5 and product 9 give two
     * entries: ingredient_id "5" and product_id "9".
     */
    fun getAddIngredientRequest(from: ArrayList<ShoppingSuggestionDataItem>): AddIngredientRequest {
        val ingredientList = arrayListOf<IngredientRequest>()
        var addIngredientRequest = AddIngredientRequest()
        for (item in from) {
            var ing = IngredientRequest()
            if (item.ingredient != null) {
                ing.name = item?.ingredient?.ingredientName
                ing.ingredient_id = item.ingredient!!.id.toString()
            } else {
                ing.name = item?.product?.productName
                ing.product_id = item.product!!.id.toString()
            }
            ing.pieces = 1
            ing.source = AddingSourceType.SUGGESTED_LIST.sourceType
            ingredientList.add(ing)
        }
        addIngredientRequest.list = ingredientList
        return addIngredientRequest
    }

    /**
     * The progress dialog is shown before the call and dismissed in each of the three outcomes. On
     * success, the snackbar text depends on the entry count: 3 entries use
     * sms_add_multiple_shopping with 3, while one entry uses the single-item text.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {

        progressBarDialog.show()
        repository.addMultipleShoppingIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            { kitchenContentResponse ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()

                        if (addMultipleIngredientsRequest.list.size > 1) {

                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition as View,
                                String.format(
                                    getString(R.string.sms_add_multiple_shopping),
                                    addMultipleIngredientsRequest.list.size
                                )
                            )
                        } else {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition as View,
                                String.format(
                                    getString(R.string.sms_add_single_shopping),
                                    addMultipleIngredientsRequest.list.size
                                )
                            )
                        }

                        ((activity as HomeActivity).shoppingFragment).replaceKitchenIfExistedAndAddForNew(
                            kitchenContentResponse
                        )
                        ((activity as HomeActivity).shoppingFragment).reloadAll()


                        (activity as HomeActivity).shoppingFragment.multiSelectionModeInternal.multiSelectionModeEnabled =
                            false
                        (activity as HomeActivity).popFragment(1)
                        // The shopping fragment's mode was reset before the pop. This fragment's
                        // own mode flag is reset after it.
                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                    }
                }
            },
            { errors ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(errors)
                    }
                }
            },
            { networkErrors ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(
                            networkErrors!!
                        )
                    }
                }
            }
        )
    }

    /**
     * unselect all selected items on suggestion
     */
    fun unSelectedSuggestionItems() {
        // The adapter is swapped afterwards so the rows drop their checked state.
        for (i in itemsSuggestion) {
            i.selected = false
        }
        adapterSuggestion.swap(itemsSuggestion)
    }

    /**
     * The companion flag is cleared before the toolbar reset, so taps go straight back to opening
     * details.
     */
    private fun disableMultiSelectionModeSuggestion() {
        multiSelectionSuggestion = false
        setUpToolBar()
        unSelectedSuggestionItems()
    }

    /**
     * The flag is set before the toolbar is built, so the next taps toggle selection.
     */
    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionSuggestion = true
        setUpToolBarMultiSuggestion()
    }

}
