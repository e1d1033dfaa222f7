/*
 * Shows the user's open and closed shopping lists as one scrolling list and lets the user pick a
 * list, open its history, rename it, delete it or create a new one. Every server call goes through
 * the injected repository on a plain background Thread. Its callbacks hop back with runOnUiThread
 * and only touch views while the fragment is still added. On a successful load, the response is
 * flattened by prepareHeaderData into itemsOpenCloseShared, which both feeds the adapter and
 * serves click lookups by childPosition. The active list is tracked in the static
 * ShoppingFragment.currentShoppingListId, so this screen and the shopping screen read and write
 * the same value.
 */
package fr.talvitra.talvitra.ui.home.shopping.closeopenshared

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.OpenCloseShared
import fr.talvitra.talvitra.api.services.OpenCloseSharedShoppings
import fr.talvitra.talvitra.databinding.FragmentShoppingOpenCloseSharedBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.shoppinghistory.ShoppingListHistoryFragment
import fr.talvitra.talvitra.repository.FeedRepository

import javax.inject.Inject

/**
 * Lives inside HomeActivity, and every cast to HomeActivity or BaseActivity below assumes that
 * host; the screen hides the bottom navigation while shown and leaves through the activity's
 * onBackPressed.
 */
class ShoppingOpenCloseSharedFragment : BaseFragment() {

    /**
     * Filled in onCreateView; each repository call used here takes a success callback followed by
     * two failure callbacks, and this fragment handles both failure callbacks the same way.
     */
    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * Keeps the raw response with its two separate sections; checkAndShowNotFoundOnGroupRecipe
     * reads it to tell whether both sections came back empty, which the flattened list cannot
     * show.
     */
    private var itemsOpenCloseSharedCached: OpenCloseSharedShoppings = OpenCloseSharedShoppings()
    /**
     * Flattened rows in display order (open section, then closed); adapter positions and each
     * listener's childPosition index into this list, so it must be replaced together with every
     * adapter swap.
     */
    private var itemsOpenCloseShared: ArrayList<OpenCloseShared> = ArrayList()

    private var adapterOpenCloseShared = OpenCloseSharedAdapter()

