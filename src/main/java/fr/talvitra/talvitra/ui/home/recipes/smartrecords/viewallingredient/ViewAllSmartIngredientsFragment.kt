/*
 * Shows a grid of ingredient items passed in through the arguments and lets the user delete
 * several of them from a smart cooking record. newInstance packs the list and record id into a
 * Bundle, onCreate unpacks them, and onViewCreated builds the toolbar and RecyclerView.
 * Multi-selection is driven by multiSelectionModeInternal: its callback sets the companion flag
 * multiSelectionSuggestion and switches the toolbar between normal and deletion modes, and the tap
 * and long-press handlers read that flag. Deletion runs on a background thread through
 * FeedRepository, and its result is posted back to the UI thread, where the selected items are
 * removed from itemsSuggestion.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords.viewallingredient

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.DeleteMulIngredientFromSmartRecordsRequest
import fr.talvitra.talvitra.api.services.IngredientFromSmartRecords
import fr.talvitra.talvitra.databinding.FragmentKitchenSuggestionBinding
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
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.SmartRecordSuggestionAdapter
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.SmartRecordsRecipesFragment
import fr.talvitra.talvitra.utils.AppUtils
import javax.inject.Inject

/**
 * Relies on its host being a HomeActivity, which it casts to for injection, navigation, snackbars
 * and hiding the bottom navigation.
 */
class ViewAllSmartIngredientsFragment : BaseFragment() {

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog
    @Inject
    lateinit var repository: FeedRepository
    var tabs: TabLayout? = null

    private val binding by viewBinding(FragmentKitchenSuggestionBinding::bind)

    /**
     * Filled from the "argsInstance" argument in onCreate, defaulting to 0.
     */
    var currentTabPosition = 0

    /**
     * Stays null when no record id was passed, and then the delete action does nothing.
     */
    var smartCookingRecordId: Int? = null

    /**
     * Selection state lives on each Kitchen's selected field, so this list is the single source
     * for counting, deleting and redrawing through adapterSuggestion.swap.
     */
    var itemsSuggestion = arrayListOf<Kitchen>()

    var TAG = "KitchenCollectionsFragment"

    var adapterSuggestion = SmartRecordSuggestionAdapter()

    /**
     * Each change of multiSelectionModeEnabled is routed here: true switches to the deletion
     * toolbar, false clears every selection and restores the normal toolbar.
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


    companion object {
        // Kept in the companion, so it is shared by every instance and outlives any one fragment;
        // onCreate resets it.
        var multiSelectionSuggestion = false

        /**
         * Default number of grid columns.
         */
        val GIRD_COL = 2

        /**
         * Creating a new ViewAllSmartIngredientsFragment instance with its corresponding data.
         * @param instance an id for the [ViewAllSmartIngredientsFragment] instance.
         * @param itemsSuggestion a list of suggestions.
         * @param smartCookingRecordId the id of the smart cooking record, if any.
         * @return a [ViewAllSmartIngredientsFragment].
         */
        fun newInstance(instance: Int, itemsSuggestion: ArrayList<Kitchen>, smartCookingRecordId: Int? = null): ViewAllSmartIngredientsFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            args.putSerializable("itemsSmartRecordsRecipes", itemsSuggestion)
            // The key is written only for a non-null id, which lets onCreate tell a missing id
            // apart from a real one.
            smartCookingRecordId?.let { args.putInt("smartCookingRecordId", it) }
            val fragment = ViewAllSmartIngredientsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the shared flag so a previous instance left in multi-selection does not carry
        // over into this one.
        multiSelectionSuggestion = false
        currentTabPosition = arguments?.getInt("fr.talvitra.talvitra.argsInstance") ?: 0
        // Bundle.getInt returns 0 for a missing key, so the key is checked first and a missing
        // record id stays null.
        smartCookingRecordId = arguments?.takeIf { it.containsKey("smartCookingRecordId") }?.getInt("smartCookingRecordId")
        // If the list argument is absent, the empty list from the field initializer is kept.
        arguments?.getSerializable("itemsSmartRecordsRecipes")?.let { itemsSuggestion = it as ArrayList<Kitchen> }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_kitchen_suggestion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        suggestionRVSetup()

