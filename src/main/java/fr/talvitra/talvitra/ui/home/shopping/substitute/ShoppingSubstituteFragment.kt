/*
 * Shows substitute suggestions for shopping-list ingredients in a RecyclerView and lets the user
 * pick substitutes to apply. onViewCreated wires the adapter and toolbar, then getSubstitutes
 * fetches suggestions on a background thread and swaps them into the adapter on the UI thread. A
 * long press starts multi-selection through an observable object, whose callback switches the
 * toolbar between a plain back bar and a close bar with a substitute action. The chosen
 * substitutes become update requests; once the update succeeds, the registered listener is told
 * and the fragment navigates back. Selection lives in flags on the items' substitutes and in the
 * companion's multiSelectionMode flag, which every instance shares.
 */
package fr.talvitra.talvitra.ui.home.shopping.substitute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.GetSubtitutesRequest
import fr.talvitra.talvitra.api.services.SubstitutesResponse
import fr.talvitra.talvitra.api.services.SubtituteRequest
import fr.talvitra.talvitra.api.services.UpdateSubtitutesRequest
import fr.talvitra.talvitra.databinding.FragmentShoppingSubstituteBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.utils.AppUtils

import java.util.ArrayList

import javax.inject.Inject

class ShoppingSubstituteFragment : BaseFragment() {
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Becomes true once multi-selection is enabled; back handling then calls
     * AppUtils.setAlreadyOpenShoppingSubstitute.
     */
    private var alreadyTryMultiSelectionMode: Boolean = false

    /**
     * Injection runs before inflation so the lateinit dialog and repository are set before
     * onViewCreated uses them; the cast throws if the host is not a HomeActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_shopping_substitute, container, false)
    }

    /**
     * Set through registerListener and told only after an update succeeds.
     */
    var todayShoppingListFragmentInterface: TodayShoppingListFragmentInterface? = null

    private val binding by viewBinding(FragmentShoppingSubstituteBinding::bind)

    var adapterSubStitute = ShoppingSubstitutesAdapter()

    /**
     * Rows shown by the adapter; a fetch replaces the whole list, and each selection change
     * replaces one entry with a copy.
     */
    var items = ArrayList<SubstitutesResponse>()

    /**
     * Sent unchanged by getSubstitutes; its items list must hold at least one entry when an update
     * is built, because the first entry's shopping_list_id is read with items!![0].
     */
    var getSubsituteRequest = GetSubtitutesRequest()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies this instance's observable state into the shared companion flag, which may still
        // hold a value left by another instance.
        multiSelectionMode = multiSelectionModeInternal.multiSelectionModeEnabled
        setUpToolBar()
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView?.layoutManager = layoutManager
        binding.recyclerView?.itemAnimator = DefaultItemAnimator()
        binding.recyclerView?.adapter = adapterSubStitute
        binding.recyclerView?.setHasFixedSize(false)

        // Shows whatever items holds until the fetch returns; a new instance starts with an empty
        // list.
        adapterSubStitute.swap(items)

        adapterSubStitute.setClickListener { onClickedSuggestion(it) }