    /**
     * Its callback reacts to changes of the multi-selection flag: true only sets the companion
     * flag, while false also clears it and rebuilds the toolbar, undoing the title written by
     * countAndSetSelectedItemsOnToolBar.
     */
    var multiSelectionModeInternal =
        HomeDragFragment.ObservebleMultiSelectionModeObject(object : HomeDragFragment.OnMultiSelectionModeInterface {
            override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                if (newValue) {
                    enableMultipleSelectionModeSuggestion()
                } else {
                    disableMultiSelectionModeSuggestion()
                }
            }
        })

    /**
     * Bound to the view inflated in onCreateView, so it can only be read while that view exists;
     * each background callback checks isAdded before using it.
     */
    private val binding: FragmentShoppingOpenCloseSharedBinding by viewBinding(
        FragmentShoppingOpenCloseSharedBinding::bind
    )

    enum class LongClickMode {
        MODE_SUGGESTION
    }

    companion object {
        /**
         * Factory that puts the instance number in the arguments under the package-qualified key.
         */
        fun newInstance(instance: Int): ShoppingOpenCloseSharedFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            val fragment = ShoppingOpenCloseSharedFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Lives in the companion, so its value is shared by every instance of this fragment rather
         * than held per screen.
         */
        var multiSelectionMode = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_shopping_open_close_shared, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is not inflated through callbacks; setUpToolBar adds the single action item to
        // the toolbar directly.
        setHasOptionsMenu(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = adapterOpenCloseShared
        // Row count changes with every reload, so the RecyclerView is not told its size is fixed.
        binding.recyclerView.setHasFixedSize(false)
        // Shows whatever the field already holds (empty on a fresh instance, the previous rows
        // when the instance is reused) until the fetch started at the end of this method replaces
        // it.
        adapterOpenCloseShared.swap(itemsOpenCloseShared)

        setUpToolBar()

        // getOrNull returns early for a position past the current list, e.g. a tap arriving just
        // after a reload shrank it; missing ids fall back to 0 and a missing owner to an empty
        // string before the selection is handed to the shopping screen and this screen is closed.
        adapterOpenCloseShared.clickListener = setClickListener@{ openCloseShared ->
            val item = itemsOpenCloseShared.getOrNull(openCloseShared.childPosition) ?: return@setClickListener
            EventTrackManager.eventTrackManager.addEventId(
                91,
                (activity as BaseActivity).sharedPreferenceUtilsParent
            )
            (activity as HomeActivity).shoppingFragment?.updateSelectedUser(
                item.user_id ?: 0,
                item.shopping_list_id ?: 0,
                item.owner ?: ""
            )
            (activity as HomeActivity).onBackPressed()
        }

        // Opens the history screen for the pressed list, pushing it on top of this fragment.
        adapterOpenCloseShared.longClickListener = { openCloseShared ->
            val item = itemsOpenCloseShared[openCloseShared.childPosition]
            val fragment =
                ShoppingListHistoryFragment.newInstance(0, item.shopping_list_id!!)
            (activity as HomeActivity).pushFragment(fragment)
        }

        adapterOpenCloseShared.editClickListener = { openCloseShared ->
            showEditShoppingListDialog(openCloseShared)
        }

        adapterOpenCloseShared.deleteClickListener = { openCloseShared ->
            showDeleteShoppingListDialog(openCloseShared)
        }

        // Pull-to-refresh refetches; the spinner is stopped inside each repository callback, not
        // here.
        binding.swipeRefreshLayout.setOnRefreshListener {
            reloadAll()
        }
        (activity as HomeActivity).hideBottomNavigation()
        // Initial load; its callbacks also decide whether the empty-state message is visible.
        getShoppingSecretClosedHistory()
    }

    /**
     * Nothing is deleted unless the positive button is pressed; cancel just closes the dialog.
     */
    private fun showDeleteShoppingListDialog(openCloseShared: OpenCloseShared) {
        EventTrackManager.eventTrackManager.addEventId(
            95,
            (activity as BaseActivity).sharedPreferenceUtilsParent
        )
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.delete_shopping_list))
            message(text = getString(R.string.description_delete_shopping_list))
            positiveButton(R.string.gen_ok_txt) { dialog ->
                EventTrackManager.eventTrackManager.addEventId(
                    96,
                    (activity as BaseActivity).sharedPreferenceUtilsParent
                )
                deleteList(openCloseShared)
            }
            negativeButton(R.string.cancel) { dialog ->
            }
        }
    }

    /**
     * Shows the progress bar, deletes on a background thread, and on success refreshes the home
     * lists silently before picking a new active list and reloading this screen.
     */
    private fun deleteList(openCloseShared: OpenCloseShared) {
        binding.progressBarMyList.visibility = View.VISIBLE
        Thread {
            repository.deleteShoppingList(
                openCloseShared.shopping_list_id!!,
                {
                    // activity?. skips the callback when the fragment is already detached, and
                    // isAdded covers the window where it is being removed.
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.sl_deleted)
                            )
                            (activity as HomeActivity).getShoppingListsSilently {
                                // Runs when the silent list refresh calls back, so
                                // ProfileFragment.shoppingLists is read only after that refresh
                                // has finished; the view check prevents touching the binding after
                                // the view is gone.
                                activity?.runOnUiThread {
                                    if (!isAdded || view == null) return@runOnUiThread
                                    // Picks the first list whose viewing equals 1, with null
                                    // treated as 0; e.g. viewing values [0, null, 1, 1] select the
                                    // third list.
                                    val firstActive = ProfileFragment.shoppingLists.firstOrNull { item -> (item.viewing ?: 0) == 1 }
                                    if (firstActive != null) {
                                        ShoppingFragment.currentShoppingListId = firstActive.shopping_list_id
                                        (activity as HomeActivity).shoppingFragment?.updateSelectedUser(
                                            ProfileFragment.user?.id!!,
                                            ShoppingFragment.currentShoppingListId,
                                            "me"
                                        )
                                    }
                                    // Reloads this screen whether or not a viewing list was found.
                                    reloadAll()
                                }

                            }
                        }
                    }
                },
                {
                    // Second failure callback, handled exactly like the first: stop both spinners
                    // and show the delete-failed snackbar.
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.failed_to_delete_shopping_list)
                            )
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.failed_to_delete_shopping_list)
                            )
                        }
                    }
                }
            )
        }.start()
    }


    /**
     * Prefills the current name, or the my_list string when the name is null or empty, so saving
     * without typing keeps a non-blank name.
     */
    private fun showEditShoppingListDialog(openCloseShared: OpenCloseShared) {
        EventTrackManager.eventTrackManager.addEventId(
            92,
            (activity as BaseActivity).sharedPreferenceUtilsParent
        )
        MaterialDialog(requireContext()).show {
            title(R.string.title_new_shopping_list)
            val name = openCloseShared?.name ?: ""
            var nameDefault = name.ifEmpty {
                getString(R.string.my_list)
            }
            // With the dialogs library's defaults the input callback fires once the positive
            // button is pressed, which is what triggers the rename.
            input(
                hint = getString(R.string.enter_name),
                prefill = nameDefault,
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            ) { dialog, text ->
                editShoppingList(text.toString(), openCloseShared.shopping_list_id)
            }
            positiveButton(R.string.save)
            negativeButton(R.string.cancel)
        }
    }

    /**
     * Renames on a background thread; on success the spinners are stopped and both the home lists
     * and this screen are refreshed.
     */
    private fun editShoppingList(name: String, shoppingListId: Int?) {
        EventTrackManager.eventTrackManager.addEventId(
            93,
            (activity as BaseActivity).sharedPreferenceUtilsParent
        )
        binding.progressBarMyList.visibility = View.VISIBLE
        Thread {
            repository.editShoppingList(
                name,
                shoppingListId!!,
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as HomeActivity).getShoppingListsSilently()
                            reloadAll()
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.failed_to_edit_shopping_list)
                            )
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.failed_to_edit_shopping_list)
                            )
                        }
                    }
                }
            )
        }.start()
    }


    /**
     * Refetches, then turns multi-selection off so its observer resets the companion flag and the
     * toolbar.
     */
    private fun reloadAll() {
        getShoppingSecretClosedHistory()
        multiSelectionModeInternal.multiSelectionModeEnabled = false
    }


    override fun onResume() {
        super.onResume()
        // Redisplays rows restored in onActivityCreated, which runs after onViewCreated; an empty
        // list is left alone so the spinner from the pending fetch keeps showing.
        if (itemsOpenCloseShared.isNotEmpty()) {
            showShoppingListItems(itemsOpenCloseShared)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            // Takes rows saved under the "items" key, if present, and replaces the field; display
            // happens later in onResume.
            savedInstanceState.getSerializable("items")?.let {
                itemsOpenCloseShared = it as ArrayList<OpenCloseShared>
            }
        }
    }

    /**
     * Hides the spinner and makes the passed list both the lookup list and the adapter's data.
     */
    private fun showShoppingListItems(items: ArrayList<OpenCloseShared>) {
        binding.progressBarMyList.visibility = View.GONE
        this.itemsOpenCloseShared = items
        adapterOpenCloseShared.swap(items)
    }

    private fun getShoppingSecretClosedHistory() {
        binding.progressBarMyList.visibility = View.VISIBLE
        Thread {
            repository.getOpenCloseSharedShoppings(
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            // Stores the raw sections for the empty check, then flattens them; the
                            // adapter is reattached before the swap so the RecyclerView uses it
                            // even if it had been detached.
                            it.data!!.let {
                                itemsOpenCloseSharedCached = it
                                itemsOpenCloseShared = prepareHeaderData(it)
                                binding.recyclerView.adapter = adapterOpenCloseShared
                                adapterOpenCloseShared.swap(itemsOpenCloseShared)
                                checkAndShowNotFoundOnGroupRecipe()
                            }
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.fail_load_shopping_listes)
                            )
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.fail_load_shopping_listes)
                            )
                        }
                    }
                }
            )
        }.start()
    }

    private fun checkAndShowNotFoundOnGroupRecipe() {
        // The message appears only when both sections are present and empty; e.g. open=[] with
        // closed=null leaves it hidden, and so does any non-empty section.
        if (itemsOpenCloseSharedCached!!.closed_shopping_list != null && itemsOpenCloseSharedCached!!.closed_shopping_list!!.size == 0
            && itemsOpenCloseSharedCached!!.open_shopping_list != null && itemsOpenCloseSharedCached!!.open_shopping_list!!.size == 0
        ) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Builds open rows then closed rows, flagging the first row of each section as its header;
     * e.g. open [A, B] and closed [C] become [A(header, open), B(open), C(header, closed)].
     */
    private fun prepareHeaderData(itemsGroupByRecipes: OpenCloseSharedShoppings): java.util.ArrayList<OpenCloseShared> {
        val items: java.util.ArrayList<OpenCloseShared> = java.util.ArrayList<OpenCloseShared>()

        itemsGroupByRecipes.open_shopping_list?.forEachIndexed { index, item ->
            if (index == 0) {
                item.isHeader = true
            }
            // With an active id set, only open rows carrying that id are marked; otherwise every
            // open row owned by the current user is marked, and each one overwrites the active id,
            // so with owned ids 5 then 7 both are marked and the id ends at 7.
            if (ShoppingFragment.currentShoppingListId != null) {
                if (item?.shopping_list_id == ShoppingFragment.currentShoppingListId) {
                    item?.isOwnerActive = true
                }
            } else {
                //no list selected yet: the user's own list becomes the current one
                if (item?.user_id == ProfileFragment.user?.id) {
                    ShoppingFragment.currentShoppingListId = item?.shopping_list_id
                    item?.isOwnerActive = true
                }
            }
            // isOpen and isOpenSection are set per row so the adapter can style rows without
            // knowing where the section boundary lies.
            item?.isOpen = true
            item?.isOpenSection = true
            items?.add(item)
        }

        itemsGroupByRecipes.closed_shopping_list?.forEachIndexed { index, item ->
            if (index == 0) {
                item.isHeader = true
            }
            // Closed rows are never marked active, even if their id equals the current one.
            item?.isOpen = false
            item?.isOpenSection = false
            item?.isOwnerActive = false
            items?.add(item)
        }
        return items
    }

    /**
     * Set's Toolbar
     */
    private fun setUpToolBar() {
        // Clearing first lets this run again (e.g. after multi-selection ends) without adding a
        // second action item.
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.open_closed_shopping)
        binding.toolbar.setNavigationOnClickListener {
            handleExtraBackPressedAction()
            (activity as HomeActivity).onBackPressed()
        }
        binding.toolbar.navigationIcon =
            resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_general_arrow_back_icon)

        // Adds a single always-visible icon item; the click listener below ignores the item id and
        // opens the new-list dialog for any menu click.
        binding.toolbar.menu.add(Menu.NONE, 123, Menu.NONE, "")
            .setIcon(R.drawable.fab_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        binding.toolbar.setOnMenuItemClickListener {
            showNewListDialog()
            true
        }

    }


    /**
     * Same input dialog as rename but with no prefill, so the typed text is sent as is.
     */
    private fun showNewListDialog() {
        EventTrackManager.eventTrackManager.addEventId(
            89,
            (activity as BaseActivity).sharedPreferenceUtilsParent
        )
        MaterialDialog(requireContext()).show {
            title(R.string.title_new_shopping_list)
            input(
                hint = getString(R.string.enter_name),
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            ) { dialog, text ->
                createNewShoppingList(text.toString())
            }
            positiveButton(R.string.create)
            negativeButton(R.string.cancel)
        }
    }

    /**
     * Creates the list on a background thread and, on success, makes it the selected list for the
     * current user before refreshing.
     */
    private fun createNewShoppingList(listName: String) {
        EventTrackManager.eventTrackManager.addEventId(
            90,
            (activity as BaseActivity).sharedPreferenceUtilsParent
        )
        binding.progressBarMyList.visibility = View.VISIBLE
        Thread {
            repository.createNewShoppingList(
                listName,
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as HomeActivity).shoppingFragment?.updateSelectedUser(
                                ProfileFragment.user?.id!!,
                                it.data!!.shopping_list_id,
                                "me",
                                null,
                                listName
                            )
                            (activity as HomeActivity).getShoppingListsSilently()
                            // The reload waits 1000 ms after the silent home refresh starts, and
                            // only runs if the fragment still has a view by then.
                            view?.postDelayed({
                                if (isAdded && view != null) {
                                    reloadAll()
                                }
                            }, 1000)
                        }
                    }
                },
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.new_shopping_list_error)
                            )
                        }
                    }
                },
                {
                    // Third callback mirrors the second: spinners stop and the creation error is
                    // shown.
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.new_shopping_list_error)
                            )
                        }
                    }
                }
            )
        }.start()
    }

    /**
     * When multi-selection is on, the first back press only switches it off and returns false;
     * otherwise it returns true without changing anything.
     */
    override fun onBackPressed(): Boolean {
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        }
        return true
    }

    /**
     * Besides clearing the flag, rebuilding the toolbar restores the normal title and the add
     * item.
     */
    private fun disableMultiSelectionModeSuggestion() {
        multiSelectionMode = false
        setUpToolBar()
    }

    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionMode = true
    }

    /**
     * Replaces the toolbar title with number_selected_format filled with countSelected, e.g. 1;
     * setUpToolBar puts the normal title back.
     */
    fun countAndSetSelectedItemsOnToolBar() {
        val countSelected = 1
        binding.toolbar.title = String.format(
            getString(R.string.number_selected_format),
            countSelected
        )
    }

}
