package fr.talvitra.talvitra.ui.home.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepositoryImpl
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.ui.home.shopping.LastExpiredPopupShowedModel
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Singleton
import org.joda.time.DateTime

class HomeDragFragment : BaseFragment(), KitchenCollectionsFragment.ItemSelectedInterface,
    BottomSheetFragment.BottomSheetOptionInterface, SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {
    internal lateinit var viewModel: HomeDragViewModel

    internal var adapter: KitchenPagerAdapter? = null

    internal lateinit var homeActivity: HomeActivity

    private var defaultStorages: List<DefaultStorage>? = null

    internal val columnViewFragment = KitchenColumnFragment()

    /** Prompts */
    private lateinit var promptSection: PromptType
    private lateinit var promptFabAdd: PromptType
    private lateinit var promptSwitchViews: PromptType
    private lateinit var promptRecipeMenu: PromptType
    private lateinit var promptSelectAddToShoping: PromptType
    private lateinit var promptSelectAddToShopingToolBarIcon: PromptType
    private lateinit var promptSelectToShowDetail: PromptType
    private lateinit var promptSelectAndCookNowToolBarIcon: PromptType
    private lateinit var promptKitchenOrShoppingAddManual: PromptType

    internal fun loadExpiredItemsIfNeeded() {
        // Both must hold: the expired-items popup setting is on, and no popup has been recorded
        // for today.
        if (AppUtils.getDisplayExpiredItemsPopupValue(requireContext()) && isOneUserAndWithoutPopupToday()) {
            viewModel.getKitchenContentExpiredResponseV3({ response ->
                activity?.runOnUiThread {
                    if (response.data.isNotEmpty() ) {
                        homeActivity.showExpiredItemsPopup(response.data)
                    }
                }
            }, {
                // On failure only the progress dialog is dismissed and no popup is shown.
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                }
            })
        }
    }

    private fun isOneUserAndWithoutPopupToday(): Boolean {
        val lastExpiredPopupShowedModel: LastExpiredPopupShowedModel? = sharedPreferences.lastExpiredPopupShowedModel
        // The popup is allowed when no record exists, or when the stored time's day of year
        // differs from today's.
        return lastExpiredPopupShowedModel == null || DateTime.parse(lastExpiredPopupShowedModel.lastShowedTime).dayOfYear != DateTime.now().dayOfYear
    }

    private fun addColumnFragment() {
        // Adding a fragment that is already added throws, so it is added only once.
        if (!columnViewFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.columnFragmentContainer, columnViewFragment)
                .commit()
        }
    }

    private fun showHideFabs() {
        val isTinderPageVisible = Singleton.isTinderPageVisible()
        if (!isTinderPageVisible) {
            homeActivity.menu.visibility = View.VISIBLE
        } else {
            homeActivity.menu.visibility = View.INVISIBLE
        }
        // The shopping FAB is hidden here whatever the page state.
        homeActivity.fabShopping.visibility = View.INVISIBLE
    }

    private fun setupViewPager() {
        adapter = KitchenPagerAdapter(
            childFragmentManager, this, this@HomeDragFragment, requireContext(), this.lifecycle
        )
        binding.viewPager.setCurrentItem(0)
        binding.viewPager.adapter = adapter
        // Keeps up to 10 pages on each side alive.
        binding.viewPager.offscreenPageLimit = 10
    }

    internal fun resetupViewPager() {
        setupViewPager()
    }

    private fun subscribeToShelves() {
        shelveRepository.getLatestStorages().also {
            viewModel.updateTabSuggestionState()
            // The cast requires shelveRepository to be a ShelveRepositoryImpl, since sort is taken
            // from it; any other implementation throws.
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
        // Attaching a TabLayoutMediator that is already attached throws, so it is detached first.
        // Attaching rebuilds the tabs, which is why the custom views are set after it.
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
                override fun tabItemNotifyEntered(atTab: String, positionTabDropped: Int) {
                    // The page only changes when hovering over a different tab. The switch goes
                    // through debounce(500) so that passing quickly across several tabs does not
                    // flip pages each time.
                    if (viewPagerPosition != positionTabDropped) {
                        debounce(500) {
                            binding.viewPager.setCurrentItem(positionTabDropped)
                        }
                    }
                }

                override fun tabItemNotifyDropped(
                    atTab: String,
                    positionTabDropped: Int,
                    sourceTabPosition: Int,
                    sourceKitchenMoved: KitchenV2
                ) {
                    // Dropping on the tab the drag started from only notifies that page with an
                    // empty list and returns, so nothing is moved.
                    if (sourceTabPosition == positionTabDropped) {
                        adapter?.getItem(sourceTabPosition)?.tabItemNotifyDropped(listOf())
                        return
                    }

                    // The items moved come from the shared companion list moveKitchenItems, not
                    // from the sourceKitchenMoved argument, so several selected items move in one
                    // drop.
                    val toMoveKitchens = moveKitchenItems.map { moveKitchenItem -> moveKitchenItem.kitchen }
                    // The destination page receives the items first, then they are removed from
                    // the source page, and only then is the move reported.
                    adapter?.getItem(positionTabDropped)?.tabItemNotifyDropped(toMoveKitchens)
                    adapter?.tempRemoveKitchenSourceTab(
                        sourceTabPosition, toMoveKitchens
                    )
                    notifyMultipleItemDropOnAnotherStprage(
                        binding.viewPager.currentItem,
                        sourceTabPosition,
                        moveKitchenItems
                    )
                }

                override fun tabItemNotifyExited(atTab: String, positionTabDropped: Int) {
                }
            }))
            val tabTitle = tabCustomView.findViewById<TextView>(R.id.tabTitle)
            tabTitle.text = storages[i].name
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
        // mutate() gives this icon its own drawable state, so the white tint does not spread to
        // other users of fab_add.
        newTab.icon?.mutate()?.setTint(
            ContextCompat.getColor(
                requireContext(), R.color.white
            )
        )
        // Added after the storage tabs, so the "plus" tab is always the last one.
        binding.tabLayout.addTab(newTab)
        enableTablayout()
    }
    
    fun showPrompts() {
        if (Singleton.isTinderPageVisible()) return
        activity?.runOnUiThread {
            // The add-FAB prompt shows only when neither this one nor the shopping one has been
            // shown. Only this branch ends with the notification-permission variant of the flow.
            if (!homeActivity.shoppingFragment.promptShoppingFabAdd.promptShownValue && !promptFabAdd.promptShownValue) {
                homeActivity.masterShowPrompt(
                    promptFabAdd, null, R.id.menufab
                ) {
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
                // The section prompt is anchored to the current tab's title, which is null when
                // that tab has no custom view.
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
     * Each prompt is passed in as the input to its own lookup, so all of them must already be
     * initialised before this runs, or lateinit access throws.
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

    companion object {
        /**
         * Companion state is shared by every instance and outlives a recreated fragment.
         */
        var viewPagerPosition = 0
        val moveKitchenItems: MutableList<KitchenCollectionsFragment.MoveKitchenItem> = mutableListOf()
    }

}