        // Vibrates only when the long press starts selection mode, not on long presses made while
        // already selecting.
        adapterSubStitute.setLongClickListener {
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClickSuggestion(it)
        }
        // The fetch starts after the adapter is attached, so the swap in its callback reaches the
        // bound list.
        getSubstitutes()
        (activity as HomeActivity).hideBottomNavigation()
    }

    /**
     * Receives a callback that maps a new value of true to enableMultipleSelectionMode and false
     * to disableMultiSelectionMode.
     */
    var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject = HomeDragFragment.ObservebleMultiSelectionModeObject(object :
        HomeDragFragment.OnMultiSelectionModeInterface {
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if (newValue)
                enableMultipleSelectionMode()
            else
                disableMultiSelectionMode()
        }
    })

    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        if (alreadyTryMultiSelectionMode) {
            AppUtils.setAlreadyOpenShoppingSubstitute(requireContext())
        }
    }

    /**
     * Position carries parentPosition (the ingredient row) and childPosition (the substitute
     * inside it). In selection mode the tap clears that row's other substitutes and toggles the
     * tapped one. Example: in row 1, with child 0 selected, tapping child 2 clears child 0 and
     * selects child 2, so the count stays at 1.
     */
    fun onClickedSuggestion(position: ParentChildTracking) {
        if (multiSelectionMode) {
            // Only one substitute per ingredient can stay selected
            items.forEachIndexed { parentIndex, shoppingSubstitutesRequest ->
                if (parentIndex == position.parentPosition) {
                    shoppingSubstitutesRequest.substitutes!!.forEachIndexed { childIndex, _ ->
                        if (childIndex != position.childPosition) {
                            shoppingSubstitutesRequest.substitutes!![childIndex].setItemSelected(false)
                        }
                    }
                }
            }
            // The toggle is applied to a copy, and the copy then replaces the entry at
            // parentPosition before the adapter is swapped.
            val clone: SubstitutesResponse = items[position.parentPosition].copy()
            clone.setSubtituteSelected(
                !clone.getSubtituteSelected(position.childPosition),
                position.childPosition
            )
            items[position.parentPosition] = clone
            adapterSubStitute.swap(items)
            countAndSetSelectedItemsOnToolBar()
            // Deselecting the last selected substitute turns the mode off, which restores the
            // plain toolbar and clears all flags.
            if (countSelectedItem() == 0) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        } else {
            val shoppingSubstitutesRequest = items[position.parentPosition]
            val ingredient = Kitchen()
            ingredient.ingredient = shoppingSubstitutesRequest.ingredient
            ingredient.product = shoppingSubstitutesRequest.product
        }
    }

    /**
     * Outside selection mode a long press starts it; inside the mode it behaves like a tap.
     */
    fun onLongClickSuggestion(position: ParentChildTracking) {
        if (!multiSelectionMode) {
            startModeLongClickSuggestion(position)
        } else {
            onClickedSuggestion(position)
        }
    }

    /**
     * Turns the mode on first, then makes the same single-choice toggle as a tap. The count title
     * is written last, so it replaces the plain title that setUpToolBarMulti sets.
     */
    private fun startModeLongClickSuggestion(position: ParentChildTracking) {
        multiSelectionModeInternal.multiSelectionModeEnabled = true
        items.forEachIndexed { parentIndex, shoppingSubstitutesRequest ->
            if (parentIndex == position.parentPosition) {
                shoppingSubstitutesRequest.substitutes!!.forEachIndexed { childIndex, _ ->
                    if (childIndex != position.childPosition) {
                        shoppingSubstitutesRequest.substitutes!![childIndex].setItemSelected(false)
                    }
                }
            }
        }
        val clone: SubstitutesResponse = items[position.parentPosition].copy()
        clone.setSubtituteSelected(
            !clone.getSubtituteSelected(position.childPosition),
            position.childPosition
        )
        items[position.parentPosition] = clone
        adapterSubStitute.swap(items)
        countAndSetSelectedItemsOnToolBar()
    }


    /**
     * Plain toolbar. Its navigation button leaves selection mode, runs the extra back action and
     * then navigates back.
     */
    private fun setUpToolBar() {
        binding.toolbar?.menu?.clear()
        binding.toolbar?.title = getString(R.string.substitute)
        binding.toolbar?.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            handleExtraBackPressedAction()
            (activity as HomeActivity).onBackPressed()
        }
        binding.toolbar?.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar?.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
    }

    private fun setUpToolBarMulti() {
        binding.toolbar?.menu?.clear()
        binding.toolbar?.title = getString(R.string.substitute)
        // Changes the overflow icon through an AppUtils extension; the non-null assertion throws
        // if the binding has no toolbar.
        with(AppUtils) { binding.toolbar!!.changeToolbarOverflowIcon(R.drawable.ic_substitute) }
        binding.toolbar?.inflateMenu(R.menu.shopping_substitute_menu)
        binding.toolbar?.setOnMenuItemClickListener { item: MenuItem? ->
            when (item?.itemId) {
                // Sends the selected substitutes, then logs event id 8 with the host activity's
                // shared-preference helper.
                R.id.action_do_substitute -> {
                    callUpdateCurrentSelectedShoppingSubstituteItems()
                    EventTrackManager.eventTrackManager.addEventId(
                        8,
                        (activity as BaseActivity).sharedPreferenceUtilsParent
                    )
                }
                else -> {

                }
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            true
        }
        binding.toolbar?.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar?.navigationContentDescription = getString(R.string.label_general_x_close_icon)
        // In selection mode the close icon only ends the mode and clears selections; it does not
        // navigate.
        binding.toolbar?.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    /**
     * Puts the current selection count into the title through a format string.
     */
    fun countAndSetSelectedItemsOnToolBar() {
        binding.toolbar?.title = String.format(getString(R.string.number_selected_format), countSelectedItem())
    }

    /**
     * Counts selected substitutes across all rows, and a row with null substitutes adds nothing.
     * Example: one selected in row 0 and a null list in row 1 gives 1.
     */
    private fun countSelectedItem(): Int {
        var count = 0
        items.forEach { shoppingSubstitutesResponse ->
            shoppingSubstitutesResponse.substitutes?.forEach {
                if (it.itemSelected) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * Shows the progress dialog, then calls the repository on a new thread. All three callbacks
     * (response, error, failure) move to the UI thread and dismiss the dialog; activity?. skips
     * them once the fragment is detached.
     */
    fun getSubstitutes() {
        progressBarDialog.show()
        Thread {
            repository.getSubtitutesBaseOnIngredients(
                getSubsituteRequest,
                { response ->
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        // Replaces the list with the response data; the non-null assertion throws
                        // if data is null.
                        items = response.data!!
                        adapterSubStitute.swap(items)
                    }
                },
                { error ->
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_fetch_substitution_shopping))
                    }
                },
                { failure ->
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_fetch_substitution_shopping))
                    }
                }
            )
        }.start()
    }

    /**
     * Builds one request entry per selected substitute from the current selection, then sends them
     * off the main thread.
     */
    private fun callUpdateCurrentSelectedShoppingSubstituteItems() {
        val idsArrayList = getIngredientIdsSelectedFromListShoppingSubstitutes()
        val substituteRequest = UpdateSubtitutesRequest(idsArrayList)
        Thread {
            repository.updateSubtitutesBaseOnIngredients(
                substituteRequest,
                { response ->
                    activity?.runOnUiThread {
                        // The listener is told before the view check, so it learns of the success
                        // even if the view is already destroyed.
                        todayShoppingListFragmentInterface?.onSubTituteDone()
                        // Stops here when the view is gone, so the toolbar and the back navigation
                        // are not touched.
                        if (view == null) return@runOnUiThread
                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                        view?.let {
                            (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.success_substitution_shopping))
                        }
                        (activity as HomeActivity).onBackPressed()
                    }

                },
                { error ->
                    activity?.runOnUiThread {
                        view?.let {
                            (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_substitution_shopping))
                        }
                    }
                },
                { failure ->
                    activity?.runOnUiThread {
                        view?.let {
                            (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_substitution_shopping))
                        }
                    }
                }
            )
        }.start()
    }

    /**
     * Each request entry takes shopping_list_id from the fetch request's first item and
     * ingredient_sub_id from the substitute's ingredient_info. ingredient_id comes from the row's
     * ingredient, or from the product's associatedIngredient when the row has no ingredient.
     * Example: a product-only row whose associated ingredient has id 5 sends ingredient_id 5 along
     * with the product's id.
     */
    private fun getIngredientIdsSelectedFromListShoppingSubstitutes(): ArrayList<SubtituteRequest> {
        val ids = ArrayList<SubtituteRequest>()
        items.forEach { shoppingSubstitutesRequest ->
            shoppingSubstitutesRequest.substitutes?.forEach { shoppingSubstitutesResponse ->
                if (shoppingSubstitutesResponse.itemSelected) {
                    val subRequest = SubtituteRequest()
                    subRequest.shopping_list_id = getSubsituteRequest.items!![0].shopping_list_id
                    subRequest.ingredient_sub_id = shoppingSubstitutesResponse.ingredient_info?.id
                    subRequest.ingredient_id = shoppingSubstitutesRequest.ingredient?.id ?: shoppingSubstitutesRequest.product?.associatedIngredient?.id
                    subRequest.product_id = shoppingSubstitutesRequest.product?.id
                    ids.add(subRequest)
                }
            }
        }
        return ids
    }

    /**
     * Clears the shared flag before restoring the plain toolbar and clearing every selection flag.
     */
    private fun disableMultiSelectionMode() {
        multiSelectionMode = false
        setUpToolBar()
        unSelectedSubstituteItems()
    }

    /**
     * Clears the flag on every substitute in place, without replacing row entries, and then
     * redraws through swap.
     */
    fun unSelectedSubstituteItems() {
        items.forEach { shoppingSubstitutesRequest ->
            shoppingSubstitutesRequest.substitutes?.forEach { suggestion ->
                suggestion.setItemSelected(false)
            }
        }
        adapterSubStitute.swap(items)
    }

    /**
     * Sets the shared flag, shows the selection toolbar and records that selection mode was used.
     */
    private fun enableMultipleSelectionMode() {
        multiSelectionMode = true
        setUpToolBarMulti()
        alreadyTryMultiSelectionMode = true
    }

    companion object {
        /**
         * Shared by all instances; the tap and long-press handlers read it to choose between
         * selection and plain behaviour.
         */
        var multiSelectionMode: Boolean = false

        /**
         * Stores the given instance number in the arguments bundle under a fixed key.
         */
        fun newInstance(instance: Int): ShoppingSubstituteFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            val fragment = ShoppingSubstituteFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stores the listener that is called when an update succeeds.
     */
    fun registerListener(todayShoppingListFragmentInterface: TodayShoppingListFragmentInterface) {
        this.todayShoppingListFragmentInterface = todayShoppingListFragmentInterface
    }

}
