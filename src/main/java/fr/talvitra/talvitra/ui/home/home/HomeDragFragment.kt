/*
 * Runs the kitchen home screen inside HomeActivity. Stored items show either as a tabbed
 * ViewPager2 with one page per storage or as one column fragment, and the toolbar switches between
 * the two. onAttach binds the activity, onCreateView injects dependencies and takes the
 * activity-scoped HomeDragViewModel, and onViewCreated loads storages, tabs, toolbar and
 * listeners. Multi-selection state sits in the companion object, so every handler here acts on one
 * selection, and ObservebleMultiSelectionModeObject turns writes into calls that swap toolbar
 * menus and lock tabs. Moves, deletions, shopping additions and shared kitchen links go through
 * FeedRepository callbacks that hop to the UI thread with runOnUiThread.
 */
package fr.talvitra.talvitra.ui.home.home


import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.commit
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.FragmentHomeDragBinding
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInKitchenFragment
import fr.talvitra.talvitra.ui.home.home.tinderselection.TinderViewSelectionFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.Singleton
import javax.inject.Inject
import android.app.ActivityManager
import android.content.Intent
import fr.talvitra.talvitra.api.request.EditStorageKitchenRequest
import fr.talvitra.talvitra.api.request.UpdateMultipleKitchenItemsRequest
import fr.talvitra.talvitra.repository.DeleteIngredientsByDefaultStorageResponse
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import fr.talvitra.talvitra.api.response.UpdateMultipleKitchenItemsResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepositoryImpl
import fr.talvitra.talvitra.ui.home.shopping.LastExpiredPopupShowedModel
import org.joda.time.DateTime
import android.view.MenuItem
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.ui.home.shelves.ShelvesActivity
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.withStarted
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.speech.RecognizerIntent
import androidx.fragment.app.Fragment
import fr.talvitra.talvitra.api.request.ConnectSharedKitchenRequest
import fr.talvitra.talvitra.domain.entities.KitchenMappingIndex
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingManager
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.ui.home.home.leftover.LeftoverBottomSheet
import fr.talvitra.talvitra.ui.home.home.leftover.LeftoverItem
import kotlin.concurrent.thread
import kotlin.properties.Delegates

/**
 * Acts as the listener for KitchenCollectionsFragment items, the two bottom sheets and
 * SpiecesManagementView. The override methods below are their callbacks, so this one host reacts
 * to drags, selections, deletion choices and piece changes and keeps the toolbar, tabs and
 * activity chrome in step with them.
 */
