package fr.talvitra.talvitra.ui.home.home

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.response.UpdateMultipleKitchenItemsResponse
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import kotlinx.coroutines.launch

/**
 * Home screen with one pager page per default storage. Moving an item between storages is shown at
 * once and rolled back if the server refuses it.
 */
class HomeDragFragment : BaseFragment(),
    KitchenCollectionsFragment.ItemSelectedInterface, BottomSheetFragment.BottomSheetOptionInterface,
    SpiecesManagementView.SpiecesManagementViewInterface, BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {

    var adapter: KitchenPagerAdapter? = null
    lateinit var homeActivity: HomeActivity
    lateinit var viewModel: HomeDragViewModel
    lateinit var typefaceBold: Typeface
    lateinit var typefaceRegular: Typeface

    /**
     * The item is already shown in the target tab. Success keeps it there. An empty reply or an
     * error removes it from the target tab and puts it back in the source tab.
     */
    override fun callToUpdateCurrentKitchen(sourceTabPosition: Int, sourceKitchenMoved: KitchenV2, newDefaultStorage: DefaultStorage) {

        val dataToUpdate = EditKitchenRequest(defaultStorageID = newDefaultStorage.id)
        progressBarDialog.show()
        // sourceKitchenMoved.id must be non-null, since !! throws before any request is sent.
        repository.updateKitchenIngredientV2(
            kitchenID = sourceKitchenMoved.id!!,
            editKitchenRequest = dataToUpdate,
            onSuccess = { _ ->
                activity?.runOnUiThread {
                    confirmedItemAdded(newDefaultStorage)
                }
            },
            onDataIsEmpty = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    homeActivity.showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        getString(R.string.kitchen_ms_fail_move_item),
                    )
                    adapter?.notifyUpdateDisableLoadingStatus()
                    // Drop the temporary copy from the target tab before restoring the source tab,
                    // so the item never ends up in both.
                    removeTempItemAdded(newDefaultStorage)
                    addBackTheItemToSourceTabPage(sourceTabPosition, sourceKitchenMoved)

                }
            },
            onError = {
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

    private fun addBackTheItemToSourceTabPage(sourceTabPosition: Int, sourceKitchenMoved: KitchenV2) {
        adapter?.getItem(sourceTabPosition)?.apply {
            // The item goes back at the index it left, then the page's ordering is rebuilt around
            // it.
            this.addItem(positionOfKitchenToMove, sourceKitchenMoved)
            this.reIndexingOrderingAfterChanged()
        }
    }

    private fun removeTempItemAdded(newDefaultStorage: DefaultStorage) {
        // Matched by id, so a different DefaultStorage instance with the same id still resolves.
        // The result is -1 when no storage matches.
        val position = defaultStorages.indexOfFirst {
            newDefaultStorage.id == it.id
        }
        adapter?.tempRemoveKitchenSourceTab(position, moveKitchenItems.map { it.kitchen })
    }

    private fun confirmedItemAdded(newDefaultStorage: DefaultStorage) {
        // runOnUiThread runs the block at once when already on the UI thread, so this nested call
        // adds no delay.
        activity?.runOnUiThread {
            progressBarDialog.dismiss()
            // Matched by equality here, unlike the id match in removeTempItemAdded. The result is
            // -1 if the instance is not in defaultStorages.
            val position = defaultStorages.indexOf(newDefaultStorage)
            adapter?.getItem(position)?.apply {
                this.reIndexingOrderingAfterChanged()
                this.updateCollectionBySortingState()
                kitchenToMove?.let {
                    // The cache is only updated after the server confirms the move.
                    cacheRepository.replaceKitchen(it)
                }
            }
        }
    }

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

    private var debounceTimestamp = 0L

    /**
     * Runs action only if durationMs has passed since the last run. The timestamp starts at 0, so
     * the first call always runs. It is set after action, so a slow action lengthens the window.
     * With durationMs=500 and a run at t=1000, a call at 1300 is skipped and one at 1500 runs.
     */
    private fun debounce(durationMs: Long, action: () -> Unit) {
        if (System.currentTimeMillis() - debounceTimestamp >= durationMs) {
            action()
            debounceTimestamp = System.currentTimeMillis()
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must come first because repositories and the dialog are used afterwards.
        // homeActivity must already be assigned, or lateinit throws.
        homeActivity.activityComponent.inject(this)
        // Scoped to the activity, so the ViewModel outlives this fragment's view and is shared
        // with other fragments of HomeActivity.
        viewModel = ViewModelProvider(homeActivity).get(HomeDragViewModel::class.java)
        viewModel.getCategoriesFromServer()
        return inflater.inflate(R.layout.fragment_home_drag, container, false)
    }



    private fun showDeleteOptions() {
        BottomSheetFragment().apply {
            // Assumes pager pages map one-to-one onto defaultStorages.
            this.defaultStorage = defaultStorages[binding.viewPager.currentItem]
            this.carouselView = !viewModel.isUniColumn
            this.bottomSheetOptionInterface = this@HomeDragFragment
        }.apply {
            show(requireFragmentManager(), "bottom_sheet_fragment_tag")
        }
    }

    private fun showDeleteReason(listener: ((position: Int) -> Unit)) {
        // requireFragmentManager() throws when the fragment is detached, so bail out first.
        if (!isAdded) return
        BottomSheetReasonDeleteFragment().apply {
            this.defaultStorage = defaultStorages[binding.viewPager.currentItem]
            this.bottomSheetDeleteReasonInterface = this@HomeDragFragment
            this.clickListener = listener
        }.apply {
            show(requireFragmentManager(), BottomSheetReasonDeleteFragment.FRAGMENT_TAG)
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fonts must be loaded before the tab listener below reads them.
        typefaceBold = Typeface.createFromAsset(requireContext().assets, "metropolis_bold.otf");
        typefaceRegular = Typeface.createFromAsset(requireContext().assets, "metropolis_regular.otf");
        setupViewPager()

        setUpToolBar()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The "plus" tab is not a storage page, so selecting it changes neither the page
                // nor the fonts.
                if (tab.tag == "plus") {
                    return
                }
                binding.viewPager.currentItem = tab.position
                viewPagerPosition = tab.position
                // Only storage tabs are restyled. Any extra tab after them keeps its font.
                for (position in defaultStorages.indices) {
                    val tabView: TextView? = binding.tabLayout.getTabAt(position)?.customView?.findViewById(R.id.tabTitle)
                    if (position == viewPagerPosition) {
                        tabView?.typeface = typefaceBold
                    } else {
                        tabView?.typeface = typefaceRegular
                    }
                }
                checkAndEnableDisableToolBarScrollable(adapter?.getItem(viewPagerPosition)?.items ?: emptyList())
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })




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
        getPromptCachedData()
        showHideFabs()
        subscribeToShelves()
        // In single-column mode the column fragment is added and shown over the pager.
        if (viewModel.isUniColumn) {
            addColumnFragment()
            displayColumnViewFragment()
        }
        
        // Collect kitchen loading state
        lifecycleScope.launch {
            // Swiping between pages is blocked while kitchen data loads.
            viewModel.isKitchenLoading.collect { isLoading ->
                binding.viewPager.isUserInputEnabled = !isLoading
            }
        }
        
        // Collect kitchen content response
        lifecycleScope.launch {
            cacheRepository.kitchenContentResponseDataCached.collect { kitchenContentResponse ->
                binding.uiShelfTextViewTitle.text = "${kitchenContentResponse?.entities} ${getString(R.string.in_my_anti_waste_kitchen)}"
                // Counts default to 0 while no response is cached.
                binding.uiShelffManagementView.setDataToUpdateUI(
                    lost = kitchenContentResponse?.lost ?: 0,
                    eaten = kitchenContentResponse?.eaten ?: 0,
                    consumed = kitchenContentResponse?.consumed ?: 0,
                )
            }
        }
        
        // Start kitchen data loading
        viewModel.getKitchenData()
    }
}
