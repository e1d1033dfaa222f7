/*
 * Shows a grid of suggested ingredients for one storage and lets the user pick several of them and
 * add them to their kitchen in one request. Items start from the fragment arguments and are then
 * merged with fetched data or, in column mode, replaced by it; each repository callback moves to
 * the UI thread and rechecks isAdded before touching the binding. A plain tap opens
 * KitchenDetailActivity with a shared-element transition. A long press or a checkbox tap enters
 * multi-selection mode, which swaps the toolbar for a counter and an add action. Mode changes go
 * through multiSelectionModeInternal, whose listener calls the enable and disable methods, and
 * those keep the companion flag multiSelectionSuggestion in step.
 */
package fr.talvitra.talvitra.ui.home.home.kitchensuggestion

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DefaultItemAnimator

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.tabs.TabLayout

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.api.services.KitchenSuggestion
import fr.talvitra.talvitra.databinding.FragmentKitchenSuggestionBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.VarColumnGridLayoutManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.utils.AppUtils

import java.io.Serializable
import java.util.ArrayList

import javax.inject.Inject

class KitchenSuggestionFragment : BaseFragment() {

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Holds the multi-selection mode. Its listener reacts to a new value: true builds the
     * selection toolbar, and false clears every selection and restores the plain toolbar.
     */
    var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(object : HomeDragFragment.OnMultiSelectionModeInterface {
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if (newValue) {
                enableMultipleSelectionModeSuggestion()
            } else {
                disableMultiSelectionModeSuggestion()
            }
        }
    })
    /**
     * Tab index taken from the arguments, 0 when absent. It is sent to the server as
     * currentTabPosition + 1 and passed back to the home fragment so it can clear the same tab's
     * selection.
     */
    var currentTabPosition: Int = 0
    var tabs: TabLayout? = null
    /**
     * Storage whose suggestions are kept after a fetch and whose id goes into each add request. It
     * is null for fragments built with the single-argument newInstance.
     */
    var defaultStorage: DefaultStorage? = null
    private val binding by viewBinding(FragmentKitchenSuggestionBinding::bind)

    /**
     * The list the adapter shows. Selection flags are flipped on these objects in place, and the
     * list is handed to adapterSuggestion.swap after each change.
     */
    var itemsSuggestion: ArrayList<Ingredient> = ArrayList()
    /**
     * Ingredients of the matching storage from the last tab-mode fetch; only used as the merge
     * source.
     */
    var itemsSuggestionFromServer: ArrayList<Ingredient> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        val rootView = inflater.inflate(R.layout.fragment_kitchen_suggestion, container, false)
        return rootView
    }

    /**
     * Chooses which fetch runs in onViewCreated; set from ARGS_COLUMN in onCreate.
     */
    var isFromColumn = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before either fetch starts, so the swap in the fetch callback
        // updates a grid that is already on screen.
        setUpToolBar()
        suggestionRVSetup()
        if (!isFromColumn) {
            fetchSuggestionKitchenDataFromServer()
        } else {
            fetchSuggestionColumnKitchenData()
        }
        // The fetch is asynchronous, so this loop only sees items passed in through the arguments.
        // If any arrives already selected, multi-selection mode is restored.
        for (ingredient in itemsSuggestion) {
            if (ingredient.selected) {
                multiSelectionModeInternal.multiSelectionModeEnabled = true
            }
        }
        (activity as HomeActivity).hideBottomNavigation()
    }

    private fun fetchSuggestionKitchenDataFromServer() {
        if (isAdded) {
            binding.progressBarSuggestion.visibility = View.VISIBLE
            // The server takes a 1-based index, so tab 0 requests 1. The same failure snackbar is
            // shown for both error callbacks.
            repository.getKitchenSuggestionViewAll(currentTabPosition + 1, callBackGetKitchenContent = { baseModelObjectsDataWrapper ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        for (suggestionIngredientsDataWrapper: KitchenSuggestion in baseModelObjectsDataWrapper.data) {
                            // Only the entry whose id matches the default storage is used. Its
                            // ingredients are appended when their id is not yet present, so
                            // existing ids [3, 5] plus server ids [5, 7] give [3, 5, 7], and items
                            // from the arguments keep their order and selection.
                            if (suggestionIngredientsDataWrapper.id == defaultStorage?.id) {
                                itemsSuggestionFromServer =
                                    suggestionIngredientsDataWrapper.ingredients!!
                                for (ingredients in itemsSuggestionFromServer) {
                                    if (!isAlreadyExistedInListSuggestion(ingredients)) {
                                        itemsSuggestion.add(ingredients)
                                    }
                                }
                                adapterSuggestion.swap(itemsSuggestion)
                            }
                        }
                    }
                }
            }, callBackGeneralError = { throwable ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        if (view != null) {
                            (activity as BaseActivity).showFastSnackMessage(
                                    (activity as HomeActivity).snackbarPosition,
                                    getString(R.string.kitchen_ms_fail_fetch_suggested_items)
                            )
                        }
                    }
                }
            }, callback = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        if (view != null) {
                            (activity as BaseActivity).showFastSnackMessage(
                                    (activity as HomeActivity).snackbarPosition,
                                    getString(R.string.kitchen_ms_fail_fetch_suggested_items)
                            )
                        }
                    }
                }
            })
        }
    }

    private fun fetchSuggestionColumnKitchenData() {
        if (isAdded) {
            binding.progressBarSuggestion.visibility = View.VISIBLE
            repository.getKitchenSuggestionTinderViewAll(callBackGetKitchenContent = { baseModelObjectsDataWrapper ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        // Column mode drops the list from the arguments and shows the server list
                        // as it is, with no merge.
                        itemsSuggestion = baseModelObjectsDataWrapper.data
                        adapterSuggestion.swap(itemsSuggestion)
                    }
                }
            }, callBackGeneralError = { throwable ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        if (view != null) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.kitchen_ms_fail_fetch_suggested_items)
                            )
                        }
                    }
                }
            }, callback = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        if (view != null) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.kitchen_ms_fail_fetch_suggested_items)
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Linear scan comparing ids only, so two Ingredient objects with the same id count as one.
     * Merging n server items into m shown items costs about n times m comparisons.
     */
    fun isAlreadyExistedInListSuggestion(ingredient: Ingredient): Boolean {
        for (obj in itemsSuggestion) {
            if (obj.id == ingredient.id) {
                return true
            }
        }
        return false
    }

    /**
     * Plain-mode toolbar. The menu is cleared so no selection action is left over, and the menu
     * listener consumes clicks without doing anything.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.recommended)
        // with(AppUtils) brings the changeToolbarOverflowIcon extension into scope for the
        // toolbar.
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener {
            return@OnMenuItemClickListener true
        })
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = (resources.getDrawable(R.drawable.ic_arrow_back_white_24dp))
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
        // The home fragment's selection for this tab is cleared before the fragment is popped,
        // because after popping, this fragment's state is no longer the one on screen.
        binding.toolbar.setNavigationOnClickListener { v ->
            (activity as HomeActivity).homeFragment.unSelectedSuggestionItems(
                currentTabPosition
            )
            (activity as HomeActivity).popFragment(1)

        }
    }

    /**
     * In selection mode the first back press only switches the mode off and returns false. Once
     * the mode is already off it returns true.
     */
    override fun onBackPressed(): Boolean {
        if (multiSelectionModeInternal.multiSelectionModeEnabled == true) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        }
        return true
    }

    /**
     * Runs the base back handling, then clears this tab's selection in the home fragment,
     * mirroring the toolbar's back arrow.
     */
    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        (activity as HomeActivity).homeFragment.unSelectedSuggestionItems(currentTabPosition)
    }

    fun clearData() {
        itemsSuggestion.clear()
        itemsSuggestionFromServer.clear()
    }

    /**
     * Selection-mode toolbar. Any item of the inflated menu sends the add request, and the close
     * icon switches the mode off. The title ends as the count of currently selected items.
     */
    private fun setUpToolBarMultiSuggestion() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.multiple_addition)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.add_to_kitchen_menu_multiple_selection_suggestion)
        binding.toolbar.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener {
            callAddIngredientsToKitchen()
            return@OnMenuItemClickListener true
        })
        binding.toolbar.navigationIcon = (resources.getDrawable(R.drawable.ic_close_big))
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_x_close_icon)
        binding.toolbar.setNavigationOnClickListener { v ->
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
        countAndSetSelectedItemsOnToolBar()
    }

    fun suggestionRVSetup() {
        // Starts with 1 column, then lets DefaultColumnCountProvider decide the column count from
        // the context.
        val layoutManager = VarColumnGridLayoutManager(requireContext(), 1, false)
        layoutManager.setColumnCountProvider(VarColumnGridLayoutManager.DefaultColumnCountProvider(requireContext()))
        binding.recyclerViewSuggestion.layoutManager = (layoutManager)
        binding.recyclerViewSuggestion.itemAnimator = (DefaultItemAnimator())
        adapterSuggestion.typeGrid = true
        binding.recyclerViewSuggestion.adapter = (adapterSuggestion)
        binding.recyclerViewSuggestion.setHasFixedSize(false)
        adapterSuggestion.swap(itemsSuggestion)
        adapterSuggestion.setClickListener { position ->
            if (multiSelectionModeInternal.multiSelectionModeEnabled) {
                return@setClickListener
            }
            onClickedSuggestion(position)
        }
        // Vibrates only when a long press is about to start selection mode. Inside the mode, a
        // long press toggles the item like a tap would.
        adapterSuggestion.setLongClickListener { position ->
            if (multiSelectionModeInternal.multiSelectionModeEnabled == false) {
                longPressVibrate()
            }
            onLongClickSuggestion(position)
        }
        adapterSuggestion.setCheckBoxClickListener { position ->
            if (multiSelectionModeInternal.multiSelectionModeEnabled == false) {
                longPressVibrate()
            }
            // The checkbox starts selection mode like a long press when the mode is off, and
            // toggles the item when the mode is on.
            if (multiSelectionModeInternal.multiSelectionModeEnabled == false) {
                onLongClickSuggestion(position)
            } else {
                onClickedSuggestion(position)
            }
        }
    }

    fun onClickedSuggestion(position: Int) {
        // -1 is skipped as a position that no longer maps to an adapter item.
        if (position != -1) {
            // The branch follows the companion flag, not multiSelectionModeInternal, so it relies
            // on the enable and disable methods having kept the two in step.
            if (multiSelectionSuggestion == true) {
                try {
                    var ingredient = itemsSuggestion[position]
                    ingredient.selected = !ingredient.selected
                    itemsSuggestion[position] = ingredient
                    adapterSuggestion.swap(itemsSuggestion)
                    countAndSetSelectedItemsOnToolBar()
                    // Deselecting the last item leaves selection mode. For example, with two
                    // selected, one tap shows a count of 1, and a second tap brings back the plain
                    // toolbar.
                    if (countSelectedItem() == 0) {
                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            } else {
                var ingredient = itemsSuggestion[position]
                // The detail screen takes a Kitchen, so the suggested ingredient is wrapped in one
                // that reuses its name.
                val kitchen: Kitchen = Kitchen()
                kitchen.name = ingredient.ingredientName
                kitchen.ingredient = ingredient
                // The tapped item must be laid out on screen: its view supplies the image and
                // title for the shared-element transition.
                var view: View? =
                    binding.recyclerViewSuggestion.layoutManager!!.findViewByPosition(position)!!
                showKitchenContentPageFromSuggestion(kitchen, position, view!!)
            }
        }
    }

    /**
     * Counts by scanning the whole list. Nothing caches the count, so it stays correct after any
     * in-place toggle.
     */
    private fun countSelectedItem(): Int {
        var count = 0
        for (ingredient in itemsSuggestion) {
            if (ingredient.selected == true) {
                count++
            }
        }
        return count
    }

    fun countAndSetSelectedItemsOnToolBar() {
        var count = countSelectedItem()
        binding.toolbar.title = String.format(getString(R.string.number_selected_format), count)
    }

    /**
     * Switching the mode on first builds the selection toolbar, which counts before this item is
     * toggled. The title is then written with a count of 1 instead of being recounted.
     */
    fun onLongClickSuggestion(position: Int) {
        if (multiSelectionSuggestion == false) {
            multiSelectionModeInternal.multiSelectionModeEnabled = true
            var ingredient = itemsSuggestion[position]
            ingredient.selected = !ingredient.selected
            itemsSuggestion[position] = ingredient
            adapterSuggestion.swap(itemsSuggestion)
            binding.toolbar.title = String.format(getString(R.string.number_selected_format), 1)
        } else {
            onClickedSuggestion(position)
        }
    }

    private fun showKitchenContentPageFromSuggestion(
        kitchen: Kitchen,
        position: Int,
        view: View
    ) {
        var intent = Intent(activity, KitchenDetailActivity::class.java)
        // The extra flag tells the detail screen that the Kitchen came from a suggestion. Results
        // come back to HomeActivity under REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION.
        intent.putExtra("detail:kitchen", kitchen as Serializable)
        intent.putExtra("detail:extra_kitchen_suggestion", true)

        // The transition names pair the item's image and name views with the matching header views
        // on the detail screen.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity as Activity,
            Pair<View, String>(view!!.findViewById(R.id.kitchenImage), "detail:header:image"),
            Pair<View, String>(view.findViewById(R.id.itemName), "detail:header:title")
        )
        activity?.apply {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        // The detail screen is only opened while the home screen is the top activity
        var activity = activity as? HomeActivity
        activity?.apply homeActivity@{
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            activityManager?.apply {
                // Up to 10 tasks are requested, but only the first one's top activity is compared.
                // If that activity is not the hosting HomeActivity class, no detail screen starts.
                val runningTaskInfoList = getRunningTasks(10)
                runningTaskInfoList?.let { runningTasks ->
                    val topActivityName = runningTasks.getOrNull(0)?.topActivity?.className
                    topActivityName?.let { className ->
                        if (className == this@homeActivity.javaClass.name) {
                            startActivityForResult(
                                intent,
                                HomeActivity.REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION,
                                options.toBundle()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the request from the currently selected items only, then sends it. An empty selection
     * still produces a request with an empty list.
     */
    fun callAddIngredientsToKitchen() {
        addMultipleIngredientsToUserByUserId(
            getAddIngredientRequest(
                getListItemSelected(
                    itemsSuggestion
                )
            )
        )
    }

    /**
     * The parameter shadows the field of the same name. The result is a new list in the original
     * order, so the caller's list is not changed.
     */
    private fun getListItemSelected(itemsSuggestion: java.util.ArrayList<Ingredient>): java.util.ArrayList<Ingredient> {
        val listSelectedItems: ArrayList<Ingredient> = ArrayList()
        for (ingredient in itemsSuggestion) {
            if (ingredient.selected) {
                listSelectedItems.add(ingredient)
            }
        }
        return listSelectedItems
    }

    /**
     * Each ingredient becomes one entry carrying the current user id, the default storage id (null
     * without a storage) and the ingredient id as a string. For example, selected ids 4 and 9 give
     * two entries with ingredient_id "4" and "9".
     */
    fun getAddIngredientRequest(from: ArrayList<Ingredient>): AddIngredientRequest {
        val list = java.util.ArrayList<IngredientRequest>()
        val addIngredientRequest = AddIngredientRequest()
        for (ingrdt in from) {
            val ingredientRequest = IngredientRequest()
            ingredientRequest.user_id = KitchenUsecase.getCurrentUserId()
            ingredientRequest.default_storage_id = defaultStorage?.id
            ingredientRequest.ingredient_id = ingrdt.id.toString()
            list.add(ingredientRequest)
        }
        addIngredientRequest.list = list
        return addIngredientRequest
    }

    /**
     * The progress dialog is shown before the call and dismissed in each of the three callbacks.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog!!.show()
        repository.addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest,
            callbackAddMultipleIngredientsToUserByUserId = { kitchenList ->
                activity?.runOnUiThread {
                    progressBarDialog!!.dismiss()
                    // On success, the returned kitchens are handed on, this fragment is popped,
                    // and the home fragment's selection for this tab is cleared. Selection mode is
                    // then switched off, and the number of entries sent is passed to the
                    // first-time dialog check.
                    replaceKitchenIfExistedAndAddForNew(kitchenList)
                    (activity as HomeActivity).popFragment(1)
                    (activity as HomeActivity).homeFragment.unSelectedSuggestionItems(
                        currentTabPosition
                    )
                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                    (activity as HomeActivity).showDialogFirstTimeAddProductToKitchenIfNeed(
                        addMultipleIngredientsRequest.list.size
                    )
                }
            },
            callBackGeneralError = { throwable ->
                activity?.runOnUiThread {
                    progressBarDialog!!.dismiss()
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.ms_fail_add_item_to_kitchen)
                    )
                }
            },
            callback = {
                activity?.runOnUiThread {
                    progressBarDialog!!.dismiss()
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.ms_fail_add_item_to_kitchen)
                    )
                }
            })
    }

    var TAG: String = "KitchenCollectionsFragment"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to tab 0, a null storage and the existing empty list. A
        // storage of another type also becomes null through the safe cast.
        currentTabPosition = arguments?.getInt(EXTRA_INSTANCE) ?: 0
        defaultStorage = arguments?.getSerializable(ARGS_DEFAULT_STORAGE) as? DefaultStorage
        if (arguments?.getSerializable(EXTRA_ITEMS_SUGGESTION) != null) {
            itemsSuggestion = arguments?.getSerializable(EXTRA_ITEMS_SUGGESTION) as java.util.ArrayList<Ingredient>
        }
        isFromColumn = arguments?.getBoolean(ARGS_COLUMN) ?: false
    }

    /**
     * Created together with the fragment, so the click listeners and swaps can use it before any
     * data arrives.
     */
    var adapterSuggestion = KitchenSuggestionAdapter()

    /**
     * Clears the flag first, so taps handled afterwards take the open-detail branch, then resets
     * every selection and restores the plain toolbar.
     */
    private fun disableMultiSelectionModeSuggestion() {
        multiSelectionSuggestion = false
        unSelectedSuggestionItems()
        setUpToolBar()
    }

    fun unSelectedSuggestionItems() {
        for (ingredient in itemsSuggestion) {
            ingredient.selected = false
        }
        adapterSuggestion.swap(itemsSuggestion)
    }

    /**
     * Sets the flag before building the toolbar, so taps that follow are handled as toggles.
     */
    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionSuggestion = true
        setUpToolBarMultiSuggestion()
    }

    companion object {

        /**
         * The fragment instance.
         */
        private const val EXTRA_INSTANCE = "fr.talvitra.talvitra.argsInstance"
        const val ARGS_DEFAULT_STORAGE = "ARGS_DEFAULT_STORAGE"
        private const val EXTRA_ITEMS_SUGGESTION = "itemsSmartRecordsRecipes"
        const val ARGS_COLUMN = "ARGS_COLUMN"
        val GIRD_COL = 2

        /**
         * Lives in the companion object, so a single value is shared by every instance of this
         * fragment and outlives each one.
         */
        var multiSelectionSuggestion: Boolean = false

        /**
         * Tab-mode factory: the instance index picks the server request, and the default storage
         * picks which suggestions are kept.
         */
        fun newInstance(
            instance: Int,
            itemsSuggestion: java.util.ArrayList<Ingredient>,
            defaultStorage: DefaultStorage
        ): KitchenSuggestionFragment {
            val args = Bundle()
            args.putInt(EXTRA_INSTANCE, instance)
            args.putSerializable(ARGS_DEFAULT_STORAGE, defaultStorage as Serializable)
            args.putSerializable(EXTRA_ITEMS_SUGGESTION, itemsSuggestion as Serializable)
            val fragment = KitchenSuggestionFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Column-mode factory. It passes no tab index and no storage, so those stay 0 and null,
         * and add requests carry a null storage id.
         */
        fun newInstance(itemsSuggestion: java.util.ArrayList<Ingredient>): KitchenSuggestionFragment {
            val args = Bundle()
            args.putSerializable(EXTRA_ITEMS_SUGGESTION, itemsSuggestion as Serializable)
            args.putBoolean(ARGS_COLUMN, true)
            val fragment = KitchenSuggestionFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
