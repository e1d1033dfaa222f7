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

class HomeDragFragment : BaseFragment(), KitchenCollectionsFragment.ItemSelectedInterface, BottomSheetFragment.BottomSheetOptionInterface, SpiecesManagementView.SpiecesManagementViewInterface, BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    lateinit var homeActivity: HomeActivity

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var shelveRepository: ShelveRepository

    @Inject
    lateinit var repository: FeedRepository

    private var debounceTimestamp = 0L

    private var retryCount: Int = 0

    var typefaceRegular: Typeface? = null
    var typefaceBold: Typeface? = null
    private var fromFabKitchenCategoryForVoice: Int? = null
    private var lastKitchenOnView: KitchenV2? = null

    var viewModel: HomeDragViewModel? = null

    val binding by viewBinding(FragmentHomeDragBinding::bind)
    var defaultStorages: List<DefaultStorage> = listOf()
    private var searchFragment = SearchFragment.newInstance(0)
    private val searchInKitchenFragment = SearchInKitchenFragment.newInstance(0)
    val columnViewFragment: KitchenColumnFragment = KitchenColumnFragment.newInstance(
        this, this
    )
    private val tinderFragment = TinderViewSelectionFragment()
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
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, i ->
            tab.text = defaultStorages[i].name
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a HomeActivity, otherwise this cast throws ClassCastException on
        // attach.
        homeActivity = context as HomeActivity
    }

    fun onTinderViewItemsSelected(tinderSelectionContent: KitchenContentResponseV2) {
        hideTinderFragment()
        setUpToolBar()
        reloadData()
        AppUtils.showFabMenu(homeActivity.menu)
        // Prompts are shown only when nothing was picked on the selection page.
        if (tinderSelectionContent.data.isEmpty()) {
            showPrompts()
        }
    }

    private fun hideTinderFragment() {
        // The container is hidden before the removal is committed, so the page is not seen empty
        // while the transaction is pending.
        binding.tinderFragment.visibility = View.GONE
        childFragmentManager.beginTransaction().remove(tinderFragment).commit()
    }

    private fun showTinderFragment() {
        // Adding the same fragment instance while it is still added throws, so this must follow a
        // hideTinderFragment call or run only once.
        childFragmentManager.commit {
            setReorderingAllowed(true)
            add(R.id.tinderFragment, tinderFragment)
        }
        binding.tinderFragment.visibility = View.VISIBLE
    }

    override fun onConfirmedCooked() {
        currentReasonId = 1
    }

    override fun onConfirmedThrewItAway() {
        currentReasonId = 2
    }

    override fun onConfirmedDelete() {
        currentReasonId = 3
    }

    override fun disableMultiSelectionModeSuggestion() {
        setUpToolBar()
        multiSelectionModeEnabled = false
        adapter?.getItem(viewPagerPosition)?.let { item ->
            if (item.isAdded) {
                item.swipeRefreshLayout.isEnabled = true
                item.swipeRefreshLayoutEmpty.isEnabled = true
                item.layoutDragAndDropGuideLine.visibility = View.GONE
            }
        }
        checkAndEnableDisableToolBarScrollable(adapter?.getItem(viewPagerPosition)?.items ?: listOf())
        setSwipePagingEnabled(true)
        enableTablayout()
        if (!isHidden) {
            // The add menu comes back only when this fragment is visible, nothing is on the back
            // stack and the selection page is not showing.
            if (homeActivity.supportFragmentManager.backStackEntryCount == 0
                && !Singleton.isTinderPageVisible
            ) {
                AppUtils.showFabMenu(homeActivity.menu)
            }
        }
        homeActivity.showBottomNavigationIfNeeded()
    }

    override fun enableMultipleSelectionModeSuggestion() {
        setUpToolBarMultiSuggestion()
        multiSelectionModeEnabled = true
        // Page swiping is locked, so a drag does not move to another tab.
        setSwipePagingEnabled(false)
        adapter?.getItem(viewPagerPosition)?.let { item ->
            if (item.isAdded) {
                // Pull-to-refresh is turned off on the current page and the column view, so a
                // vertical drag goes to drag-and-drop and not a refresh.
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
        // The app bar margins are reset to zero while selecting.
        val params = binding.appbarlayout.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        binding.appbarlayout.layoutParams = params
        AppUtils.hideFabMenu(homeActivity.menu)
        // INVISIBLE keeps the bar's space in the layout. showBottomNavigationIfNeeded restores it
        // on exit.
        homeActivity.bottomNavigationBar.visibility = View.INVISIBLE
    }

    override fun viewPagerUserInput(enabled: Boolean) {
        setSwipePagingEnabled(enabled)
    }

    override fun onMinus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        val request = EditKitchenRequest(pieces = kitchenV2?.pieces)
        // kitchenV2 must be non-null here; the kitchen argument is not used, and only the piece
        // count is sent.
        updateKitchen(request, kitchenV2!!, true)
    }

    override fun onPlus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        val request = EditKitchenRequest(pieces = kitchenV2?.pieces)
        updateKitchen(request, kitchenV2!!, true)
    }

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
     * Companion state is shared by every instance and outlives a recreated fragment, so selection
     * mode, the current tab and a pending move carry over to the next instance.
     */
    companion object {
        const val REQ_SHELVES = 99
        private val REQ_CODE_SPEECH_INPUT = 1909
        var multiSelectionModeEnabled: Boolean = false
        private var viewPagerPosition: Int = 0
        private var columeCount = 1
        private var kitchenToMove: KitchenV2? = null
        private var tabSourceOfKitchenToMove: Int = -1
        private var positionOfKitchenToMove: Int = -1
        private var kitchensToRemove: ArrayList<KitchenV2> = ArrayList()

        /**
         * Holds the reason set by the confirm callbacks: 1 cooked, 2 thrown away, 3 deleted. It
         * defaults to 1 until a callback fires.
         */
        private var currentReasonId = 1

        private val moveKitchenItems: List<KitchenCollectionsFragment.MoveKitchenItem> =
            ArrayList()
    }

    override fun notifyDropedNoWhereAddBackTheItem() {
        adapter?.getItem(tabSourceOfKitchenToMove)
            ?.notifyDropedNoWhereAddBackTheItem()
    }

    override fun getPositionSourceTab(): Int {
        return viewPagerPosition
    }

    override fun notifySwipeToRefreshData() {
        reloadData()
    }

    override fun onItemLongClickedUnSelected(position: Int, kitchen: KitchenV2) {
        // Clears the selection on the visible page, then leaves selection mode and resets its
        // state.
        adapter?.getItem(binding.viewPager.currentItem)
            ?.notifyItemIsUnSelected(position)

        multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
        resetDisableMultiSelectionMode()
    }

    override fun notifyActionDroppedAndMoved(newContactPosition: Int, currentPosition: Int) {
        multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
        resetDisableMultiSelectionMode()
    }

    override fun notifyDragExited() {
        // Only turns selection mode off. The full reset happens when the item is dropped.
        multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
    }

    override fun notifyDragExitedNotInTheSamePage() {
        adapter?.getItem(binding.viewPager.currentItem)
            ?.notifyDragExitedNotInTheSamePage()
    }

    var adapter: KitchenPagerAdapter? = null

    private var multiSelectionModeInternal = ObservebleMultiSelectionModeObject(object :
        OnMultiSelectionModeInterface {
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            // Compares against the shared flag, so setting the value it already has does not run
            // the enable or disable path again.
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

    private var stateApp = AppBarStateChangedListener.State.EXPANDED

    private val handler = Handler()

    interface OnMultiSelectionModeInterface {
        fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean)
    }

}