        // An item that arrives already selected puts the screen straight into multi-selection, so
        // the deletion toolbar and count match the restored state.
        for (i in itemsSuggestion) {
            if (i.selected) {
                multiSelectionModeInternal.multiSelectionModeEnabled = true
            }
        }
        (activity as HomeActivity).hideBottomNavigation()
    }

    /**
     * Setup the toolbar for the screen.
     * It is managing the title and the callback onClickListener of the actions icons.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.searching_with_ingredients)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        // The normal toolbar has its menu cleared, so this listener only consumes clicks without
        // acting on them.
        binding.toolbar.setOnMenuItemClickListener { true }

        // Drops the close listener set by the multi-selection toolbar before the back-arrow
        // listener replaces it.
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = this@ViewAllSmartIngredientsFragment.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationContentDescription(getString(R.string.label_general_arrow_back_icon))
        binding.toolbar.setNavigationOnClickListener {
            (activity as HomeActivity).onBackPressed()
        }
    }

    /**
     * Returns false when the press was used to leave multi-selection, and true when the mode was
     * already off; the caller decides what each value means.
     */
    override fun onBackPressed(): Boolean {
        return if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            false
        } else {
            true
        }
    }

    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        // Finds the previous screen by the simple class name used as its tag; if none is found,
        // nothing happens.
        val previousFragment =
            (activity as HomeActivity).supportFragmentManager.findFragmentByTag(
                SmartRecordsRecipesFragment::class.simpleName
            )
        previousFragment?.let {
            (it as SmartRecordsRecipesFragment).getMultiSelectionModeInternal().multiSelectionModeEnabled = false
            it.fetchData(shouldUpdateTheTinder = true)
        }
    }

    /**
     * Clearing data from the fragment.
     */
    fun clearData() {
        itemsSuggestion.clear()
    }


    /**
     * Putting the toolbar, in view mode to delete multiples items.
     */
    private fun setUpToolBarMultiSuggestion() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.multiple_selection)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.view_all_smart_ingredients_menu_multiple_selection_deletion)
        binding.toolbar.setOnMenuItemClickListener {
            // Builds the payload from the items currently marked selected.
            val deleteRequest = getDeleteIngredientsRequest(itemsSuggestion)
            // At least one ingredient must remain: with 3 items and all 3 selected, 3 == 3 shows
            // the refusal dialog. An empty list also matches, since 0 == 0.
            if (deleteRequest.ingredients?.size == itemsSuggestion.size) {
                MaterialDialog(requireContext()).show {
                    message(text = getString(R.string.cant_delete_all_ingredients))
                    positiveButton(R.string.cancel) {

                    }
                }
            } else {
                // The delete request is sent only when a record id was passed.
                smartCookingRecordId?.let { it1 -> deleteMultipleIngredientFromSmartCookingRecords(it1, deleteRequest) }
            }
            // Every menu click is reported as handled, whichever branch ran.
            true
        }

        binding.toolbar.navigationIcon = this@ViewAllSmartIngredientsFragment.resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.setNavigationContentDescription(getString(R.string.label_general_x_close_icon))
        binding.toolbar.setNavigationOnClickListener {
            // Turning the mode off triggers the observer, which clears selections and restores the
            // normal toolbar.
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }

        // Shows the current selection count as the title right away, instead of the generic
        // multi-selection label.
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Setup the RecyclerView for the suggestions,
     * It is managing the number of icons to display in the row, the adapter and the different
     * behaviours for selections by user.
     */
    fun suggestionRVSetup() {
        // The column count comes from DefaultColumnCountProvider, not from GIRD_COL.
        val layoutManager = VarColumnGridLayoutManager(
            requireContext(),
            GridLayoutManager.VERTICAL,
            false
        )

        layoutManager.setColumnCountProvider(VarColumnGridLayoutManager.DefaultColumnCountProvider(requireContext()))
        binding.recyclerViewSuggestion.layoutManager = layoutManager

        binding.recyclerViewSuggestion.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewSuggestion.adapter = adapterSuggestion
        adapterSuggestion.gridType = true
        binding.recyclerViewSuggestion.setHasFixedSize(false)

        // The adapter gets the same list instance that the handlers change in place, and each
        // later change is followed by another swap.
        adapterSuggestion.swap(itemsSuggestion)
        // Outside multi-selection, the tap goes to onClickedSuggestion, which itself acts only
        // while the companion flag is set; during multi-selection a tap is ignored here.
        adapterSuggestion.setClickListener { position ->
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                onClickedSuggestion(position)
            } else {
                // Do nothing
            }
        }
        // The vibration marks entering the mode only; long-presses inside the mode just toggle the
        // item.
        adapterSuggestion.setLongClickListener { position ->
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClickSuggestion(position)
        }
    }

    /**
     * Internal callback handler for suggestion items tap by user, toggles the item selection
     * while the multi-selection mode is on.
     * @param position The suggestion's item position in the adapter.
     */
    fun onClickedSuggestion(position: Int) {
        // Toggling works only while the shared flag is set, which the mode observer keeps in step
        // with multiSelectionModeInternal.
        if (multiSelectionSuggestion) {
            val kitchen = itemsSuggestion[position]
            // Flips the item's selection and redraws the whole list with it.
            kitchen.selected = !kitchen.selected
            itemsSuggestion[position] = kitchen
            adapterSuggestion.swap(itemsSuggestion)
            countAndSetSelectedItemsOnToolBar()

            // Deselecting the last item leaves the mode: with two selected, toggling one shows a
            // count of 1, and toggling the other brings it to 0 and turns the mode off.
            if (countSelectedItem() == 0) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }

        }
    }

    /**
     * Counts by a full scan of the list on every call, so the result always matches the items'
     * selected fields.
     */
    private fun countSelectedItem() : Int {
        var count = 0
        itemsSuggestion.forEach {
            if (it.selected) {
                count += 1
            }
        }
        return count
    }

    fun countAndSetSelectedItemsOnToolBar() {
        // Fills the count into the number_selected_format resource string.
        binding.toolbar.title = String.format(getString(R.string.number_selected_format), countSelectedItem())
    }

    /**
     * Internal callback for suggestion items long press by user,
     * starts the multi-selection mode or toggles the item selection.
     * @param position The suggestion's item position.
     */
    fun onLongClickSuggestion(position: Int) {
        if (!multiSelectionSuggestion) {
            multiSelectionModeInternal.multiSelectionModeEnabled = true
            val kitchen = itemsSuggestion[position]
            kitchen.selected = !kitchen.selected
            itemsSuggestion[position] = kitchen
            adapterSuggestion.swap(itemsSuggestion)
            binding.toolbar.title = String.format(getString(R.string.number_selected_format), 1)

        } else {
            // Inside the mode, a long-press behaves exactly like a selecting tap.
            onClickedSuggestion(position)
        }
    }

    /**
     * Callbacks or listener for the user's tap on a item in the suggestion part of the page,
     * it should trigger smoothly the kitchenContentPage screen.
     * @param kitchen sample of a [Kitchen] object as data.
     * @param position position of the suggestion object in the [RecyclerView].
     * @param view [View] current view containing the suggetion.
     */
    fun showKitchenContentPageFromSuggestion(
        kitchen: Kitchen,
        position: Int,
        view: View
    ) {
        // The detail screen receives the Kitchen itself plus a flag marking that it was opened
        // from a suggestion.
        val intent = Intent(activity, KitchenDetailActivity::class.java).apply {
            putExtra("detail:kitchen", kitchen)
            putExtra("detail:extra_kitchen_suggestion", true)
        }

        // Define the view that transitions from this Activity to next
        ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity as Activity,
            Pair<View, String>(view.findViewById(R.id.kitchenImage), "detail:header:image"),
            Pair<View, String>(view.findViewById(R.id.itemName), "detail:header:title")
        )

        // Sets a fade animation for the next transition.
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        (activity as? HomeActivity)?.let {
            // The detail screen opens only when the first running task's top activity is this
            // HomeActivity's class, so it is not started while another activity is in front.
            val activityManager: ActivityManager? = it.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            activityManager?.let { am ->
                am.getRunningTasks(10)?.getOrNull(0)?.topActivity?.let { cn ->
                    if (cn.className == (it as Activity).javaClass.name) {
                        // Started for a result with HomeActivity's request code, so HomeActivity
                        // receives the outcome.
                        it.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION)
                    }
                }
            }
        }
    }

    /**
     * Sends the ingredient id when the item has one, and the product id otherwise. An item with
     * neither id throws a NullPointerException from the !! operators.
     */
    fun getDeleteIngredientsRequest(from: ArrayList<Kitchen>): DeleteMulIngredientFromSmartRecordsRequest {
        val ingredientsToDelete = arrayListOf<IngredientFromSmartRecords>()
        val request = DeleteMulIngredientFromSmartRecordsRequest()
        from.forEach {
            // Constructing a payload from the current selected item.
            if (it.selected) {
                ingredientsToDelete.add(
                    IngredientFromSmartRecords().apply {
                        if (it.ingredient?.id != null) {
                            ingredient_id = it.ingredient!!.id!!
                        } else {
                            product_id = it.product!!.id!!
                        }

                    }
                )
            }
        }
        // The list may be empty when nothing is selected, and it is still set on the request.
        request.ingredients = ingredientsToDelete
        return request
    }

    fun deleteMultipleIngredientFromSmartCookingRecords(
        smartCookingRecordId: Int = 34,
        deleteMultiIngredientFromSmartRecordsRequest: DeleteMulIngredientFromSmartRecordsRequest
    ) {

        // The progress dialog is shown on the UI thread before the worker thread starts.
        progressBarDialog.show()
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            ProfileFragment.user?.number_of_people_cook?.toInt()
            // Exactly one of three callbacks is expected: success, an error response, or a general
            // network error. Each one stops the worker looper and moves its UI work onto the main
            // thread.
            repository.deleteMultipleIngredientFromSmartCookingRecords(
                smartCookingRecordId = smartCookingRecordId,
                deleteMulIngredientFromSmartRecordsRequest = deleteMultiIngredientFromSmartRecordsRequest,
                allSmartCookingRecordsResponse = {
                    looper?.quitSafely()
                    (activity)?.runOnUiThread {
                        // Skips all UI work if the fragment was detached while the request was in
                        // flight.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // Removes the items still marked selected, which are the ones that
                            // were sent for deletion.
                            val ingToRemove = arrayListOf<Kitchen>()
                            itemsSuggestion.forEach {
                                if (it.selected) {
                                    ingToRemove.add(it)
                                }
                            }
                            itemsSuggestion.removeAll(ingToRemove)
                            adapterSuggestion.swap(itemsSuggestion)
                            // Leaving the mode also clears the remaining selections and restores
                            // the normal toolbar.
                            multiSelectionModeInternal.multiSelectionModeEnabled = false
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition as View,
                                String.format(
                                    getString(R.string.sms_removed_multiple_smart_record),
                                    deleteMultiIngredientFromSmartRecordsRequest.ingredients?.size ?: 1
                                )
                            )
                            // Leaves the screen when exactly one item remains: for example, 3
                            // items with 2 deleted leaves 1.
                            if (itemsSuggestion.size == 1) {
                                (activity as HomeActivity).onBackPressed()
                            }
                        }
                    }
                },
                callback = {
                    looper?.quitSafely()
                    (activity)?.runOnUiThread {
                        // Same detachment guard as the success path, before showing the server's
                        // errors.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                },
                callBackGeneralError = {
                    looper?.quitSafely()
                    (activity)?.runOnUiThread {
                        // Same detachment guard, before showing the network failure.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                }
            )
            Looper.loop()
        }.start()
    }

    /**
     * Reached through the mode observer: it clears the shared flag first, then every selection,
     * then rebuilds the normal toolbar.
     */
    private fun disableMultiSelectionModeSuggestion() {
        multiSelectionSuggestion = false
        unSelectedSuggestionItems()
        setUpToolBar()
    }

    /**
     * Changes each Kitchen in place, then redraws the whole list.
     */
    fun unSelectedSuggestionItems() {
        itemsSuggestion.forEach {
            it.selected = false
        }
        adapterSuggestion.swap(itemsSuggestion)
    }

    /**
     * Reached through the mode observer: it sets the shared flag before building the deletion
     * toolbar, which reads the current selection count.
     */
    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionSuggestion = true
        setUpToolBarMultiSuggestion()
    }

}
