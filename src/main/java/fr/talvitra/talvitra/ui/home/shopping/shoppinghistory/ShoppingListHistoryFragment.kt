/*
 * Shows the items of one closed shopping list and lets the user pick some of them to add to a
 * current list. On view creation the fragment asks FeedRepository for the closed history and
 * flattens the returned records into itemsGroupByRecipesToShow. When that succeeds, the
 * RecyclerView's adapter is switched from adapterMyList to adapterGroupByRecipes. Taps toggle a
 * row's selected flag, and setUpToolBar rebuilds the toolbar from that flag into either a
 * selection bar with an add-to-cart action or a plain back bar. The add action builds an
 * AddIngredientRequest from the selected rows and sends it. On success it updates the host's
 * shoppingFragment and pops back. A separate multi-selection switch, multiSelectionModeInternal,
 * drives the companion flag multiSelectionMode and clears selections in whichever list
 * longClickMode names.
 */
package fr.talvitra.talvitra.ui.home.shopping.shoppinghistory

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.api.services.ShoppingClosedHistoryResponse
import fr.talvitra.talvitra.api.services.ShoppingClosedOpenSharedData
import fr.talvitra.talvitra.databinding.FragmentShoppingListHistoryBinding
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenContentResponse
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.shopping.ShoppingCollectionAdapter
import fr.talvitra.talvitra.ui.home.shopping.ShoppingSortDirection
import fr.talvitra.talvitra.ui.home.shopping.ShoppingSortState
import fr.talvitra.talvitra.ui.home.shopping.ShoppingSortType

import java.io.Serializable

import javax.inject.Inject

class ShoppingListHistoryFragment : BaseFragment() {