class HomeDragFragment : BaseFragment(), KitchenCollectionsFragment.ItemSelectedInterface, BottomSheetFragment.BottomSheetOptionInterface, SpiecesManagementView.SpiecesManagementViewInterface, BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    /**
     * Set in onAttach by casting the context, so this fragment can only attach to a HomeActivity;
     * any other host makes the cast throw ClassCastException before the fragment is usable.
     */
    lateinit var homeActivity: HomeActivity

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var shelveRepository: ShelveRepository

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Time in milliseconds of the last action that debounce let through. Because it starts at 0,
     * the first debounced call always passes the elapsed-time check.
     */
    private var debounceTimestamp = 0L

    /**
     * Counts attempts made by searchManualIngredientAndAddProduct while it waits for
     * searchFragment to be added. It goes back to 0 when the product is handed over or when the
     * attempts run out.
     */
    private var retryCount: Int = 0

    /**
     * Both faces are loaded from assets in onViewCreated and stay null before that. The bold face
     * marks the tab at viewPagerPosition and the regular face every other tab, both in
     * setTabLayout and in onTabSelected.
     */
    var typefaceRegular: Typeface? = null
    var typefaceBold: Typeface? = null
    /**
     * Storage id of the current tab, captured by voiceSearch before speech input starts and read
     * back in onActivityResult. When it was never set, -1 is put in the search arguments instead.
     */
    private var fromFabKitchenCategoryForVoice: Int? = null
    /**
     * Kitchen passed to the latest updateKitchen call. Its success callback compares it with the
     * server's answer to decide whether to write that answer into the cache.
     */
    private var lastKitchenOnView: KitchenV2? = null
    /**
     * Obtained in onCreateView with the activity as ViewModelProvider owner, so every caller using
     * the same HomeActivity gets this instance. setUpToolBar checks isInitialized because it can
     * run before onCreateView.
     */
    lateinit var viewModel: HomeDragViewModel

    /**
     * Bound to the fragment's view, so it is only usable while that view exists; code reached from
     * late network callbacks checks view or isAdded before using it.
     */
    val binding by viewBinding(FragmentHomeDragBinding::bind)
    /**
     * Storages in tab order, rebuilt by subscribeToShelves. Index i is both tab i and pager page
     * i, and several methods index it with binding.viewPager.currentItem directly, so they expect
     * at least one storage to be loaded.
     */
    var defaultStorages: List<DefaultStorage> = listOf()
    /**
     * A var because onActivityResult replaces it with a new instance that carries the recognised
     * text; searchManualIngredient reuses whichever instance is current and only pushes it when it
     * is not already added.
     */
    private var searchFragment = SearchFragment.newInstance(0)
    private val searchInKitchenFragment = SearchInKitchenFragment.newInstance(0)
    /**
     * Created together with this fragment and given this fragment as both of its listeners. It
     * only joins the child fragment manager through addColumnFragment, so its views exist only
     * after that transaction runs.
     */
    val columnViewFragment: KitchenColumnFragment = KitchenColumnFragment.newInstance(
        this, this
    )
    /**
     * One instance for the fragment's lifetime: showTinderFragment adds it to R.id.tinderFragment
     * and hideTinderFragment removes it again.
     */
    private val tinderFragment = TinderViewSelectionFragment()
    /**
     * Each onboarding prompt starts as not shown and is overwritten from the activity's cache by
     * getPromptCachedData; showPrompts reads promptShownValue to pick which hint comes next.
     */
    private var promptSection = PromptType(PromptName.KITCHEN_SECTION, false)
    var promptFabAdd = PromptType(PromptName.KITCHEN_FAB_ADD, false)
    private var promptSwitchViews = PromptType(PromptName.KITCHEN_SWITCH_VIEWS, false)
    var promptRecipeMenu = PromptType(PromptName.KITCHEN_RECIPE_MENU, false)
    private var promptSelectAddToShoping = PromptType(PromptName.KITCHEN_SELECT_ADD_TO_SHOPPING, false)
    private var promptSelectAddToShopingToolBarIcon = PromptType(PromptName.KITCHEN_SELECT_ADD_TO_SHOPPING_TOOLBAR_ICON, false)
    private var promptSelectToShowDetail = PromptType(PromptName.KITCHEN_SELECT_TO_SHOW_DETAIL, false)
    private var promptSelectAndCookNowToolBarIcon = PromptType(PromptName.KITCHEN_SELECT_COOK_TOOLBAR_ICON, false)
    var promptKitchenOrShoppingAddManual = PromptType(PromptName.KITCHEN_OR_SHOPPING_ADD_MANUAL, false)

    // Tab titles come from the default storage names
    private val tabLayoutMediator by lazy {
        // Lazy, so binding is not touched until setTabLayout first runs. Each attach repopulates
        // the tabs from the pager adapter and names tab i after defaultStorages[i], so the adapter
        // must not report more pages than there are storages.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, i ->
            tab.text = defaultStorages[i].name
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }

    /**
     * Leaves the tinder selection: removes its fragment, rebuilds the normal kitchen toolbar,
     * reloads the current view mode and shows the FAB menu again. Onboarding prompts follow only
     * when the selection came back with no data.
     */
    fun onTinderViewItemsSelected(tinderSelectionContent: KitchenContentResponseV2) {
        hideTinderFragment()
        setUpToolBar()
        reloadData()
        AppUtils.showFabMenu(homeActivity.menu)
        if (tinderSelectionContent.data.isEmpty()) {
            showPrompts()
        }
    }

    private fun hideTinderFragment() {
        // Hiding the container and removing the fragment go together; showTinderFragment performs
        // the reverse pair, adding the fragment before making the container visible.
        binding.tinderFragment.visibility = View.GONE
        childFragmentManager.beginTransaction().remove(tinderFragment).commit()
    }

    private fun showTinderFragment() {
        childFragmentManager.commit {
            // setReorderingAllowed(true) lets the fragment manager optimise the order of
            // operations inside this one transaction.
            setReorderingAllowed(true)
            add(R.id.tinderFragment, tinderFragment)
        }
        binding.tinderFragment.visibility = View.VISIBLE
    }

    /**
     * The three confirm callbacks only record the reason in the shared currentReasonId: 1 here, 2
     * in onConfirmedThrewItAway and 3 in onConfirmedDelete. The deletion itself is driven by the
     * listener handed to showDeleteReason.
     */
    override fun onConfirmedCooked() {
        currentReasonId = 1
    }

    override fun onConfirmedThrewItAway() {
        currentReasonId = 2
    }

    override fun onConfirmedDelete() {
        currentReasonId = 3
    }

    /**
     * Undoes enableMultipleSelectionModeSuggestion: restores the normal toolbar, clears the shared
     * selection, re-enables pull-to-refresh, paging and tabs, and shows the FAB menu only when the
     * fragment is visible, the activity back stack is empty and the tinder page is closed.
     */
    override fun disableMultiSelectionModeSuggestion() {
        setUpToolBar()
        multiSelectionModeEnabled = false
        resetDisableMultiSelectionMode()
        // isAdded skips pages the adapter holds whose views are not created yet, since reaching
        // their swipe layouts would fail.
        adapter?.getItem(viewPagerPosition)?.let { item ->
            if (item.isAdded) {
                item.swipeRefreshLayout.isEnabled = true
                item.swipeRefreshLayoutEmpty.isEnabled = true
                item.layoutDragAndDropGuideLine.visibility = View.GONE
            }
        }
        // With zero or one item on the current page the toolbar is pinned; two or more let it
        // scroll away, as decided in checkAndEnableDisableToolBarScrollable.
        checkAndEnableDisableToolBarScrollable(adapter?.getItem(viewPagerPosition)?.items ?: listOf())
        setSwipePagingEnabled(true)
        enableTablayout()
        if (!isHidden) {
            if (homeActivity.supportFragmentManager.backStackEntryCount == 0
                && !Singleton.isTinderPageVisible
            ) {
                AppUtils.showFabMenu(homeActivity.menu)
            }
        }
        homeActivity.showBottomNavigationIfNeeded()
    }

    /**
     * Suggestion variant of multi-selection: swaps in the suggestion menu, locks paging,
     * pull-to-refresh and tabs on the current page and on the column fragment when it is added,
     * shows the drag-and-drop guide, and hides the FAB menu and the bottom bar.
     */
    override fun enableMultipleSelectionModeSuggestion() {
        setUpToolBarMultiSuggestion()
        multiSelectionModeEnabled = true
        setSwipePagingEnabled(false)
        adapter?.getItem(viewPagerPosition)?.let { item ->
            if (item.isAdded) {
                item.swipeRefreshLayout.isEnabled = false
                item.swipeRefreshLayoutEmpty.isEnabled = false
                item.layoutDragAndDropGuideLine.visibility = View.VISIBLE
            }
        }
        if (columnViewFragment.isAdded) {
            columnViewFragment.swipeRefreshLayout.isEnabled = false
            columnViewFragment.swipeRefreshLayoutEmpty.isEnabled = false
            columnViewFragment.layoutDragAndDropGuideLine.visibility = View.VISIBLE
        }
        disableTablayout()
        // The app bar's margins are set to zero while selecting; enableMultipleSelectionMode
        // applies the same reset. Reassigning layoutParams is what makes the change take effect.
        val params = binding.appbarlayout.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        binding.appbarlayout.layoutParams = params
        AppUtils.hideFabMenu(homeActivity.menu)
        // INVISIBLE keeps the bar's space in the layout while it is hidden.
        homeActivity.bottomNavigationBar.visibility = View.INVISIBLE
    }

    override fun viewPagerUserInput(enabled: Boolean) {
        setSwipePagingEnabled(enabled)
    }

    /**
     * onMinus and onPlus both send the kitchen's already changed pieces value to the server;
     * kitchenV2 must be non-null. dontUpdateUI is true, so updateKitchen writes the answer into
     * the cache only in uni-column mode.
     */
    override fun onMinus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        val request = EditKitchenRequest(pieces = kitchenV2?.pieces)
        updateKitchen(request, kitchenV2!!, true)
    }

    override fun onPlus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        val request = EditKitchenRequest(pieces = kitchenV2?.pieces)
        updateKitchen(request, kitchenV2!!, true)
    }

    /**
     * Asks for a reason first. The chosen reason id then deletes just this kitchen, or sends an
     * empty list when kitchenV2 is null.
     */
    override fun onDelete(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        showDeleteReason { reasonId ->
            callDeleteCurrentSelectedItems(
                reasonId, if (kitchenV2 != null) {
                    listOf(kitchenV2)
                } else listOf()
            )
        }
    }

    /**
     * State in the companion is shared by every HomeDragFragment instance and outlives any one
     * view, so it has to be reset explicitly, as resetDisableMultiSelectionMode does for
     * kitchensToRemove.
     */
    companion object {
        /**
         * Request code for ShelvesActivity; onActivityResult answers RESULT_OK with it by showing
         * a snackbar and reloading storages.
         */
        const val REQ_SHELVES = 99
        /**
         * Request code of the speech recognition intent, matched in onActivityResult to read the
         * recognised text.
         */
        private val REQ_CODE_SPEECH_INPUT = 1909

        /**
         * Holds the multi-selection flag. multiSelectionModeEnabled reads and writes its value,
         * and onViewCreated collects it with MultiSelectionModeCollector for as long as the
         * fragment's lifecycleScope lives.
         */
        val multiSelectionModeState = MutableStateFlow(false)
        var multiSelectionModeEnabled: Boolean
            get() = multiSelectionModeState.value
            set(value) { multiSelectionModeState.value = value }
        /**
         * Index of the storage tab the user is on, updated in onTabSelected and used as the page
         * index throughout this class.
         */
        var viewPagerPosition: Int = 0
        var columeCount: Int = 0
        /**
         * kitchenToMove, tabSourceOfKitchenToMove and positionOfKitchenToMove describe the item
         * being dragged. Here they are only read: for the cache update in confirmedItemAdded, the
         * source page in notifyDropedNoWhereAddBackTheItem and the rollback in
         * addBackTheItemToSourceTabPage.
         */
        var kitchenToMove: KitchenV2? = null

        var tabSourceOfKitchenToMove: Int = 0
        var positionOfKitchenToMove: Int = 0
        /**
         * Kitchens currently selected. onItemLongClicked adds to it; delete, cook-now and
         * ingredient matching read it; every reset of multi-selection clears it.
         */
        var kitchensToRemove: ArrayList<KitchenV2> = ArrayList()

        /**
         * Reason id last confirmed in the delete-reason sheet, written only by the three
         * onConfirmed callbacks above.
         */
        var currentReasonId: Int = 0
        /**
         * Items taking part in the current drag. Their kitchens are what a drop on another tab
         * removes from the source page and sends to the new storage.
         */
        val moveKitchenItems: MutableList<KitchenCollectionsFragment.MoveKitchenItem> = mutableListOf()
        fun newInstance(instance: Int): HomeDragFragment {
            val args = Bundle().apply {
                putInt("fr.talvitra.talvitra.argsInstance", instance)
            }
            return HomeDragFragment().apply {
                arguments = args
            }
        }
    }

    override fun notifyDropedNoWhereAddBackTheItem() {
        // Forwards to the page the drag started from, tabSourceOfKitchenToMove, which is not
        // necessarily the page on screen.
        adapter?.getItem(tabSourceOfKitchenToMove)
            ?.notifyDropedNoWhereAddBackTheItem()
    }

    /**
     * Reports the shared viewPagerPosition as the tab a drag starts from.
     */
    override val positionSourceTab: Int get() {
        return viewPagerPosition
    }

    override fun notifySwipeToRefreshData() {
        reloadData()
    }

    /**
     * Writing false to the observable flag switches multi-selection off only when it was on,
     * through the listener in multiSelectionModeInternal; the shared selection is then emptied
     * either way.
     */
    override fun onItemLongClickedUnSelected(position: Int, kitchen: KitchenV2) {
        adapter?.getItem(binding.viewPager.currentItem)
            ?.notifyItemIsUnSelected(position)

        multiSelectionModeInternal.multiSelectionModeEnabled = false
        resetDisableMultiSelectionMode()
    }

    /**
     * A finished drop that moved items leaves multi-selection and drops the selection; the
     * positions passed in are not used here.
     */
    override fun notifyActionDroppedAndMoved(newContactPosition: Int, currentPosition: Int) {
        multiSelectionModeInternal.multiSelectionModeEnabled = false
        resetDisableMultiSelectionMode()
    }

    /**
     * Leaving the drag area turns the mode off but keeps kitchensToRemove, unlike
     * notifyActionDroppedAndMoved.
     */
    override fun notifyDragExited() {
        multiSelectionModeInternal.multiSelectionModeEnabled = false
    }

    override fun notifyDragExitedNotInTheSamePage() {
        adapter?.getItem(binding.viewPager.currentItem)
            ?.notifyDragExitedNotInTheSamePage()
    }

    /**
     * Created by setupViewPager, so it is null before onViewCreated and every use goes through ?.
     * and does nothing until then.
     */
    var adapter: KitchenPagerAdapter? = null

    /**
     * Turns assignments into mode changes. The listener ignores a value equal to the shared flag,
     * so writing false while already off does nothing; otherwise it calls
     * enableMultipleSelectionMode or disableMultiSelectionModeAndNotifyDataChanged, which set the
     * shared flag themselves.
     */
    var multiSelectionModeInternal = ObservebleMultiSelectionModeObject(object :
        OnMultiSelectionModeInterface {
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if (multiSelectionModeEnabled == newValue) {
                return
            }
            if (newValue) {
                enableMultipleSelectionMode()
            } else {
                disableMultiSelectionModeAndNotifyDataChanged()
            }
        }
    })

    /**
     * Last app bar state reported by the offset listener registered in onViewCreated.
     */
    private var stateApp = AppBarStateChangedListener.State.EXPANDED

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment; searchManualIngredientAndAddProduct uses it to retry after 800 ms.
     */
    private val handler = Handler()

    interface OnMultiSelectionModeInterface {
        fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean)
    }

    /**
     * A drop that moved nothing keeps the item at currentPosition selected while multi-selection
     * is on; outside the mode the selection is cleared.
     */
    override fun notifyActionDroppedButNotMove(currentPosition: Int) {
        if (multiSelectionModeEnabled){
            adapter?.getItem(binding.viewPager.currentItem)?.notifyItemIsSelected(currentPosition)
        }else{
            resetDisableMultiSelectionMode()
        }
    }


    /**
     * Opens KitchenDetailActivity for one kitchen; fromColumn asks the detail page to show the
     * category section. The activity, not this fragment, starts it, so the result goes to
     * HomeActivity under REUEST_SHOW_DETAIL_ON_KITCHEN.
     */
    override fun showKitchenContentPage(kitchen: KitchenV2, fromColumn: Boolean) {
        val activity = activity ?: return
        val intent = Intent(getActivity(), KitchenDetailActivity::class.java).apply {
            putExtra("detail:kitchenV2", kitchen)
            putExtra("detail:extra_kitchen", true)
            putExtra("detail:extra_show_category_session",fromColumn)
        }
        getActivity()?.apply {
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
        }

        // Open the detail page only while this activity is on top of the task
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // If the ActivityManager or its task list is missing, the comparison sees null, finds no
        // match, and the method returns without opening the page.
        val taskInfo = am?.getRunningTasks(10)
        if ((taskInfo?.getOrNull(0)?.topActivity?.className != activity::class.java.name)){
            return
        }else{
            activity.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_KITCHEN)
        }

    }

    override fun notifyDisableMultiSelectionMode() {
        disableMultiSelectionMode()
    }

    /**
     * The long-pressed kitchen is added to the shared selection before the mode is switched on, so
     * the toolbar count built during the switch already includes it.
     */
    override fun onItemLongClicked(itemPosition: Int, kitchenV2: KitchenV2) {
        kitchensToRemove.add(kitchenV2)
        enableMultipleSelectionMode()
    }

    /**
     * After a reason is picked, deletes every item of the given storage on the server; a null
     * storage makes the pick do nothing. Both error callbacks dismiss the dialog and show the same
     * failure snackbar with the storage name.
     */
    override fun onConfirmedDeleteSingle(defaultStorage: DefaultStorage?) {
        showDeleteReason { i ->
            if (defaultStorage != null) {
                progressBarDialog.show()
                repository.deleteIngredientsProductsByDefaultStorageId(defaultStorage.id,
                    callBackDeleteIngredientsByDefaultStorageId = {
                        showDeleteSingleResult(defaultStorage,it)
                    },
                    callback = {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition,
                                String.format(getString(R.string.kitchen_ms_fail_delete_section),defaultStorage.name))
                        }
                    },
                    callBackGeneralError = {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition,
                                String.format(getString(R.string.kitchen_ms_fail_delete_section),defaultStorage.name))
                        }
                    }
                )
            }
        }
    }

    /**
     * Runs on the UI thread. The snackbar needs a view, but the cache drops that storage's
     * kitchens even when the view is already gone.
     */
    private fun showDeleteSingleResult(defaultStorage: DefaultStorage, it: DeleteIngredientsByDefaultStorageResponse?) {
        activity?.runOnUiThread {
            progressBarDialog.dismiss()
            if (view != null){
                (homeActivity as BaseActivity).showFastSnackMessage(
                    homeActivity.snackbarPosition,
                    String.format(
                        getString(R.string.kitchen_ms_delete_single_section_success),
                        defaultStorage.name
                    )
                )
            }
            cacheRepository.removeKitchenByStorage(defaultStorage.id)
        }
    }

    /**
     * Deletes every ingredient of the user, not just the given storage; the storage only has to be
     * non-null for the request to be sent.
     */
    override fun onConfirmedDeleteAll(defaultStorage: DefaultStorage?) {
        showDeleteReason { i ->
            defaultStorage?.let {
                progressBarDialog.show()
                repository.deleteAllIngredientsByUserId(
                    callBackDeleteIngredientsByUserId = {
                        showDeleteAllIngredientsResult()
                    },
                    callback = {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition,
                                getString(R.string.kitchen_ms_fail_delete_all_section)
                            )
                        }
                    },
                    callBackGeneralError = {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition,
                                getString(R.string.kitchen_ms_fail_delete_all_section)
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * On success the whole kitchen cache is cleared, one fragment is popped from the activity, and
     * toolbar actions are re-evaluated against the cleared cache.
     */
    private fun showDeleteAllIngredientsResult(){
        activity?.runOnUiThread {
            progressBarDialog.dismiss()
            // The snackbar is anchored on this fragment's own view, unlike the other results that
            // use homeActivity.snackbarPosition.
            if (view != null) {
                (homeActivity as BaseActivity).showFastSnackMessage(
                    requireView(),
                    getString(R.string.kitchen_ms_delete_all_section_success)
                )
            }
            cacheRepository.clearKitchen()
            homeActivity.popFragment(1)
            checkAndEnableDisableToolBarAction()
        }
    }

    override fun notifyItemDropOnAnotherPage(
        destinationTabPosition: Int,
        sourceTabPosition: Int,
        sourceKitchenMoved: KitchenV2
    ) {
        // Removes every dragged kitchen from the source page before the server answers, then asks
        // the server to move sourceKitchenMoved into the storage at destinationTabPosition.
        adapter?.tempRemoveKitchenSourceTab(sourceTabPosition, moveKitchenItems.map { it.kitchen })
        callToUpdateCurrentKitchen(sourceTabPosition,sourceKitchenMoved,defaultStorages[destinationTabPosition])
    }

    override fun notifyMultipleItemDropOnAnotherStprage(
        destinationTabPosition: Int,
        sourceTabPosition: Int,
        sourceKitchenMoved: List<KitchenCollectionsFragment.MoveKitchenItem>
    ) {
        // Uses the shared moveKitchenItems rather than the sourceKitchenMoved argument to build
        // the batch move.
        updateMultipleKitchenItems(sourceTabPosition, moveKitchenItems,defaultStorages[destinationTabPosition])
    }

    /**
     * Sends one batch request with an EditStorageKitchenRequest per item pointing it at the new
     * storage; items with ids 4 and 7 moved to storage 3 give (4,3) and (7,3). On success the
     * source page reloads and confirmedMultipleItemAdded updates cache and destination page; a
     * network error also resets the adapter's loading state.
     */
    private fun updateMultipleKitchenItems(
        sourceTabPosition: Int,
        sourceKitchenMoved: List<KitchenCollectionsFragment.MoveKitchenItem>,
        newDefaultStorage: DefaultStorage,
    ) {
        val request = UpdateMultipleKitchenItemsRequest(sourceKitchenMoved.map {
            EditStorageKitchenRequest(it.kitchen.id,newDefaultStorage.id)
        })
        progressBarDialog.show()
        repository.updateMultipleKitchenItems(request,
            onSuccess = {
                activity?.runOnUiThread {
                    adapter?.getItem(sourceTabPosition)?.reloadData()
                    progressBarDialog.dismiss()
                    confirmedMultipleItemAdded(it,newDefaultStorage)
                }
            },
            onNetworkError = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (homeActivity as BaseActivity).showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        getString(R.string.kitchen_ms_fail_move_item))
                    adapter?.notifyUpdateDisableLoadingStatus()
                }
            },
            onGeneralError = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (homeActivity as BaseActivity).showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        getString(R.string.kitchen_ms_fail_move_item))
                }
            })
    }

    /**
     * Moves one kitchen by sending only its new default_storage_id; sourceKitchenMoved.id must be
     * non-null. On success the destination page is re-indexed. On either failure the items shown
     * early on the destination tab are removed again and the kitchen is put back into the source
     * tab at positionOfKitchenToMove.
     */
    override fun callToUpdateCurrentKitchen(sourceTabPosition: Int, sourceKitchenMoved: KitchenV2, newDefaultStorage: DefaultStorage) {

        val dataToUpdate = EditKitchenRequest(default_storage_id = newDefaultStorage.id)
        progressBarDialog.show()
        repository.updateKitchenIngredientV2(
            kitchenId = sourceKitchenMoved.id!!,
            editKitchenRequest = dataToUpdate,
            callbackUpdateKitchenIngredient = { _ ->
                activity?.runOnUiThread {
                    confirmedItemAdded(newDefaultStorage)
                }
            },
            callback = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    homeActivity.showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        getString(R.string.kitchen_ms_fail_move_item),
                    )
                    // Only the network-error path resets the adapter's loading state; the
                    // general-error path below goes straight to the rollback.
                    adapter?.notifyUpdateDisableLoadingStatus()
                    removeTempItemAdded(newDefaultStorage)
                    addBackTheItemToSourceTabPage(sourceTabPosition, sourceKitchenMoved)

                }
            },
            callBackGeneralError = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    homeActivity.showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        getString(R.string.kitchen_ms_fail_move_item),
                    )
                    removeTempItemAdded(newDefaultStorage)
                    addBackTheItemToSourceTabPage(sourceTabPosition, sourceKitchenMoved)

                }
            }
        )
    }

    /**
     * Reinserts the kitchen at positionOfKitchenToMove and re-indexes the source page so its
     * ordering matches the restored list.
     */
    private fun addBackTheItemToSourceTabPage(sourceTabPosition: Int, sourceKitchenMoved: KitchenV2) {
        adapter?.getItem(sourceTabPosition)?.apply {
            this.addItem(positionOfKitchenToMove, sourceKitchenMoved)
            this.reIndexingOrderingAfterChanged()
        }
    }

    private fun removeTempItemAdded(newDefaultStorage: DefaultStorage) {
        // Finds the destination tab by storage id; with no matching storage indexOfFirst yields -1
        // and that index is passed on unchanged.
        val position = defaultStorages.indexOfFirst {
            newDefaultStorage.id == it.id
        }
        adapter?.tempRemoveKitchenSourceTab(position, moveKitchenItems.map { it.kitchen })
    }

    /**
     * Finds the destination page by its position in defaultStorages, re-indexes and re-sorts it,
     * and writes the shared kitchenToMove into the cache when one is set.
     */
    private fun confirmedItemAdded(newDefaultStorage: DefaultStorage) {
        activity?.runOnUiThread {
            progressBarDialog.dismiss()
            val position = defaultStorages.indexOf(newDefaultStorage)
            adapter?.getItem(position)?.apply {
                this.reIndexingOrderingAfterChanged()
                this.updateCollectionBySortingState()
                kitchenToMove?.let {
                    cacheRepository.replaceKitchen(it)
                }
            }
        }
    }

    /**
     * Writes the server's updated kitchens into the cache before the destination page re-indexes
     * and re-sorts, so the page works on the moved items.
     */
    private fun confirmedMultipleItemAdded(response: UpdateMultipleKitchenItemsResponse, newDefaultStorage: DefaultStorage) {
        activity?.runOnUiThread {
            progressBarDialog.dismiss()
            val position = defaultStorages.indexOf(newDefaultStorage)
            adapter?.getItem(position)?.apply {
                cacheRepository.replaceKitchen(response.data)
                this.reIndexingOrderingAfterChanged()
                this.updateCollectionBySortingState()
            }
        }
    }

    /**
     * Runs action only when durationMs has passed since the last accepted call. With 500 ms: a
     * call at 1000 runs and stores 1000, a call at 1300 is skipped because 300 < 500, and a call
     * at 1600 runs.
     */
    private fun debounce(durationMs: Long, action: () -> Unit) {
        if (System.currentTimeMillis() - debounceTimestamp >= durationMs) {
            action()
            debounceTimestamp = System.currentTimeMillis()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection comes first so the @Inject fields exist before onViewCreated uses them;
        // categories are requested from the server on every view creation.
        homeActivity.activityComponent.inject(this)
        viewModel = ViewModelProvider(homeActivity).get(HomeDragViewModel::class.java)
        viewModel.getCategoriesFromServer()
        return inflater.inflate(R.layout.fragment_home_drag, container, false)
    }


    /**
     * Options sheet for the storage on the current tab. Carousel mode is the opposite of
     * uni-column mode, and the sheet reports back through BottomSheetOptionInterface.
     */
    private fun showDeleteOptions() {
        BottomSheetFragment().apply {
            setDefaultStorage(defaultStorages[binding.viewPager.currentItem])
            setCarouselView(!viewModel.isUniColumn())
            this.bottomSheetOptionInterface = this@HomeDragFragment
        }.apply {
            show(this@HomeDragFragment.requireFragmentManager(), "bottom_sheet_fragment_tag")
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise shows the reason sheet for the current
     * storage; listener receives the reason id chosen there, and this fragment also gets the
     * sheet's onConfirmed callbacks.
     */
    private fun showDeleteReason(listener: ((position: Int) -> Unit)) {
        if (!isAdded) return
        BottomSheetReasonDeleteFragment().apply {
            this.defaultStorage = defaultStorages[binding.viewPager.currentItem]
            this.bottomSheetDeleteReasonInterface = this@HomeDragFragment
            this.clickListener = listener
        }.apply {
            show(this@HomeDragFragment.requireFragmentManager(), BottomSheetReasonDeleteFragment.FRAGMENT_TAG)
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Typefaces are loaded before anything builds tabs, since setTabLayout reads them when
        // subscribeToShelves switches to the tab view.
        typefaceBold = Typeface.createFromAsset(requireContext().assets, "metropolis_bold.otf");
        typefaceRegular = Typeface.createFromAsset(requireContext().assets, "metropolis_regular.otf");
        setupViewPager()

        setUpToolBar()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The trailing "plus" tab is not a storage page, so selecting it must not move the
                // pager; enableTablayout gives it its own touch handling.
                if (tab.tag == "plus") {
                    return
                }
                binding.viewPager.currentItem = tab.position
                viewPagerPosition = tab.position
                // Restyles every storage tab so only the newly selected one is bold.
                for (position in defaultStorages.indices) {
                    val tabView: TextView? = binding.tabLayout.getTabAt(position)?.customView?.findViewById(R.id.tabTitle)
                    if (position == viewPagerPosition) {
                        tabView?.typeface = typefaceBold
                    } else {
                        tabView?.typeface = typefaceRegular
                    }
                }
                // The toolbar's scroll behaviour follows the item count of the page just selected.
                checkAndEnableDisableToolBarScrollable(adapter?.getItem(viewPagerPosition)?.items ?: emptyList())
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })


        // Keeps the latest app bar state and lets the listener collapse or expand the bar with
        // animation when it asks to.
        binding.appbarlayout.addOnOffsetChangedListener(object : AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                stateApp = state
            }

            override fun onShouldClosed(appBarLayout: AppBarLayout, state: State) {
                if (binding.appbarlayout != null) {
                    binding.appbarlayout.setExpanded(false, true)
                }
            }

            override fun onShouldOpened(appBarLayout: AppBarLayout, state: State) {
                if (binding.appbarlayout != null) {
                    binding.appbarlayout.setExpanded(true, true)
                }
            }

        })
        // Prompt flags are read from the activity cache before showHideFabs and before any later
        // showPrompts call decides what to show.
        getPromptCachedData()
        showHideFabs()
        subscribeToShelves()
        // In uni-column mode the column fragment is added and made visible; otherwise
        // subscribeToShelves has already switched to the tab view.
        if (viewModel.isUniColumn()) {
            addColumnFragment()
            displayColumnViewFragment()
        }
        
        // Collect kitchen loading state
        lifecycleScope.launch {
            // Paging is blocked while the kitchen loads. The collection runs in lifecycleScope, so
            // it stops when the fragment is destroyed.
            viewModel.isKitchenLoading.collect { isLoading ->
                binding.viewPager.isUserInputEnabled = !isLoading
            }
        }
        
        // Start kitchen data loading
        viewModel.getKitchenData()
        // Feeds every change of the shared multi-selection flag to MultiSelectionModeCollector,
        // including the current value at the time collection starts.
        lifecycleScope.launch { multiSelectionModeState.collect(MultiSelectionModeCollector(this@HomeDragFragment)) }
        // The toolbar's kitchen actions follow the cached content once the kitchen has loaded.
        lifecycleScope.launch { combine(viewModel.isKitchenLoading, cacheRepository.kitchenContentResponseDataCached) { _, content -> content }.collect(KitchenContentCollector(this@HomeDragFragment)) }
    }

    /**
     * Asks for expired items only when the expired popup setting is on and the popup has not been
     * recorded for today. The popup opens only for a non-empty answer; an error just dismisses the
     * progress dialog.
     */
    internal fun loadExpiredItemsIfNeeded() {
        if (AppUtils.getDisplayExpiredItemsPopupValue(requireContext()) && isOneUserAndWithoutPopupToday()) {
            viewModel.getKitchenContentExpiredResponseV3({ response ->
                activity?.runOnUiThread {
                    if (response.data.isNotEmpty() ) {
                        homeActivity.showExpiredItemsPopup(response.data)
                    }
                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                }
            })
        }
    }

    /**
     * Reads the record from sharedPreferences; lastShowedTime must be a string DateTime.parse
     * accepts for the date comparison to run.
     */
    private fun isOneUserAndWithoutPopupToday(): Boolean {
        val lastExpiredPopupShowedModel: LastExpiredPopupShowedModel? = sharedPreferences.getLastExpiredPopupShowedModel()
        // The popup is allowed when no record exists, or when the stored time's date differs
        // from today's.
        return lastExpiredPopupShowedModel == null || DateTime.parse(lastExpiredPopupShowedModel.lastShowedTime).toLocalDate() != DateTime.now().toLocalDate()
    }

    private fun addColumnFragment() {
        // The isAdded check keeps the same fragment instance from being added to the container
        // twice.
        if (!columnViewFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.columnFragmentContainer, columnViewFragment)
                .commit()
        }
    }

    private fun showHideFabs() {
        // The FAB menu is hidden while the tinder page is visible and shown otherwise; the
        // shopping FAB is hidden in both cases.
        val isTinderPageVisible = Singleton.isTinderPageVisible
        if (!isTinderPageVisible) {
            homeActivity.menu.visibility = View.VISIBLE
        } else {
            homeActivity.menu.visibility = View.INVISIBLE
        }
        homeActivity.fabShopping.visibility = View.INVISIBLE
    }

    private fun setupViewPager() {
        // The adapter gets the child fragment manager and this fragment's lifecycle, so its pages
        // belong to this fragment. offscreenPageLimit 10 keeps up to ten pages on each side of the
        // current one alive.
        adapter = KitchenPagerAdapter(
            childFragmentManager, this, this@HomeDragFragment, requireContext(), this.lifecycle
        )
        binding.viewPager.setCurrentItem(0)
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 10
    }

    internal fun resetupViewPager() {
        // Builds a fresh adapter and attaches it, discarding the pages of the previous one.
        setupViewPager()
    }

    private fun subscribeToShelves() {
        // Takes the latest storages, refreshes the tab suggestion state, sorts them with
        // ShelveRepositoryImpl.sort and keeps id, name and default flag. In tab mode the pages and
        // tabs are rebuilt right away; in uni-column mode only defaultStorages changes.
        shelveRepository.getLatestStorages().also {
            viewModel.updateTabSuggestionState()
            defaultStorages = (shelveRepository as ShelveRepositoryImpl).sort(
                it
            ).map {
                DefaultStorage(it.id, it.name, it.default)
            }
            if (!viewModel.isUniColumn()) {
                switchToCategoryView()
            }
        }
    }

    private fun setTabLayout(storages: List<DefaultStorage>) {
        // Detaching first lets attach run again; attach rebuilds the tab list from the adapter,
        // which also drops the previous "plus" tab.
        if (tabLayoutMediator.isAttached) {
            tabLayoutMediator.detach()
        }
        tabLayoutMediator.attach()
        for (i in storages.indices) {
            val tabCustomView =
                LayoutInflater.from(context).inflate(R.layout.custom_tab, null)
            // Lets kitchen items be dragged onto a tab to move them to that storage
            tabCustomView.setOnDragListener(TabLayoutDragListener(object :
                TabLayoutDragListener.TabItemDropListener {
                // Hovering a drag over another tab turns the pager to it, at most once every 500
                // ms through debounce.
                override fun tabItemNotifyEntered(atTab: String?, positionTabDropped: Int) {
                    if (viewPagerPosition != positionTabDropped) {
                        debounce(500) {
                            binding.viewPager.setCurrentItem(positionTabDropped)
                        }
                    }
                }

                override fun tabItemNotifyDropped(
                    atTab: String?,
                    positionTabDropped: Int,
                    sourceTabPosition: Int,
                    sourceKitchenMoved: KitchenV2
                ) {
                    // Dropping on the tab the drag started from moves nothing; the source page is
                    // told with an empty list and no request is sent.
                    if (sourceTabPosition == positionTabDropped) {
                        adapter?.getItem(sourceTabPosition)?.tabItemNotifyDropped(listOf())
                        return
                    }

                    // Shows the dragged kitchens on the destination page and removes them from the
                    // source page before the batch request starts.
                    val toMoveKitchens = moveKitchenItems.map { moveKitchenItem -> moveKitchenItem.kitchen }
                    adapter?.getItem(positionTabDropped)?.tabItemNotifyDropped(toMoveKitchens)
                    adapter?.tempRemoveKitchenSourceTab(
                        sourceTabPosition, toMoveKitchens
                    )
                    notifyMultipleItemDropOnAnotherStprage(
                        positionTabDropped,
                        sourceTabPosition,
                        moveKitchenItems
                    )
                }

                override fun tabItemNotifyExited(atTab: String?, positionTabDropped: Int) {
                }
            }))
            val tabTitle = tabCustomView.findViewById<TextView>(R.id.tabTitle)
            tabTitle.text = storages[i].name
            // The tab index is kept in the title's tag so the drag listener can tell which tab it
            // belongs to.
            tabTitle.tag = i

            if (i == viewPagerPosition)
                tabTitle?.typeface = typefaceBold
            else
                tabTitle?.typeface = typefaceRegular

            binding.tabLayout.getTabAt(i)?.customView = tabCustomView
        }
        // Trailing "plus" tab used to add a new storage
        val newTab = binding.tabLayout.newTab()
        newTab.tag = "plus"
        newTab.setIcon(R.drawable.fab_add)
        newTab.icon?.mutate()?.setTint(
            ContextCompat.getColor(
                requireContext(), R.color.white
            )
        )
        // Added after attach, because attach rebuilds the tab list and would otherwise remove it.
        binding.tabLayout.addTab(newTab)
        enableTablayout()
    }

    
    /**
     * Shows at most one onboarding chain and nothing while the tinder page is visible. Order: the
     * FAB add prompt when neither it nor the shopping FAB prompt was shown, then the switch-views
     * prompt when the kitchen has data; otherwise the switch-views prompt alone; otherwise, in
     * uni-column mode, the section prompt.
     */
    fun showPrompts() {
        if (Singleton.isTinderPageVisible) return
        activity?.runOnUiThread {
            if (!homeActivity.shoppingFragment.promptShoppingFabAdd.promptShownValue && !promptFabAdd.promptShownValue) {
                homeActivity.masterShowPrompt(
                    promptFabAdd, null, R.id.menufab
                ) {
                    // The returned prompt replaces the stored one, so promptShownValue reflects
                    // that it has now been shown.
                    promptFabAdd = it
                    if (!cacheRepository.emptyKitchenData()) {
                        (activity as? HomeActivity)?.masterShowPrompt(
                            promptSwitchViews, null, R.id.action_switchview
                        ) {
                            homeActivity.masterFinishedShowPromptFlowWithNotificationPermission()
                        }
                    } else {
                        homeActivity.masterFinishedShowPromptFlowWithNotificationPermission()
                    }
                }
            } else if (!cacheRepository.emptyKitchenData()) {
                (activity as? HomeActivity)?.masterShowPrompt(
                    promptSwitchViews, null, R.id.action_switchview
                ) {
                    homeActivity.masterFinishedShowPromptFlow()
                }
            } else if (!promptSection.promptShownValue && viewModel.isUniColumn()) {
                // The section prompt points at the title view of the current tab's custom view;
                // when that tab has no custom view the anchor is null.
                val tabCustomView = binding.tabLayout.getTabAt(binding.viewPager.currentItem)?.customView
                val tabTitle = tabCustomView?.findViewById<TextView>(R.id.tabTitle)
                homeActivity.masterShowPrompt(promptSection, tabTitle, null) {
                    promptSection = it
                    homeActivity.masterFinishedShowPromptFlow()
                }
            }
        }
    }

    private fun setSwipePagingEnabled(flag: Boolean) {
        binding.viewPager.isUserInputEnabled = flag
    }

    /**
     * Each prompt is replaced by the activity's cached copy, so flags saved earlier stop already
     * seen hints from showing again.
     */
    private fun getPromptCachedData() {
        promptSection = homeActivity.getPromptCachedData(promptSection)
        promptFabAdd = homeActivity.getPromptCachedData(promptFabAdd)
        promptRecipeMenu = homeActivity.getPromptCachedData(promptRecipeMenu)
        promptSelectAddToShoping = homeActivity.getPromptCachedData(promptSelectAddToShoping)
        promptSelectAddToShopingToolBarIcon =
            homeActivity.getPromptCachedData(promptSelectAddToShopingToolBarIcon)
        promptSelectToShowDetail = homeActivity.getPromptCachedData(promptSelectToShowDetail)
        promptSelectAndCookNowToolBarIcon =
            homeActivity.getPromptCachedData(promptSelectAndCookNowToolBarIcon)
        promptKitchenOrShoppingAddManual =
            homeActivity.getPromptCachedData(promptKitchenOrShoppingAddManual)
        promptSwitchViews =
            homeActivity.getPromptCachedData(promptSwitchViews)
    }

    /**
     * Example: two or more items let the toolbar scroll away; one item or an empty list pins it.
     */
    fun checkAndEnableDisableToolBarScrollable(items: List<KitchenV2>) {
        if (items.size > 1) {
            enableToolBarScrollable()
        } else {
            disableToolBarScrollable()
        }
    }

    fun updateToolBarScrollable(enabled: Boolean) {
        if (enabled) {
            enableToolBarScrollable()
        } else {
            disableToolBarScrollable()
        }
    }

    fun hideTinderMenu() {
        // Hides the tinder entry of the toolbar menu inflated by setUpToolBar.
        AppUtils.hideItem(binding.toolbar.menu, R.id.tinder)
    }

    fun checkAndEnableDisableToolBarAction() {
        // While the tinder page is visible the menu is left as the tinder handler arranged it.
        if (Singleton.isTinderPageVisible) return
        // The kitchen counts as having data when any cached item has an id; only then are search,
        // export and clear offered.
        if (cacheRepository.kitchenContentResponseData()
                .any { it.id != null }
        ) {
            AppUtils.enableItem(binding.toolbar.menu, R.id.action_search)
            AppUtils.showItem(binding.toolbar.menu, R.id.action_export_csv)
            AppUtils.showItem(binding.toolbar.menu, R.id.clear_kitchen)
        } else {
            AppUtils.disableItem(binding.toolbar.menu, R.id.action_search)
            AppUtils.hideItem(binding.toolbar.menu, R.id.action_export_csv)
            AppUtils.hideItem(binding.toolbar.menu, R.id.clear_kitchen)
        }
    }

    /**
     * Looked up on each access, so it always reflects the menu most recently inflated.
     */
    private val switchViewMenu: MenuItem?
        get() = binding.toolbar.menu.findItem(R.id.action_switchview)

    /**
     * Runs the export request on a new thread and shows the outcome as a snackbar. fragment
     * captures this so the callbacks can check isAdded after the work finishes.
     */
    private fun exportCSV() {
        progressBarDialog.show()
        val fragment = this
        Thread {
            repository.getCSVFile({
                activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        progressBarDialog.dismiss()
                        val baseActivity = fragment.activity as? BaseActivity
                        baseActivity?.showFastSnackMessage(
                            homeActivity.snackbarPosition,
                            fragment.getString(R.string.export_snackbar_success)
                        )
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        progressBarDialog.dismiss()
                        val baseActivity = fragment.activity as? BaseActivity
                        baseActivity?.showFastSnackMessage(
                            homeActivity.snackbarPosition,
                            fragment.getString(R.string.export_snackbar_failure)
                        )
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        progressBarDialog.dismiss()
                        val baseActivity = fragment.activity as? BaseActivity
                        baseActivity?.showFastSnackMessage(
                            homeActivity.snackbarPosition,
                            fragment.getString(R.string.export_snackbar_failure)
                        )
                    }
                }
            })
        }.start()
    }

    private fun setUpToolBar() {
        // Returns early when there is no toolbar or the view model is not set yet, since the menu
        // icon depends on the view mode.
        if (binding.toolbar == null || !::viewModel.isInitialized) return
        // Clearing before inflating keeps items from a previous menu, such as the multi-selection
        // one, from piling up.
        binding.toolbar.menu.clear()

        binding.toolbar.title = getString(R.string.kitchen)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.kitchen_menu)

        // The icon shows the view the button switches to: ic_tabs while in uni-column mode, ic_uni
        // while in tab mode.
        switchViewMenu?.icon = ContextCompat.getDrawable(
            homeActivity,
            if (viewModel.isUniColumn()) R.drawable.ic_tabs else R.drawable.ic_uni
        )

        // Shelf editing is offered only in tab mode outside the tinder page.
        if (viewModel.isUniColumn() || Singleton.isTinderPageVisible) {
            binding.toolbar.menu.removeItem(R.id.action_edit_shelves)
        }

        val fragment = this
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when {
                menuItem.itemId == R.id.clear_kitchen -> {
                    fragment.showDeleteOptions()
                }
                menuItem.itemId == R.id.action_search -> {
                    // The in-kitchen search fragment is reused; its state is reset and the
                    // listener re-set before each open, and it is pushed only when not already
                    // added.
                    fragment.searchInKitchenFragment.itemSelectedInterface = fragment
                    fragment.searchInKitchenFragment.resetAllSearchingState()
                    if (!fragment.searchInKitchenFragment.isAdded) {
                        fragment.homeActivity.pushFragment(fragment.searchInKitchenFragment)
                    }
                    EventTrackManager.eventTrackManager
                        .addEventId(26, fragment.homeActivity.sharedPreferenceUtilsParent)
                }
                menuItem.itemId == R.id.action_edit_shelves -> {
                    fragment.showStorageActivity()
                }
                menuItem.itemId == R.id.action_switchview -> {
                    // Going to uni-column is immediate. Going back to tabs shows an info dialog
                    // the first time, while Constants.SWITCH_VIEW is still true, and switches only
                    // when that dialog is confirmed.
                    if (!fragment.viewModel.isUniColumn()) {
                        fragment.viewModel.updateUniColumn(true)
                        EventTrackManager.eventTrackManager
                            .addEventId(61, fragment.homeActivity.sharedPreferenceUtilsParent)
                        fragment.addColumnFragment()
                        fragment.displayColumnViewFragment()
                    } else {
                        fragment.viewModel.updateUniColumn(false)
                        EventTrackManager.eventTrackManager
                            .addEventId(60, fragment.homeActivity.sharedPreferenceUtilsParent)
                        if (fragment.sharedPreferences.getBoolean(Constants.SWITCH_VIEW, true)) {
                            fragment.showSwitchButtonInfoDialog()
                        } else {
                            fragment.switchToCategoryView()
                        }
                    }
                }
                menuItem.itemId == R.id.action_export_csv -> {
                    // Non-premium users, or an unknown user, are sent to the premium page and the
                    // handler returns without offering the export.
                    if (ProfileFragment.user == null || !ProfileFragment.user!!.isPremiumUser()) {
                        EventTrackManager.eventTrackManager
                            .addEventId(114, fragment.homeActivity.sharedPreferenceUtilsParent)
                        val premiumFragment = PremiumFragment.newInstance(
                            PremiumFragment.SourcePage.EXPORT_KITCHEN
                        )
                        fragment.homeActivity.pushFragment(premiumFragment)
                        EventTrackManager.eventTrackManager
                            .addEventId(4, fragment.homeActivity.sharedPreferenceUtilsParent)
                        return@setOnMenuItemClickListener true
                    }
                    MaterialDialog(fragment.requireContext()).apply {
                        title(R.string.export_csv_dialog_title)
                        message(text = fragment.getString(R.string.export_csv_dialog_description))
                        positiveButton(R.string.export_csv_dialog_button_export) {
                            fragment.exportCSV()
                        }
                        negativeButton(R.string.cancel) {}
                        show()
                    }
                }
                menuItem.itemId == R.id.tinder -> {
                    EventTrackManager.eventTrackManager
                        .addEventId(121, fragment.homeActivity.sharedPreferenceUtilsParent)
                    // Opening the tinder page hides shelf editing, export, clear and the tinder
                    // entry, and disables every other item; the overflow stays visible but
                    // disabled.
                    Singleton.isTinderPageVisible = true
                    fragment.homeActivity.menuFab.visibility = View.INVISIBLE
                    fragment.showTinderFragment()

                    val menu = fragment.binding.toolbar.menu
                    for (i in 0 until menu.size()) {
                        val item = menu.getItem(i)
                        when (item.itemId) {
                            R.id.action_edit_shelves,
                            R.id.action_export_csv,
                            R.id.clear_kitchen,
                            R.id.tinder -> item.isVisible = false

                            R.id.action_overflow -> {
                                item.isVisible = true
                                AppUtils.disableItem(item)
                            }
                            else -> {
                                AppUtils.disableItem(item)
                            }
                        }
                    }
                }
            }
            // The handler reports every item as handled, known or not.
            true
        }

        // The normal toolbar has no navigation icon; this clears the close icon left by either
        // multi-selection toolbar.
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = null

        enableToolBarScrollable()

        checkAndEnableDisableToolBarAction()
    }

    private fun checkToShowMutipleSelectionSuggestion() {
        // Returns when the saved tab index lies beyond the adapter's pages, which also covers a
        // null adapter.
        if (viewPagerPosition >= (adapter?.fragments?.size ?: 0)) return
        var selectedItemFromRecyclerView = false
        // Scans the current page's suggestions; one selected suggestion is enough to restore the
        // suggestion selection state.
        for (ingredient in adapter?.getItem(viewPagerPosition)?.itemsSuggestion
            ?: listOf()) {
            if (ingredient.selected) {
                selectedItemFromRecyclerView = true
            }
        }
        // With a selected suggestion the page re-enters its own selection mode and recounts;
        // otherwise the plain mode is rebuilt if it was on, or everything is switched off and
        // redrawn.
        if (selectedItemFromRecyclerView) {
            adapter?.getItem(viewPagerPosition)?.apply {
                updateMultiSelectionModeInternal(true)
                countAndSetSelectedItemsOnToolBar()
            }
        } else if (multiSelectionModeEnabled) {
            enableMultipleSelectionMode()
        } else {
            disableMultiSelectionModeAndNotifyDataChanged()
        }
    }

    private fun showStorageActivity(){
        // Users connected to a shared kitchen get an information dialog instead of the shelves
        // page.
        if (ProfileFragment.user?.isConnectedToKitchen() == true ||
            ProfileFragment.connectSharedKitchenResponse?.isMeConnectedToSomeOne() == true){
            MaterialDialog(requireContext()).show {
                title(R.string.title_shelves_shared_kitchen)
                message(R.string.message_shelves_shared_kitchen)
                positiveButton(R.string.ok) {dismiss() }
            }
        }else{
            ShelvesActivity.startActivity(this, REQ_SHELVES)
        }
    }

    private fun showSwitchButtonInfoDialog() {
        // The flag is written before the dialog shows, so the dialog appears once even when it is
        // dismissed some other way; tabs are shown only on the positive button.
        sharedPreferences.putBoolean(Constants.SWITCH_VIEW, false)
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.switch_button_info_dialog_title))
            message(text = getString(R.string.switch_button_info_dialog_body))
            positiveButton(R.string.switch_button_info_dialog_button) {
                switchToCategoryView()
                it.cancel()
            }
        }.cancelOnTouchOutside(false)
    }

    /**
     * scrollFlags 0 pins the toolbar. Reassigning layoutParams applies the change, and the isAdded
     * check avoids touching the binding after the fragment left.
     */
    private fun disableToolBarScrollable() {
        if (isAdded) {
            (binding.toolbar.layoutParams as? AppBarLayout.LayoutParams).apply {
                this?.scrollFlags = 0
                binding.toolbar.layoutParams = this
            }
        }
    }

    private fun enableToolBarScrollable() {
        if (isAdded) {
            (binding.toolbar.layoutParams as? AppBarLayout.LayoutParams).apply {
                // SCROLL with ENTER_ALWAYS lets the toolbar scroll off with content and come back
                // on any downward scroll.
                this?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                binding.toolbar.layoutParams = this
            }
        }
    }

    /**
     * Clears the cached selection, then reloads every page so they redraw without it.
     */
    fun resetSelection(){
        cacheRepository.resetSelection()
        adapter?.reloadAllData()

    }

    /**
     * Builds the toolbar for selected kitchen items: delete, add to shopping and cook now, with a
     * close icon that leaves the mode.
     */
    private fun setUpToolBarMulti() {
        binding.toolbar.menu?.clear()
        if (binding.toolbar == null)
            return
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.kitchen_menu_multiple_selection)
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.clear_kitchen){
                // In uni-column mode the column fragment's selection replaces kitchensToRemove
                // before the reason sheet opens.
                if (viewModel.isUniColumn())
                    kitchensToRemove = ArrayList(columnViewFragment.getSelectedIngredients())
                showDeleteReason { callDeleteCurrentSelectedItems(it, kitchensToRemove) }

            }
            else if (it.itemId == R.id.addToShopping) {
                EventTrackManager.eventTrackManager.addEventId(122, homeActivity.sharedPreferenceUtilsParent)
                processAddToShoppingList()
            }
            else if (it.itemId == R.id.action_cook_now) {
                EventTrackManager.eventTrackManager.addEventId(124, homeActivity.sharedPreferenceUtilsParent)
                // Cook now is refused with a warning when any selected product has no associated
                // ingredient.
                if (kitchensToRemove.any { it.isProductType() && it.associated_ingredient_id == null }) {
                    homeActivity.showDialogWaringRequireAssociation()
                } else {
                    // Automatic loading of the recipes screen is turned off before switching to
                    // it, then turned back on after the cook-now filter has been applied.
                    homeActivity.recipesFragment!!.shouldSelfLoadData = false
                    homeActivity.bottomNavigationBar.selectedItemId = R.id.recipes
                    if (homeActivity.recipesFragment != null && !homeActivity.recipesFragment!!.isAdded) {
                        // When the recipes fragment is not yet added, the filter is built after
                        // 1200 ms and self-loading is restored and the menu hidden another 1200 ms
                        // later.
                        Handler().postDelayed({

                            val filterForCookNow = homeActivity.recipesFragment!!.filterForCookNow

                            filterForCookNow.userIngredients = getSelectedIngredientList()

                            // Filter ids are the ids of selected filter models that have one; an
                            // empty result sets filterByIngredient to null so no ingredient filter
                            // applies.
                            val ingredientFilters = ArrayList<Int>()
                            filterForCookNow.userIngredients?.let {
                                it.forEach {
                                    if (it.isSelect && it.id != null)
                                        ingredientFilters.add(it.id!!)
                                }
                            }


                            if (ingredientFilters.isNotEmpty()) {
                                homeActivity.recipesFragment?.let {
                                    it.searchResultRequest?.filterByIngredient = ingredientFilters
                                }
                            } else {
                                homeActivity.recipesFragment?.let {
                                    it.searchResultRequest?.filterByIngredient = null
                                }
                            }


                            if (homeActivity.recipesFragment != null && homeActivity.recipesFragment!!.isAdded ) {
                                homeActivity.recipesFragment?.ingredientsData = getSelectedIngredientList()
                                homeActivity.recipesFragment?.saveAndFilterFromCookNow(
                                    filterForCookNow)
                            } else {
                                homeActivity.recipesFragment?.ingredientsData = getSelectedIngredientList()
                            }
                            columnViewFragment.resetAllSelectionStateAndNotify()
                            Handler().postDelayed({
                                homeActivity.recipesFragment?.shouldSelfLoadData = true
                                homeActivity.menu?.visibility = View.GONE

                            }, 1200)
                        }, 1200)

                    } else if (homeActivity.recipesFragment != null && homeActivity.recipesFragment!!.isAdded) {
                        val filterForCookNow = homeActivity.recipesFragment!!.filterForCookNow
                        filterForCookNow.userIngredients = getSelectedIngredientList()
                        val ingredientFilters = ArrayList<Int>()
                        filterForCookNow.userIngredients?.let {
                            it.forEach {
                                if (it.isSelect && it.id != null)
                                    ingredientFilters.add(it.id!!)
                            }
                        }


                        if (ingredientFilters.isNotEmpty()) {
                            homeActivity.recipesFragment!!.searchResultRequest!!.filterByIngredient =
                                ingredientFilters
                        } else {
                            homeActivity.recipesFragment!!.searchResultRequest!!.filterByIngredient =
                                null
                        }

                        homeActivity.recipesFragment!!.ingredientsData = getSelectedIngredientList()
                        homeActivity.recipesFragment!!.saveAndFilterFromCookNow(filterForCookNow)
                        if (viewModel.isUniColumn()) {
                            columnViewFragment.resetAllSelectionStateAndNotify()
                        }
                        Handler().postDelayed({

                            homeActivity.recipesFragment!!.shouldSelfLoadData = true
                            homeActivity.menu!!.visibility = View.GONE
                        }, 800)

                    }
                }
            }

            true
        }
        binding.toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription = getString(R.string.label_kitchen_disable_select_icon)
        // The close icon leaves multi-selection through closeMultipleSelectionMode, which also
        // resets the column selection in uni-column mode.
        binding.toolbar.setNavigationOnClickListener { closeMultipleSelectionMode() }
        disableToolBarScrollable()
        // The current page writes its selected count into the freshly built toolbar.
        adapter?.getItem(viewPagerPosition)?.countAndSetSelectedItemsOnToolBar()

    }

    /**
     * Builds the ingredient filter list from the cached kitchen content.
     */
    fun getSelectedIngredientList(checkSelectedList: ArrayList<KitchenV2>? = null): ArrayList<ItemFilterModel> {
        return getSelectedIngredientList(
            checkSelectedList,
            cacheRepository.kitchenContentResponseData()
        )
    }

    fun getSelectedIngredientList(
        checkSelectedList: ArrayList<KitchenV2>?,
        currentKitchen: List<KitchenV2>
    ): ArrayList<ItemFilterModel> {

        // Example: an ingredient kitchen with ingredient_product_id 7 yields id 7 and a product
        // with associated_ingredient_id 9 yields id 9; if kitchensToRemove holds that product, the
        // second model gets isSelect true.
        val data = ArrayList<ItemFilterModel>()

        for (kitchen in currentKitchen) {
            val itemFilterModel = ItemFilterModel()

            if (kitchen.isIngredientType()) {
                itemFilterModel.id = kitchen.ingredient_product_id
                itemFilterModel.name = kitchen.kitchen_record_name
            } else {
                itemFilterModel.id = kitchen.associated_ingredient_id
                itemFilterModel.name = kitchen.kitchen_record_name
            }
            // The cookable flag is cleared when prioritization_cooking_id is set and
            // isIngredientClassified() is false.
            if (((kitchen.prioritization_cooking_id != null && !kitchen.isIngredientClassified()) || (kitchen.isProductType() && kitchen.associated_ingredient_id != null && kitchen.prioritization_cooking_id != null && !kitchen.isIngredientClassified()))) {
                itemFilterModel.isTypeCookable = false
            }
            // entries with cooking prioritization 15 are left out
            if (kitchen.prioritization_cooking_id != 15) {
                data.add(itemFilterModel)
            }
        }

        // mark entries found in the given list, or in the pending removals when no list is given
        for (itemFilterModel in data) {

            // A given checkSelectedList decides selection on its own; kitchensToRemove is used
            // only when the argument is null.
            checkSelectedList?.apply {
                this.forEach {
                    if (conditionSelectedIngredientFiltered(it, itemFilterModel)) {
                        itemFilterModel.isSelect = true
                    }
                }
            } ?: run {
                kitchensToRemove.forEach {
                    if (conditionSelectedIngredientFiltered(it, itemFilterModel)) {
                        itemFilterModel.isSelect = true
                    }
                }
            }
        }

        return data
    }

    private fun conditionSelectedIngredientFiltered(
        kitchen: KitchenV2,
        itemFilterModel: ItemFilterModel
    ): Boolean {
        // Matches ingredient kitchens by ingredient_product_id, and any kitchen by a non-null
        // associated_ingredient_id.
        return (kitchen.isIngredientType() && kitchen.ingredient_product_id == itemFilterModel.id)
                || (kitchen.associated_ingredient_id != null && kitchen.associated_ingredient_id == itemFilterModel.id)
    }

    override fun onDestroy() {
        // Clears disposables before handing destruction to the base class.
        disposables.clear()
        super.onDestroy()
    }

    fun reloadData(withServerSync: Boolean = false) {
        // Uni-column mode shows the column fragment and reloads it, syncing with the server when
        // withServerSync is true; tab mode reloads every page.
        if (viewModel.isUniColumn()) {
            displayColumnViewFragment()
            columnViewFragment.reloadUI(withServerSync)
        } else {
            adapter?.reloadAllData()
        }
    }

    fun reloadDataWithStorages() {
        lifecycleScope.launch {
            // withStarted waits until the lifecycle is at least STARTED before running the block;
            // in tab mode storages are fetched again before the pages reload.
            lifecycle.withStarted {
                if (viewModel.isUniColumn()) {
                    displayColumnViewFragment()
                    columnViewFragment.reloadUI()
                } else {
                    viewModel.fetchStorages {
                        adapter?.reloadAllData()
                    }
                }
            }
        }
    }

    fun searchManualIngredient() {

        val uniColumnSearch = viewModel.isUniColumn()
        // The current storage id is read in both modes but put in the arguments only in tab mode.
        val fromFab = defaultStorages[binding.viewPager.currentItem].id

        // The reused search fragment is reset to an empty manual search before its arguments are
        // replaced.
        searchFragment.clearData()

        searchFragment.apply {
            currentQS = ""
            setManualSearch(true)
            fromUnicolumn = uniColumnSearch
        }
        val bundle = Bundle().apply {
            putBoolean("manualSearch", true)
            if (!viewModel.isUniColumn()) {
                putInt("fromFabKitchenCategory", fromFab)
            }
        }
        searchFragment.arguments = bundle

        // Pushed only when not already on screen, so repeated taps do not stack copies.
        if (!searchFragment.isAdded) {
            homeActivity.pushFragment(searchFragment)
        }

        EventTrackManager.eventTrackManager
            .addEventId(
                16,
                homeActivity.sharedPreferenceUtilsParent
            )
    }

    fun searchManualIngredientAndAddProduct(product: Product) {

        // Tries up to four times, 800 ms apart. Counter values 0 to 3 pass the check and are
        // incremented; the fifth call sees 4 > 3, resets the counter and stops.
        if (retryCount > 3) {
            retryCount = 0
            return
        }

        retryCount++

        if (searchFragment.isAdded) {
            retryCount = 0
            searchFragment.searchManualIngredientAndAddProduct(product)
        } else {
            handler.postDelayed(Runnable {
                searchManualIngredientAndAddProduct(product)
            }, 800)
        }
    }

    fun voiceSearch() {
        // The current storage id is kept for onActivityResult, where the speech result opens the
        // search.
        fromFabKitchenCategoryForVoice = defaultStorages[binding.viewPager.currentItem].id
        askSpeechInput()

        EventTrackManager.eventTrackManager
            .addEventId(
                18,
                homeActivity.sharedPreferenceUtilsParent
            )
    }

    fun scanBarCodeSearch(showAddToShopping: Boolean) {

        activity?.apply {
            // getOrNull passes a null storage when the pager index has no matching storage.
            LiveBarcodeScanningActivity.startFromKitchen(
                this,
                defaultStorages.getOrNull(binding.viewPager.currentItem),
                showAddToShopping
            )

            EventTrackManager.eventTrackManager
                .addEventId(
                    17,
                    homeActivity.sharedPreferenceUtilsParent
                )
        }
    }

    override fun onResume() {
        super.onResume()

        // Skips the refresh when the fragment is both detached and being removed.
        if (activity == null && isRemoving) {
            return
        }

        // Restores the selection or suggestion toolbar for the current page, then shows or hides
        // kitchen actions to match the cached data.
        checkToShowMutipleSelectionSuggestion()
        checkAndEnableDisableToolBarAction()
    }

    /**
     * Builds the suggestion toolbar; it returns early when the fragment is detached or has no
     * toolbar.
     */
    private fun setUpToolBarMultiSuggestion() {

        if (!isAdded || binding.toolbar == null) {
            return
        }

        binding.toolbar.menu.clear()

        binding.toolbar.setTitle(getString(R.string.multiple_addition))

        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }

        binding.toolbar.inflateMenu(R.menu.add_to_kitchen_menu_multiple_selection_suggestion)

        // Every menu item adds the selected suggestions to the kitchen; the item id is not
        // checked.
        binding.toolbar.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener {
            homeActivity.showDialogFirstTimeAddProductToKitchenIfNeed(cacheRepository.kitchenContentResponseData().size)
            callAddCurrentSelectedInGredientToKitchen()
            true
        })

        binding.toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_close_big))

        binding.toolbar.setNavigationContentDescription(getString(R.string.label_kitchen_disable_select_icon))

        // The close icon leaves the mode, clears selections on the column fragment and the current
        // page, and reapplies scroll behaviour for that page.
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false

            resetDisableMultiSelectionMode()

            columnViewFragment.resetSuggestionsSelection()

            adapter?.getItem(viewPagerPosition)
                ?.updateMultiSelectionModeInternal(false)

            checkAndEnableDisableToolBarScrollable(adapter?.getItem(viewPagerPosition)?.items ?: listOf())
        }

        disableToolBarScrollable()
    }

    fun callAddCurrentSelectedInGredientToKitchen() {

        // A visible pager means tab mode, so the current page adds the ingredients; otherwise the
        // column fragment does.
        if (binding.viewPager.visibility == View.VISIBLE) {
            adapter?.getItem(viewPagerPosition)?.callAddIngredientsToKitchen()
        } else {
            columnViewFragment.callAddIngredientsToKitchen()
        }
    }

    private fun processAddToShoppingList() {
        processSelectShoppingList {
            // The argument handed to the lambda is forced non-null and used as the shopping list
            // id.
            addToShoppingList(it!!)
        }
    }

    private fun addToShoppingList(shoppingListId: Int) {
        // Tab mode lets the current page add its selection; uni-column mode builds a request from
        // the column fragment's selection and sends it here.
        if (!viewModel.isUniColumn()) {
            adapter?.getItem(
                viewPagerPosition
            )?.callAddIngredientsToShoping(
                shoppingListId
            )
        } else {
            addMultipleShoppingIngredientsToUserByUserId(
                shoppingListId,
                columnViewFragment.getAddKitchenRequest(ArrayList(columnViewFragment.getSelectedIngredients()))
            )
        }
    }

    fun showDeleteItemsPopup(kitchensToRemove: ArrayList<KitchenV2>, onNext: () -> Unit) {
        // onNext runs right after callDeleteCurrentSelectedItems returns, without waiting for its
        // callbacks.
        showDeleteReason {
            callDeleteCurrentSelectedItems(it, kitchensToRemove)
            onNext()
        }
    }


    // endregion

    // region MULTISELECTION ENABLE & DISABLE


    override fun enableMultipleSelectionMode() {
        // The selection toolbar is built first, then the shared flag is set, paging and refresh
        // are locked, the drag guide shows on every page with a view, and tabs, FAB menu and
        // bottom bar are locked or hidden.
        setUpToolBarMulti()
        multiSelectionModeEnabled = true

        setSwipePagingEnabled(false)


        // only if the fragment view is created
        if (adapter?.getItem(viewPagerPosition)?.view != null) {
            adapter?.getItem(viewPagerPosition)?.swipeRefreshLayout?.isEnabled = false
            adapter?.getItem(viewPagerPosition)?.swipeRefreshLayoutEmpty?.isEnabled = false
            adapter?.getItem(viewPagerPosition)?.layoutDragAndDropGuideLine?.visibility = View.VISIBLE
        }
        // Shows the drag guide on every page whose view exists, not only the current one.
        adapter?.fragments?.forEachIndexed{
                index, _ ->
            // only if the fragment view is created
            if (adapter?.getItem(index)?.view != null) {
                adapter?.getItem(index)?.layoutDragAndDropGuideLine?.visibility = View.VISIBLE
            }
        }
        disableTablayout()
        val params = binding.appbarlayout.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(0,0,0,0)
        binding.appbarlayout.layoutParams = params
        AppUtils.hideFabMenu(homeActivity.menu)
        homeActivity.hideBottomNavigation()
    }

    private fun disableTablayout() {
        // Tab touches are swallowed by listeners returning true, and tabs other than the current
        // one are dimmed to half opacity.
        defaultStorages.indices.forEach{
            val viewTab = binding.tabLayout.getTabAt(it)
            viewTab?.customView?.setOnTouchListener { _, _ -> true }
            if (it != viewPagerPosition) {
                binding.tabLayout.getTabAt(it)?.customView?.alpha = 0.5f
            } else {
                binding.tabLayout.getTabAt(it)?.customView?.alpha = 1.0f
            }
            // disable clicks
            val viewList = binding.tabLayout.touchables
            viewList?.forEach { view ->
                view.setOnTouchListener { _, _ -> true }
            }
        }
    }

    private fun enableTablayout() {
        // Removes the blocking touch listeners and restores full opacity on every storage tab and
        // touchable view.
        defaultStorages.indices.forEach{
            val viewTab = binding.tabLayout.getTabAt(it)
            viewTab?.customView?.setOnTouchListener(null)
            binding.tabLayout.getTabAt(it)?.customView?.alpha = 1.0f
        }
        // enable click
        val viewList = binding.tabLayout.touchables
        viewList?.forEach { view ->
            view.setOnTouchListener(null)
        }
        // the last tab opens the storage activity
        val viewTab = binding.tabLayout.getTabAt(binding.tabLayout.tabCount - 1)
        // This listener removes itself on the first touch, so a second tap needs enableTablayout
        // to run again.
        viewTab?.view?.setOnTouchListener { view, _ ->
            view.setOnTouchListener(null)
            showStorageActivity()
            true
        }
    }

    override fun onBackPressed(): Boolean
    {
        // Returns false when the press closed multi-selection mode and true when there was nothing
        // to close.
        return if (multiSelectionModeEnabled) {
            closeMultipleSelectionMode()
            false
        }  else {
            true

        }
    }

    private fun closeMultipleSelectionMode() {
        // Through the observable, writing false disables the mode only if it was on; the selection
        // is cleared in both cases.
        multiSelectionModeInternal.multiSelectionModeEnabled = false
        resetDisableMultiSelectionMode()
        if (viewModel.isUniColumn()) {
            columnViewFragment.resetSelectionStateAndNotify()
        }
    }

    fun disableMultiSelectionModeAndNotifyDataChanged() {
        // Disables the mode and then has every page redraw its data.
        disableMultiSelectionMode()
        notifyAllDataChanged()
    }

    /**
     * Restores the normal toolbar, clears the shared flag, unlocks paging, refresh and tabs, and
     * hides the drag guide on every page with a view.
     */
    override fun disableMultiSelectionMode() {
        setUpToolBar()
        multiSelectionModeEnabled = false

        setSwipePagingEnabled(true)
        // only if the fragment view is created
        if (adapter?.getItem(viewPagerPosition)?.view != null) {
            adapter?.getItem(viewPagerPosition)?.swipeRefreshLayout?.isEnabled = true
            adapter?.getItem(viewPagerPosition)?.swipeRefreshLayoutEmpty?.isEnabled = true
            adapter?.getItem(viewPagerPosition)?.layoutDragAndDropGuideLine?.visibility = View.GONE
        }
        adapter?.fragments?.forEachIndexed{
                index, _ ->
            // only if the fragment view is created
            if (adapter?.getItem(index)?.view != null) {
                adapter?.getItem(index)?.layoutDragAndDropGuideLine?.visibility = View.GONE
            }
        }
        resetDisableMultiSelectionMode()
        checkAndEnableDisableToolBarScrollable(adapter?.getItem(viewPagerPosition)?.items.orEmpty())
        enableTablayout()
        homeActivity.showBottomNavigationIfNeeded()


        // The FAB menu returns only when the fragment is visible, nothing is on the activity back
        // stack and the tinder page is closed.
        if (!isHidden && (homeActivity.supportFragmentManager.backStackEntryCount == 0) && !Singleton.isTinderPageVisible) {
            AppUtils.showFabMenu(homeActivity.menu)
        }

    }

    private fun resetDisableMultiSelectionMode() {
        //Clear the list
        clearListItemSelectedRefreshRecyclerview()
        kitchensToRemove.clear()

    }

    private fun clearListItemSelectedRefreshRecyclerview() {
        adapter?.resetAllSelectionState()
    }

    private fun notifyAllDataChanged() {
         adapter?.notifyFragmentDataSetChanged()
    }

    // endregion

    // region DELETE MULTISELECTION

    private fun callDeleteCurrentSelectedItems(reasonId: Int, kitchensToRemove: List<KitchenV2>) {
        // Kitchens without an id are left out of the request.
        val ingredientIdsToRemove = getIngredientIdsFromListIngredient(kitchensToRemove)
        val listItemsToBackup = ArrayList<KitchenV2>()
        listItemsToBackup.addAll(kitchensToRemove)
        // The list is copied before the shared kitchensToRemove is cleared, because the caller may
        // pass that same list and clearing it first would empty the argument.
        HomeDragFragment.kitchensToRemove.clear()
        HomeDragFragment.kitchensToRemove.addAll(listItemsToBackup)
        repository.deleteMultiIngredientsByKitchenIds(ingredientIdsToRemove, callbackDeleteMultiIngredientsByKitchenIds = {
            // if delete completed UI
            showDeleteMultiIngredientsSuccess(ingredientIdsToRemove.size, reasonId, listItemsToBackup)
        }, callback = {
            activity?.runOnUiThread {
                // The failure message names the kitchen when one id was sent and is generic
                // otherwise.
                if (ingredientIdsToRemove.size == 1) {
                    (homeActivity as BaseActivity).showFastSnackMessage(homeActivity.snackbarPosition as View, String.format(
                        getString(R.string.kitchen_ms_fail_delete_item),
                        kitchensToRemove[0].kitchen_record_name))
                } else {
                    (homeActivity as BaseActivity).showFastSnackMessage(homeActivity.snackbarPosition as View, getString(R.string.kitchen_ms_fail_delete_items))
                }
            }
        }, callBackGeneralError = {
            activity?.runOnUiThread {
                if (ingredientIdsToRemove.size == 1) {
                    (homeActivity as BaseActivity).showFastSnackMessage(homeActivity.snackbarPosition as View, String.format(
                        getString(R.string.kitchen_ms_fail_delete_item),
                        kitchensToRemove[0].kitchen_record_name))
                } else {
                    (homeActivity as BaseActivity).showFastSnackMessage(homeActivity.snackbarPosition as View, getString(R.string.kitchen_ms_fail_delete_items))
                }
            }
        })
    }


    // endregion


    // region GENERAL NETWORK ERROR
    private fun showGeneralNetworkError(it: ErrorCodeManagement) {
        // Resets the adapter's loading state, then shows the error code and message in a dialog
        // whose button only closes it.
        adapter?.notifyUpdateDisableLoadingStatus()
        MaterialDialog(requireContext()).show {
            title(text = "Error - ${it.errorCode}")
            message(text = it.errorMessage)
            positiveButton(R.string.gen_ok_txt) {
                // I do nothing
            }
        }
    }

    private fun showDeleteMultiIngredientsSuccess(
            itemSize: Int,
            reasonId: Int,
            kitchensToLocalRemove: ArrayList<KitchenV2>
    ) {
        activity?.apply {
            runOnUiThread {
                // Cache and saved index are updated only when the cached kitchen content is not
                // empty.
                val mappingRemoved = cacheRepository.emptyKitchenData()
                if (!mappingRemoved) {
                    cacheRepository.removeKitchen(kitchensToRemove.toList())
                    KitchenMappingIndex
                            .removeCorespondingKitchenIndexsBaseOnKitchenRemovedAndSave(
                                    kitchensToLocalRemove,
                                    homeActivity.sharedPreferenceUtils
                            )
                }

                if (view != null) {
                    val autoAddShoppingListValue =
                            AppUtils.getAutoAddShoppingListValue(requireContext())
                    // Reason 2 uses the message_remove texts. Other reasons use the sms_remove
                    // texts when the auto-add shopping setting is on, otherwise the message_remove
                    // texts. itemSize > 1 picks the multiple form.
                    val msgForDeletion =
                            if (reasonId == 2) {
                                if (itemSize > 1) {
                                    String.format(
                                            getString(R.string.message_remove_multi),
                                            itemSize
                                    )
                                } else {
                                    String.format(
                                            getString(R.string.message_remove_single),
                                            itemSize
                                    )
                                }
                            } else {
                                if (autoAddShoppingListValue) {
                                    if (itemSize > 1) {
                                        String.format(
                                                getString(R.string.sms_remove_multi),
                                                itemSize
                                        )
                                    } else {
                                        String.format(
                                                getString(R.string.sms_remove_single),
                                                itemSize
                                        )
                                    }
                                } else {
                                    if (itemSize > 1) {
                                        String.format(
                                                getString(R.string.message_remove_multi),
                                                itemSize
                                        )
                                    } else {
                                        String.format(
                                                getString(R.string.message_remove_single),
                                                itemSize
                                        )
                                    }
                                }
                            }

                    homeActivity.showFastSnackMessage(homeActivity.snackbarPosition, msgForDeletion)
                }

                // Clears the shared selection and then leaves the mode through the observable.
                kitchensToRemove.clear()

                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        }
    }

    /**
     * Sends an edit for one kitchen; kitchen.id must be non-null. dontUpdateUI true limits cache
     * writes to uni-column mode.
     */
    private fun updateKitchen(
            editKitchenRequest: EditKitchenRequest,
            kitchen: KitchenV2,
            dontUpdateUI: Boolean? = false
    ) {
        // Remembered so the success callback can compare the server's kitchen with the one that
        // was sent.
        lastKitchenOnView = kitchen
        repository.updateKitchenIngredientV2(
                kitchenId = kitchen.id!!,
                editKitchenRequest = editKitchenRequest,
                callbackUpdateKitchenIngredient = {
                    activity?.apply {
                        runOnUiThread {
                            progressBarDialog.dismiss()
                            if (dontUpdateUI != null && dontUpdateUI == true) {
                                if (viewModel.isUniColumn()) {
                                    cacheRepository.replaceKitchen(it.data)
                                }
                            } else {
                                // Skip the cache update when only the pieces of the same kitchen changed
                                if (lastKitchenOnView?.pieces == it.data.pieces ||
                                                (lastKitchenOnView?.id) != (it.data.id)
                                ) {
                                    cacheRepository.replaceKitchen(it.data)
                                }
                            }
                        }
                    }
                },
                callback = {
                    activity?.apply {
                        runOnUiThread {
                            progressBarDialog.dismiss()
                            homeActivity.showErrors(it)
                        }
                    }
                },
                callBackGeneralError = {
                    activity?.apply {
                        runOnUiThread {
                            progressBarDialog.dismiss()
                            showGeneralNetworkError(it)
                        }
                    }
                }
        )
    }

    private fun getIngredientIdsFromListIngredient(
            kitchensToRemove: List<KitchenV2>
    ): java.util.ArrayList<Int> {
        val idsIngredient = java.util.ArrayList<Int>()
        // Null ids are dropped, so the result may be shorter than the input.
        kitchensToRemove.filter { it.id != null }.forEach { kitchen -> idsIngredient.add(kitchen.id!!) }
        return idsIngredient
    }

    // region MIC INPUT
    private fun askSpeechInput() {
        // Free-form recognition in the app's language code, with a guide line as the prompt.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getLanguageCode(AndroidApplication.appContext))
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_guide_line))
        // When no activity handles speech input, the exception is printed and nothing else
        // happens.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && data != null) {
                // The first recognised result becomes the search text and argument.
                val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                results.let { results ->
                    searchFragment =
                            SearchFragment.newInstance(
                                    instance = 0,
                                    searchingText = results[0]
                            )
                    searchFragment?.clearData(results[0])
                    searchFragment?.setSpeakSearching(true)
                    val bundle = Bundle()
                    bundle.putString("textSearching", results[0])
                    bundle.putBoolean("speakSearching", true)
                    // The storage id captured by voiceSearch is passed, or -1 when none was
                    // captured.
                    bundle.putInt(
                            "fromFabKitchenCategory",
                            fromFabKitchenCategoryForVoice ?: -1
                    )
                    searchFragment?.arguments = bundle
                    if (!(searchFragment)!!.isAdded)
                        (homeActivity).pushFragment(
                                searchFragment as
                                        Fragment
                        )
                }
            } else {
                // A failed or cancelled recognition shows an error dialog with the result code;
                // the text differs by whether any data came back.
                if (data == null) {
                    val dialog = MaterialDialog(requireContext())
                    dialog.title(text = "Error Voice")
                    dialog.message(
                            text =
                                    "Something went wrong with the voice recognition. " +
                                            "Please send us an email mentioning this message and the error code: Error code X" +
                                            resultCode
                    )
                    dialog.positiveButton(R.string.ok) { it.dismiss() }
                    dialog.show()
                } else {
                    val dialog = MaterialDialog(requireContext())
                    dialog.title(text = "Error Voice")
                    dialog.message(
                            text =
                                    "Something went wrong with the voice recognition. " +
                                            "Please send us an email with the error code - Error code:" +
                                            resultCode
                    )
                    dialog.positiveButton(R.string.ok) { it.dismiss() }
                    dialog.show()
                }
            }
        } else if (requestCode == LiveBarcodeScanningActivity.REQUEST_KITCHEN) {
            // After a successful scan the column fragment is reloaded.
            if (resultCode == RESULT_OK) {
                columnViewFragment.reloadUI()
            }
        } else if (requestCode == REQ_SHELVES && resultCode == RESULT_OK) {
            (activity as? BaseActivity)?.showFastSnackMessage(
                    homeActivity.snackbarPosition,
                    getString(R.string.shelves_saved_successfully)
            )
            // A successful shelves edit reloads storages, which rebuilds the tabs in tab mode.
            updateStorages()
        }
    }

    // endregion

    internal fun updateStorages() {
        subscribeToShelves()
    }

    fun callDeleteKitchen(kitchen: KitchenV2) {
        // Deletes one kitchen with reason 2 without asking the user.
        val onlyOneItemToDelete = listOf(kitchen)
        callDeleteCurrentSelectedItems(2, onlyOneItemToDelete)
    }

    fun callConnectToKitchen(
            invitedUserId: Int,
            referrerUid: String?,
            referrerName: String?,
            status: Boolean,
            deeplink: String?,
            shouldCallRefreshedConnectingKitchens: Boolean? = null,
            isSilentlyCalled:Boolean?=false
    ) {
        // The progress dialog is shown only when isSilentlyCalled is true.
        if (isSilentlyCalled != null){
            if (isSilentlyCalled==true){
                progressBarDialog.show()
            }
        }
        val connectSharedKitchenRequest =
                ConnectSharedKitchenRequest().apply {
                    link = deeplink
                    this.status = status
                    this.user_invite_id = referrerUid?.toIntOrNull()
                }
        // The repository call is made from a new thread; its callbacks reach the UI through
        // runOnUiThread.
        Thread {
                    requestConnectToKitchen(
                            this,
                            invitedUserId,
                            connectSharedKitchenRequest,
                            status,
                            referrerUid,
                            referrerName,
                            shouldCallRefreshedConnectingKitchens
                    )
                }
                .start()
    }

    private fun requestConnectToKitchen(
        fragment: HomeDragFragment,
        invitedUserId: Int,
        request: ConnectSharedKitchenRequest,
        status: Boolean,
        referrerUid: String?,
        referrerName: String?,
        shouldCallRefreshedConnectingKitchens: Boolean?
    ) {
        // On success shelves are refreshed, data reloads with server sync, planner cache and
        // shopping lists refresh, and the profile reloads now or is flagged for reload.
        fragment.repository.connectSharedKitchen(invitedUserId, request, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                fragment.shelveRepository.forceRefresh()
                fragment.reloadData(true)
                if (fragment.activity is HomeActivity && fragment.activity != null) {
                    (fragment.activity as? HomeActivity)?.clearPlannerCache()
                    (fragment.activity as? HomeActivity)?.getShoppingListsSilently()
                }
                if (fragment.view != null) {
                    // The success snackbar appears only when the invited user is the current user,
                    // status is true and a referrer id was given.
                    if (invitedUserId == Integer.parseInt(KitchenUsecase.getCurrentUserId()) && status && referrerUid != null) {
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            String.format(
                                fragment.getString(R.string.success_share_kitchen_connect),
                                referrerName
                            )
                        )
                    }
                }
                if (fragment.homeActivity.profileFragment.isAdded) {
                    fragment.homeActivity.profileFragment.getUserInfo()
                } else {
                    fragment.homeActivity.profileFragment.needToCallProfile = true
                }
                // When requested, the profile's kitchen lists refresh if it is added, and this
                // fragment reloads the connections itself.
                if (shouldCallRefreshedConnectingKitchens == true) {
                    if (fragment.homeActivity.profileFragment.isAdded) {
                        fragment.homeActivity.profileFragment.getConnectingAndConnectedKitchen()
                    }
                }
                if (shouldCallRefreshedConnectingKitchens == true) {
                    fragment.getConnectedAndConnecting()
                }
            }
        }, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                if (fragment.view != null) {
                    // The failure snackbar appears only when the invited user is the profile user
                    // and status is true.
                    if (invitedUserId == ProfileFragment.user!!.id && status) {
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_share_kitchen_connect)
                        )
                    }
                }
            }
        }, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                if (fragment.view != null) {
                    if (invitedUserId == ProfileFragment.user!!.id && status) {
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_share_kitchen_connect)
                        )
                    }
                }
            }
        })
    }

    // Loads on a worker thread with its own Looper; results are posted back to the UI thread.
    private fun getConnectedAndConnecting(silentlyCalled: Boolean = false) {
        if (!silentlyCalled) {
            progressBarDialog.show()
        }
        val fragment = this
        Thread {
            // Looper.loop keeps this thread running until one of the callbacks calls quitSafely.
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getConnectingAndConnectedKitchen({
                looper?.quitSafely()
                fragment.activity?.runOnUiThread {
                    ProfileFragment.connectSharedKitchenResponse = it
                    if (fragment.isAdded()) {
                        fragment.progressBarDialog.dismiss()
                    }
                }
            }, {
                looper?.quitSafely()
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.progressBarDialog.dismiss()
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_load_kitchen_share)
                        )
                    }
                }
            }, {
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.progressBarDialog.dismiss()
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_load_kitchen_share)
                        )
                    }
                }
                looper?.quitSafely()
            })
            Looper.loop()
        }.start()
    }

    fun callDisConnectToKitchenFromShareUser(
        invitedUserId: Int,
        referrerUid: String?,
        referrerName: String?,
        status: Boolean,
        deeplink: String?,
        shouldCallRefreshedConnectingKitchens: Boolean? = null,
        isSilentlyCalled: Boolean? = false
    ) {
        // The progress dialog is shown only when isSilentlyCalled is true.
        if (isSilentlyCalled == true) {
            progressBarDialog.show()
        }
        val request = ConnectSharedKitchenRequest().apply {
            link = deeplink
            this.status = status
            user_invite_id = referrerUid?.toIntOrNull()
        }
        Thread {
            requestDisconnectFromShareUser(
                this,
                invitedUserId,
                request,
                referrerName,
                shouldCallRefreshedConnectingKitchens
            )
        }.start()
    }

    private fun requestDisconnectFromShareUser(
        fragment: HomeDragFragment,
        invitedUserId: Int,
        request: ConnectSharedKitchenRequest,
        referrerName: String?,
        shouldCallRefreshedConnectingKitchens: Boolean?
    ) {
        // On success shelves refresh, shopping lists reload, data reloads without server sync and
        // a snackbar names the user.
        fragment.repository.connectSharedKitchen(invitedUserId, request, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                fragment.shelveRepository.forceRefresh()
                if (fragment.activity is HomeActivity && fragment.activity != null) {
                    (fragment.activity as? HomeActivity)?.getShoppingListsSilently()
                }
                fragment.reloadData()
                if (fragment.view != null) {
                    fragment.homeActivity.showFastSnackMessage(
                        fragment.homeActivity.snackbarPosition as View,
                        String.format(
                            fragment.getString(R.string.success_disconnect_shared_user),
                            referrerName
                        )
                    )
                }
                if (fragment.homeActivity.profileFragment.isAdded) {
                    fragment.homeActivity.profileFragment.getUserInfo()
                } else {
                    fragment.homeActivity.profileFragment.needToCallProfile = true
                }
                if (shouldCallRefreshedConnectingKitchens == true) {
                    if (fragment.homeActivity.profileFragment.isAdded) {
                        fragment.homeActivity.profileFragment.getConnectingAndConnectedKitchen()
                    }
                }
            }
        }, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                if (fragment.view != null) {
                    if (fragment.view != null) {
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_disconnect_shared_user)
                        )
                    }
                }
            }
        }, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                if (fragment.view != null) {
                    fragment.homeActivity.showFastSnackMessage(
                        fragment.homeActivity.snackbarPosition as View,
                        fragment.getString(R.string.fail_disconnect_shared_user)
                    )
                }
            }
        }
        )
    }

    fun callDisConnectToKitchenFromBeingInvitedUser(
        invitedUserId: Int,
        referrerUid: String?,
        referrerName: String?,
        status: Boolean,
        deeplink: String?,
        shouldCallRefreshedConnectingKitchens: Boolean? = null,
        isSilentlyCalled: Boolean? = false
    ) {
        // The progress dialog is shown only when isSilentlyCalled is true.
        if (isSilentlyCalled == true) {
            progressBarDialog.show()
        }
        val request = ConnectSharedKitchenRequest().apply {
            link = deeplink
            this.status = status
            user_invite_id = referrerUid?.toIntOrNull()
        }
        Thread {
            // Arguments match the private four-parameter overload, which sends the request on this
            // new thread.
            callDisConnectToKitchenFromBeingInvitedUser(
                invitedUserId,
                request,
                referrerName,
                shouldCallRefreshedConnectingKitchens
            )
        }.start()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible again the FABs are restored; prompts follow only once the welcome
        // onboarding has been shown.
        if (!hidden) {
            showHideFabs()
            if(OnBoardingManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
                    OnBoardingType.ON_BOARDING_WELCOME_TO_KP, sharedPreferences)) {
                showPrompts()
            }
        }
    }

    fun onNoItemWasFoundSearchInKitchenAction() {
        // Pops the in-kitchen search and opens the manual search instead.
        homeActivity.popFragment(1)
        homeActivity.homeFragment.searchManualIngredient()
    }

    fun unSelectedSuggestionItems(currentTabPosition: Int) {
        val kitchenFragment = adapter?.getItem(currentTabPosition)
        kitchenFragment?.unSelectedSuggestionItems()
        // Clears the page's suggestion selection, then leaves multi-selection through the
        // observable.
        multiSelectionModeInternal.multiSelectionModeEnabled = false
    }

    fun goneDragLayout() {
        val currentPage = adapter?.fragments
        // Hides the drag guide on every page whose view exists.
        currentPage?.forEach { feedFragment ->
            feedFragment?.view?.let {
                feedFragment.binding.layoutDragAndDropGuideLine.visibility = View.GONE
            }
        }
    }

    fun disableRefreshLayout() {
        // Turns off pull-to-refresh on the current page when its binding is available.
        adapter?.getItem(viewPagerPosition)?.binding?.let {
            it.swipeRefreshLayout.isEnabled = false
            it.swipeRefreshLayoutEmpty.isEnabled = false
        }
    }

    internal  fun displayColumnViewFragment() {
        // The toolbar is rebuilt first so the icon set below lands on the new menu; the pager
        // stays laid out while invisible and the tabs are removed from the layout.
        setUpToolBar()
        binding.viewPager.visibility = View.INVISIBLE
        binding.tabFramelayout.visibility = View.GONE
        switchViewMenu?.icon = ContextCompat.getDrawable(homeActivity as Context, R.drawable.ic_tabs)
        binding.columnFragmentContainer.visibility = View.VISIBLE
    }

    // Tracks the shared kitchen invitation of the given user
    fun callConnectToKitchenTracking(invitedUserId: Int, status: Boolean, deeplink: String?) {
        // invitedUserId is both the path argument and user_invite_id; user_invited_id is set to
        // null, and every outcome only dismisses the dialog.
        val connectRequest = ConnectSharedKitchenRequest()
        connectRequest.link = deeplink
        connectRequest.status = status
        connectRequest.user_invite_id = invitedUserId
        connectRequest.user_invited_id = null
        Thread {
            repository.connectSharedKitchenTracking(invitedUserId, connectRequest,
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                    }
                },
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                    }
                },
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                    }
                }
            )
        }.start()
    }

    fun callConnectToShopping(referrerUid: String?, referrerItem: String?, referrerName: String?, status: Boolean, deeplink: String) {
        // A null or non-numeric referrerUid cannot be connected, so the failure message is shown
        // and no request is sent.
        val inviteId = referrerUid?.toIntOrNull()
        if (referrerUid == null || inviteId == null) {
            (homeActivity as BaseActivity).showFastSnackMessage(
                homeActivity.snackbarPosition as View,
                getString(R.string.fail_share_shopping_connect)
            )
            return
        }
        progressBarDialog.show()
        val connectRequest = ConnectSharedKitchenRequest()
        connectRequest.link = deeplink
        connectRequest.status = status
        // A null referrerItem gives a null shopping_list_id.
        connectRequest.user_invite_id = inviteId
        // A null referrerItem gives a null shopping_list_id.
        connectRequest.shopping_list_id = referrerItem?.toInt()
        Thread {
            connectSharedShoppingList(connectRequest, status, referrerItem, referrerName, referrerUid)
        }.start()
    }

    // Disconnect from shared kitchen if visitor
    private fun callDisConnectToKitchenFromBeingInvitedUser(invitedUserId: Int, connectRequest: ConnectSharedKitchenRequest, nameUser: String?, isFirstShareKitchen: Boolean?) {
        // On success shelves refresh, data reloads with server sync, shopping lists refresh and
        // the profile updates; isFirstShareKitchen true also reloads profile data.
        repository.connectSharedKitchen(invitedUserId,
            connectRequest,
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    shelveRepository.forceRefresh()
                    reloadData(true)
                    (activity as? HomeActivity)?.getShoppingListsSilently()
                    view?.let {
                        (homeActivity as BaseActivity).showFastSnackMessage(
                            homeActivity.snackbarPosition as View,
                            String.format(getString(R.string.success_share_kitchen_disconnect), nameUser)
                        )
                    }
                    if (homeActivity.profileFragment.isAdded) {
                        homeActivity.profileFragment.getUserInfo()
                    }else{
                        homeActivity.profileFragment.needToCallProfile = true
                    }

                    isFirstShareKitchen?.let {iFirst ->
                        if (iFirst == true) {
                            if(homeActivity.profileFragment.isAdded) {
                                homeActivity.profileFragment.getData(true)
                            }
                        }
                    }
                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    view?.let {
                        (homeActivity as BaseActivity).showFastSnackMessage(
                            homeActivity.snackbarPosition as View,
                            getString(R.string.fail_share_kitchen_disconnect)
                        )
                    }
                }
            },
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    view?.let {
                        (homeActivity as BaseActivity).showFastSnackMessage(
                            homeActivity.snackbarPosition as View,
                            getString(R.string.fail_share_kitchen_disconnect)
                        )
                    }
                }
            }
        )
    }

    private fun connectSharedShoppingList(connectRequest: ConnectSharedKitchenRequest, status: Boolean, shoppingListId: String?, userName: String?, targetUserId: String) {
        // Only a successful connect with status true reloads data and selects the shared list;
        // other outcomes just dismiss the dialog.
        repository.connectOrDisconnectToSharedShoppingList(
            connectRequest,
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (status)  {
                        reloadData()
                        ShoppingFragment.currentShoppingListId = shoppingListId?.toInt()
                        view?.let {
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition as View,
                                String.format(getString(R.string.success_share_shopping_connect), userName!!)
                            )
                        }
                        // When the shopping fragment is added it is updated at once; otherwise the
                        // static fields are set and the bottom bar switches to shopping.
                        if (homeActivity.shoppingFragment.isAdded) {
                            homeActivity.shoppingFragment.updateSelectedUser(targetUserId.toInt(), shoppingListId?.toInt(), userName!!)
                        }else{
                            ShoppingFragment.currentSelectedUserName = userName!!
                            ShoppingFragment.currentShoppingListId = shoppingListId?.toInt()
                            ShoppingFragment.disableShareShoppingList = true
                            homeActivity.bottomNavigationBar.setSelectedItemId(R.id.shopping_list)
                            if (homeActivity.shoppingFragment.isAdded) {
                                homeActivity.shoppingFragment.updateSelectedUser(targetUserId.toInt(), shoppingListId?.toInt(), userName!!)
                            }else{
                                // Retries the update after 800 ms, then once more after another
                                // 800 ms without checking.
                                Handler().postDelayed({
                                    if (homeActivity.shoppingFragment.isAdded) {
                                        homeActivity.shoppingFragment.updateSelectedUser(targetUserId.toInt(), shoppingListId?.toInt(), userName!!)
                                    }else{
                                        Handler().postDelayed({
                                            homeActivity.shoppingFragment.updateSelectedUser(targetUserId.toInt(), shoppingListId?.toInt(), userName!!)
                                        }, 800)
                                    }
                                }, 800)
                            }
                        }
                    }
                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (homeActivity as BaseActivity).showFastSnackMessage(
                        homeActivity.snackbarPosition as View,
                        getString(R.string.fail_share_shopping_connect)
                    )
                }
            },
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (homeActivity as BaseActivity).showFastSnackMessage(
                        homeActivity.snackbarPosition as View,
                        getString(R.string.fail_share_shopping_connect)
                    )
                }
            }
        )
    }

    private fun switchToCategoryView() {
        // The adapter gets the storages before tabs are rebuilt, since attach reads the adapter's
        // page count.
        adapter?.updateStorage(defaultStorages)
        setTabLayout(defaultStorages)
        setUpToolBar()
        val switchViewMenu = switchViewMenu
        switchViewMenu?.icon = ContextCompat.getDrawable((homeActivity as Context),
            R.drawable.ic_uni)
        binding.columnFragmentContainer.visibility = View.INVISIBLE
        binding.viewPager.visibility = View.VISIBLE
        binding.tabFramelayout.visibility = View.VISIBLE
    }

    private fun addMultipleShoppingIngredientsToUserByUserId(
        shoppingListId: Int,
        addMultipleIngredientsRequest: AddIngredientRequest,
    ) {
        // Shows the dialog and sends the shopping request; results are handled only while the
        // fragment is added.
        progressBarDialog.show()
        repository.addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest,
            callbackAddMultipleIngredientsToUserByUserId = { addShoppingItemResponse ->
                if (activity != null) {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            multiSelectionModeInternal.multiSelectionModeEnabled = false
                            columnViewFragment.resetAllSelectionStateAndNotify()
                            if (homeActivity.shoppingFragment.isAdded) {
                                homeActivity.shoppingFragment.reloadAll()
                            }
                            if (homeActivity.homeFragment.view != null) {
                                // The snackbar count is the number of entries in the request list;
                                // more than one picks the multiple form.
                                val numberOfSelectedIngredients =
                                    addMultipleIngredientsRequest.list.size
                                if (numberOfSelectedIngredients > 1) {
                                    homeActivity.showFastSnackMessage(homeActivity.snackbarPosition,
                                        java.lang.String.format(getString(R.string.sms_add_multiple_shopping),
                                            numberOfSelectedIngredients))
                                } else {
                                    homeActivity.showFastSnackMessage(homeActivity.snackbarPosition,
                                        java.lang.String.format(getString(R.string.sms_add_single_shopping),
                                            numberOfSelectedIngredients))
                                }
                            }
                        }
                    }
                }
            },
            callback = {
                if (activity != null) {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            homeActivity.showErrors(it)
                        }
                    }
                }
            },
            callBackGeneralError = {
                if (activity != null) {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            homeActivity.showGeneralNetworkError(it)
                        }
                    }
                }
            },
            shoppingListId = shoppingListId)
    }

    class ObservebleMultiSelectionModeObject(listener: OnMultiSelectionModeInterface) {
        /**
         * Delegates.observable calls the listener after every assignment, including a repeated
         * value.
         */
        var multiSelectionModeEnabled: Boolean by Delegates.observable(false) { _, _, newValue ->
            listener.onMultiSelectionModeInterfaceValueChange(newValue)
        }
    }

    fun updateTitle(newTitle: String) {
        binding.toolbar.title = newTitle
    }

    fun setCurrentPosition(position: Int) {
        binding.viewPager.currentItem = position
    }

    internal fun fetchCookedRecipes() {
        // Loads cooked recipes on a new thread; errors are ignored.
        thread {
            repositoryParent.getCookedRecipes(onSuccess = { getCookedRecipesResponse ->
                getCookedRecipesResponse.data?.let { data ->
                    if (data.isNotEmpty()) {
                        // Non-empty results become leftover items shown in a bottom sheet.
                        val leftoverItems = data.map {
                            LeftoverItem(name = it.name, id = it.id, image = it.image)
                        }
                        activity?.runOnUiThread {
                            LeftoverBottomSheet().apply {
                                show(this@HomeDragFragment.childFragmentManager, null)
                                // setData is called after show is requested.
                                setData(leftoverItems)
                            }
                        }
                    }
                }
            }, onNetworkError = {}, callBackGeneralError = {})
        }
    }

}