    companion object {
        /**
         * Lives in the companion object, so every instance of this fragment reads and writes one
         * shared flag; it is set only by the enable/disable callbacks behind
         * multiSelectionModeInternal.
         */
        var multiSelectionMode
                : Boolean = false

        /**
         * Stores both values in the arguments bundle; onCreate reads back only shoppingListId, and
         * the "argsInstance" key is not read in this class.
         */
        fun newInstance(instance: Int, shoppingListId: Int): ShoppingListHistoryFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            args.putInt("shoppingListId", shoppingListId)
            val fragment = ShoppingListHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val binding: FragmentShoppingListHistoryBinding by viewBinding(FragmentShoppingListHistoryBinding::bind)
    /**
     * Data of the last successful history response; null until the first success arrives.
     */
    var itemsGroupByRecipes: ShoppingClosedOpenSharedData? = null

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    var shoppingListId: Int = 0
    var stateApp: AppBarStateChangedListener.State = AppBarStateChangedListener.State.EXPANDED
    /**
     * Backing list for adapterMyList; it starts empty and is shown only until the first history
     * response replaces the adapter.
     */
    var itemsMyList = arrayListOf<Kitchen>()
    var adapterMyList = ShoppingCollectionAdapter()
    var itemsGroupByRecipesToShow = arrayListOf<Kitchen>()
    var adapterGroupByRecipes = ShoppingClosedHistoryAdapter()
    /**
     * Decides which list the multi-selection code counts and clears; MODE_MYLIST is set again on
     * each long click in the first list.
     */
    var longClickMode = LongClickMode.MODE_MYLIST
    var defaultSortState = ShoppingSortState(ShoppingSortType.RECIPE, ShoppingSortDirection.UP)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            shoppingListId = requireArguments().getInt("shoppingListId")
        }
    }

    /**
     * Injects through the host HomeActivity's component before inflating, so progressBarDialog and
     * repository are ready for onViewCreated; a host of any other type makes the cast throw.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent?.inject(this)
        return inflater.inflate(R.layout.fragment_shopping_list_history, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The RecyclerView starts with adapterMyList and its empty list, so nothing is shown until
        // the request below answers.
        val layoutManagerMyList = LinearLayoutManager(requireContext())
        binding.recyclerViewMyList.layoutManager = layoutManagerMyList
        binding.recyclerViewMyList.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewMyList.adapter = adapterMyList
        binding.recyclerViewMyList.setHasFixedSize(false)
        adapterMyList.swap(itemsMyList)
        setUpToolBar()

        adapterMyList.clickListener = { position ->
            onMyListItemClicked(position)
        }
        adapterMyList.longClickListener = { position ->
            onMyListItemLongClicked(position)
        }
        // A pull re-fetches the history, drops selections on the history rows and restores the
        // plain toolbar; the spinner is stopped by whichever request handler runs.
        binding.swipeRefreshLayout.setOnRefreshListener {
            reloadAll()
            clearSelections()
            setUpToolBar()
        }

        // hide the bottom Navigation View
        (activity as HomeActivity).hideBottomNavigation()
        getShoppingSecretClosedHistory()
    }

    /**
     * Setting the observable flag to false runs disableMultiSelectionModeSuggestion, which clears
     * selection in the list named by longClickMode.
     */
    private fun reloadAll() {
        getShoppingSecretClosedHistory()
        multiSelectionModeInternal.multiSelectionModeEnabled = false
    }

    private fun countSelectedItemOnMyList(): Int {
        var selectedCount = 0
        for (item in itemsMyList) {
            if (item.selected) {
                selectedCount++
            }
        }
        return selectedCount
    }

    private fun countSelectedItemOnGroupByRecipes(): Int {
        var selectedCount = 0
        for (item in itemsGroupByRecipesToShow) {
            if (item.selected) {
                selectedCount++
            }
        }
        return selectedCount
    }

    /**
     * Selection toggling only happens when multi-selection is on and was started from this list;
     * any other tap opens the detail page instead.
     */
    private fun onMyListItemClicked(position: Int) {
        // in multi-selection mode a click toggles the item's selection
        when {
            multiSelectionMode && longClickMode == LongClickMode.MODE_MYLIST -> {
                // record selection
                val kitchen = itemsMyList[position]
                kitchen.selected = !kitchen.selected
                itemsMyList[position] = kitchen
                adapterMyList.swap(itemsMyList)
                countAndSetSelectedItemsOnToolBar()

                // count selected items
                if (countSelectedItemOnMyList() == 0) {
                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                }
            }
            else -> {
                // display the kitchen detail
                val itemAtPosition = itemsMyList[position]
                // The row's view supplies the image and title views for the shared-element
                // transition, so the row must currently be laid out.
                val row = binding.recyclerViewMyList.layoutManager!!.findViewByPosition(position)!!
                showKitchenContentPage(itemAtPosition, position, row)
            }
        }
    }

    /**
     * Turning the observable on runs enableMultipleSelectionModeSuggestion, which sets the
     * companion flag that later taps check.
     */
    private fun startModeLongClickMyList(position: Int){
        longClickMode = LongClickMode.MODE_MYLIST
        multiSelectionModeInternal.multiSelectionModeEnabled = true

        val kitchen = itemsMyList[position]
        kitchen.selected = !kitchen.selected
        itemsMyList[position] = kitchen
        adapterMyList.swap(itemsMyList)
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * A long click while multi-selection is already on is handled exactly like a plain tap.
     */
    private fun onMyListItemLongClicked(position: Int) {
        when {
            !multiSelectionMode -> {
                startModeLongClickMyList(position)
            }
            else -> {
                onMyListItemClicked(position)
            }
        }
    }

    /**
     * The kitchen travels as a Serializable extra with detail:extra_shopping set to true; the
     * image and title views are paired with the detail page's header transition names.
     */
    fun showKitchenContentPage(kitchen: Kitchen, position: Int, view: View) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen as Serializable)
        intent.putExtra("detail:extra_shopping", true)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity as Activity,
            Pair<View, String>(view.findViewById<View>(R.id.kitchenImage), "detail:header:image"),
            Pair<View, String>(view.findViewById<View>(R.id.itemName), "detail:header:title")
        )

        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        val homeActivity = activity as? HomeActivity

        // Check to see if this activity is in the foreground of the current task
        val am = (homeActivity)?.getSystemService(Activity.ACTIVITY_SERVICE)
        // Reads the top activity of the first task returned by getRunningTasks(10); if that is not
        // the HomeActivity class, the intent and options are built but nothing is started.
        val currentRunningActivity =
            ((am as? ActivityManager)?.getRunningTasks(10))?.getOrNull(0)
                ?.topActivity?.className
        if (homeActivity != null && currentRunningActivity != null &&
            (currentRunningActivity == homeActivity.javaClass.name)
        ) {
            // Start the parent activity with the startActivityForResult method
            // along with a request code
            homeActivity.startActivityForResult(
                intent,
                HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING,
                options.toBundle()
            )
        }
    }

    /**
     * Replaces the itemsMyList reference itself, so later selection toggles work on the new list.
     */
    private fun showShoppingListItems(items: ArrayList<Kitchen>) {
        binding.progressBarMyList.visibility = View.GONE
        itemsMyList = items
        adapterMyList.swap(items)
    }

    /**
     * Hides the empty message and shows the spinner, then issues the request; each of the three
     * handlers stops the spinner again.
     */
    private fun getShoppingSecretClosedHistory() {
        binding.apply {
            noItemWasFound?.visibility = View.GONE
            progressBarMyList?.visibility = View.VISIBLE
        }

        val successHandler: (response: ShoppingClosedHistoryResponse) -> Unit = { response ->
            activity?.runOnUiThread {
                if (isAdded) {
                    binding.apply {
                        swipeRefreshLayout.isRefreshing = false
                        progressBarMyList.visibility = View.GONE
                        itemsGroupByRecipes = response.data
                        itemsGroupByRecipesToShow = prepareHeaderData(itemsGroupByRecipes!!)
                        // From here on the RecyclerView shows the history rows, and
                        // adapterMyList's click listeners receive no more events.
                        recyclerViewMyList.adapter = adapterGroupByRecipes
                        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
                        checkAndShowNotFoundOnGroupRecipe()
                        // A click or long click on a row without an id is ignored.
                        adapterGroupByRecipes.setLongClickListener { position ->
                            adapterGroupByRecipes.getItemAt(position).id?.let { id ->
                                toggleItem(id)
                            }
                        }
                        adapterGroupByRecipes.setClickListener { position ->
                            adapterGroupByRecipes.getItemAt(position).id?.let { id ->
                                toggleItem(id)
                            }
                        }
                    }
                }
            }
        }

        val errorHandler: (error: NetworkErrorCode) -> Unit = { error ->
            activity?.runOnUiThread {
                if (isAdded) {
                    binding.apply {
                        swipeRefreshLayout.isRefreshing = false
                        progressBarMyList.visibility = View.GONE
                    }
                    (activity as BaseActivity).showErrors(error)
                }
            }
        }

        val generalNetworkErrorHandler: (error: ErrorCodeManagement?) -> Unit = { error ->
            activity?.runOnUiThread {
                if (isAdded) {
                    binding.apply {
                        swipeRefreshLayout.isRefreshing = false
                        progressBarMyList.visibility = View.GONE
                    }
                    (activity as BaseActivity).showGeneralNetworkError(error!!)
                }
            }
        }

        repository.getShoppingSecretClosedHistory(
            shoppingListId,
            successHandler,
            errorHandler,
            generalNetworkErrorHandler
        )
    }

    /**
     * Only the first row with a matching id is toggled; if no row matches, nothing changes, but
     * the toolbar is still rebuilt.
     */
    private fun toggleItem(id: Int) {
        itemsGroupByRecipesToShow.find { it.id == id }?.apply {
            selected = !selected
            adapterGroupByRecipes.notifyDataSetChanged()
        }
        setUpToolBar()
    }

    /**
     * A null record list hides the empty message, an empty list shows it, and any other size hides
     * it.
     */
    private fun checkAndShowNotFoundOnGroupRecipe() {
        if (itemsGroupByRecipes?.shoppingRecords != null) {
            if (itemsGroupByRecipes!!.shoppingRecords!!.size == 0) {
                binding.noItemWasFound.visibility = View.VISIBLE
            } else {
                binding.noItemWasFound.visibility = View.GONE
            }
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Mutates the response's own Kitchen objects and returns them in their original order. For
     * three records, index 0 becomes the header, and all three get closedDate set to the list's
     * createdAt and sectionIndex set to 0.
     */
    private fun prepareHeaderData(itemsGroupByRecipes: ShoppingClosedOpenSharedData): ArrayList<Kitchen> {
        val preparedList = arrayListOf<Kitchen>()
        itemsGroupByRecipes.shoppingRecords?.let { data ->
            for (index in 0 until data.size) {
                val item = data[index]
                if (index == 0) {
                    item.isHeader = true
                }
                item.apply {
                    closedDate = itemsGroupByRecipes.createdAt
                    sectionIndex = 0
                }
                preparedList.add(item)
            }
        }
        return preparedList
    }





    /**
     * Clears the menu first so repeated calls never stack add-to-cart items. The branch depends
     * only on selected flags in itemsGroupByRecipesToShow, not on multiSelectionMode.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_general_arrow_back_icon)
        when {
            hasSelectedItems() -> {
                // With three rows selected, 3 is formatted into number_selected_format.
                binding.toolbar.title =
                    String.format(
                        getString(R.string.number_selected_format),
                        getSelectedItems().size
                    )
                binding.toolbar.navigationIcon =
                    resources.getDrawable(R.drawable.ic_close_big)
                binding.toolbar.setNavigationOnClickListener {
                    clearSelections()
                }

                val addMenuItem = binding.toolbar.menu.add(
                    getString(R.string.add_to_shopping)
                )
                addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                addMenuItem.icon = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.add_to_cart_white
                )

                // Returning true consumes the click. processSelectShoppingList supplies the chosen
                // list id, which is unwrapped with !! and replaces this fragment's own
                // shoppingListId as the target.
                binding.toolbar.setOnMenuItemClickListener {
                    processSelectShoppingList { shoppingId ->
                        addMultipleIngredientsToUserByUserId(
                            shoppingId!!,
                            getAddIngredientRequest(getSelectedItems())
                        )
                    }
                    true
                }
            }
            else -> {
                binding.toolbar.title = getString(R.string.shopping_history)
                binding.toolbar.navigationIcon =
                    resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
                binding.toolbar.setNavigationOnClickListener {
                    // Runs the base back action, then pops one fragment from HomeActivity's stack.
                    handleExtraBackPressedAction()

                    val activity = activity as HomeActivity
                    activity.popFragment(1)
                }
            }
        }
    }

    /**
     * Clears only the history rows; itemsMyList and multiSelectionModeInternal are left as they
     * are.
     */
    private fun clearSelections() {
        for (item in itemsGroupByRecipesToShow) {
            item.selected = false
        }
        adapterGroupByRecipes.notifyDataSetChanged()
        setUpToolBar()
    }

    private fun hasSelectedItems(): Boolean {
        return itemsGroupByRecipesToShow.any { it.selected }
    }

    private fun getSelectedItems(): List<Kitchen> {
        return itemsGroupByRecipesToShow.filter { it.selected }
    }

    /**
     * While multi-selection is on, the first back press only switches it off and returns false;
     * otherwise it returns true.
     */
    override fun onBackPressed(): Boolean {
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        }
        return true
    }

    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
    }

    /**
     * Resets the shared flag and toolbar, then unselects the list that longClickMode names; with
     * MODE_SUGGESTION neither list is cleared.
     */
    private fun disableMultiSelectionModeSuggestion() {
        multiSelectionMode = false
        setUpToolBar()
        if (longClickMode == LongClickMode.MODE_MYLIST) {
            // unselect all items
            unSelectedMyListItems()
        } else if (longClickMode == LongClickMode.MODE_RECIPE) {
            // unselect all items
            unSelectedGroupByRecipes()
        }
    }

    fun unSelectedMyListItems() {
        for (item in itemsMyList) {
            item.selected = false
        }
        adapterMyList.swap(itemsMyList)
    }

    fun unSelectedGroupByRecipes() {
        for (item in itemsGroupByRecipesToShow) {
            item.selected = false
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionMode = true
        if (longClickMode == LongClickMode.MODE_MYLIST) {

        } else if (longClickMode == LongClickMode.MODE_RECIPE) {

        }
    }

    /**
     * The count starts at 1 and is replaced by the real count of the list that longClickMode
     * names.
     */
    fun countAndSetSelectedItemsOnToolBar() {
        var countedItemSelected = 1
        if (longClickMode == LongClickMode.MODE_MYLIST) {
            countedItemSelected = countSelectedItemOnMyList()
        } else if (longClickMode == LongClickMode.MODE_RECIPE) {
            countedItemSelected = countSelectedItemOnGroupByRecipes()
        }
        binding.toolbar.title = String.format(
            getString(R.string.number_selected_format),
            countedItemSelected
        )
    }

    /**
     * The progress dialog shown here is dismissed by each outcome: in processSuccess on success,
     * and directly in the two error handlers.
     */
    fun addMultipleIngredientsToUserByUserId(
        shoppingListId: Int,
        addMultipleIngredientsRequest: AddIngredientRequest
    ) {
        progressBarDialog.show()

        // Runs on whatever thread the repository calls back on; processSuccess moves to the UI
        // thread itself.
        val successHandler: (response: KitchenContentResponse) -> Unit = { response ->
            processSuccess(addMultipleIngredientsRequest, response)
        }

        val errorHandler: (error: NetworkErrorCode) -> Unit = { error ->
            activity?.runOnUiThread {
                if (isAdded) {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showErrors(error)
                }
            }
        }

        val generalNetworkErrorHandler: (error: ErrorCodeManagement?) -> Unit = { error ->
            activity?.runOnUiThread {
                if (isAdded) {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showGeneralNetworkError(error!!)
                }
            }
        }

        repository.addMultipleShoppingIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            successHandler,
            errorHandler,
            generalNetworkErrorHandler,
            shoppingListId
        )
    }

    /**
     * The snack text depends on the request size: for 4 items the multiple-item string gets 4, and
     * for 1 item the single-item string gets 1. Then the home shopping list merges the response,
     * reloads, leaves multi-selection, and two fragments are popped.
     */
    private fun processSuccess(
        addMultipleIngredientsRequest: AddIngredientRequest,
        response: KitchenContentResponse
    ) {
        activity?.runOnUiThread {
            if (isAdded) {
                progressBarDialog.dismiss()
                val addedItemSize = addMultipleIngredientsRequest.list.size
                val homeActivity = activity as HomeActivity
                if (addedItemSize > 1) {
                    homeActivity.showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        String.format(getString(R.string.sms_add_multiple_shopping), addedItemSize)
                    )
                } else {
                    homeActivity.showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        String.format(getString(R.string.sms_add_single_shopping), addedItemSize)
                    )
                }
                homeActivity.shoppingFragment.replaceKitchenIfExistedAndAddForNew(response)
                homeActivity.shoppingFragment.reloadAll()
                homeActivity.shoppingFragment.multiSelectionModeInternal.multiSelectionModeEnabled =
                    false
                homeActivity.popFragment(2)
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        }
    }

    /**
     * Each item becomes one request with pieces fixed at 1 and source SUGGESTED_LIST. An item with
     * an ingredient sends its name and ingredient_id, otherwise its product's name and product_id;
     * for example, ingredient id 12 becomes ingredient_id "12". Each item is expected to carry one
     * of the two.
     */
    fun getAddIngredientRequest(from: List<Kitchen>): AddIngredientRequest {
        val addIngredientRequest = AddIngredientRequest()
        val ingredientRequestList = arrayListOf<IngredientRequest>()
        for (item in from) {
            val ingredientRequest = IngredientRequest()
            if (item.ingredient != null) {
                ingredientRequest.name = item.ingredient?.ingredientName
                ingredientRequest.ingredient_id = item.ingredient!!.id.toString()
            } else {
                ingredientRequest.name = item.product?.productName
                ingredientRequest.product_id = item.product!!.id.toString()
            }
            ingredientRequest.pieces = 1
            ingredientRequest.source = AddingSourceType.SUGGESTED_LIST.sourceType
            ingredientRequestList.add(ingredientRequest)
        }
        addIngredientRequest.list = ingredientRequestList
        return addIngredientRequest
    }

    /**
     * MODE_MYLIST and MODE_RECIPE select the list to count and clear, while MODE_SUGGESTION
     * matches neither branch.
     */
    enum class LongClickMode {
        MODE_SUGGESTION, MODE_MYLIST, MODE_RECIPE
    }

    /**
     * The listener maps true to enableMultipleSelectionModeSuggestion and any other value to
     * disableMultiSelectionModeSuggestion, so assigning multiSelectionModeEnabled anywhere above
     * also updates the companion flag, toolbar and selections.
     */
    var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject =
        HomeDragFragment.ObservebleMultiSelectionModeObject(object:
            HomeDragFragment.OnMultiSelectionModeInterface {
            override fun onMultiSelectionModeInterfaceValueChange(value: Boolean) {
                when (value) {
                    true -> enableMultipleSelectionModeSuggestion()
                    else -> disableMultiSelectionModeSuggestion()
                }
            }
        })
        set(value) {
            field = value
        }

}
