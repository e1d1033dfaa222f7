package fr.talvitra.talvitra.ui.home.home

import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInKitchenFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.utils.Singleton

class HomeDragFragment : BaseFragment(), KitchenCollectionsFragment.ItemSelectedInterface,
    BottomSheetFragment.BottomSheetOptionInterface, SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {

    /**
     * Both fields live in the companion, so they outlive any one fragment instance and carry over
     * when the fragment is recreated.
     */
    companion object {
        // Shared across all instances of the fragment
        private var multiSelectionModeEnabled = false

        /**
         * Because it is static, this position can point past the pages of the current adapter.
         * checkToShowMutipleSelectionSuggestion guards against that.
         */
        private var viewPagerPosition = 0
    }

    /**
     * A single instance is reused for every search. Its state is reset on each open, and it is
     * pushed only when not already added.
     */
    private val searchInKitchenFragment = SearchInKitchenFragment()

    lateinit var homeActivity: HomeActivity
    lateinit var viewModel: HomeDragViewModel
    var adapter: KitchenPagerAdapter? = null

    fun checkAndEnableDisableToolBarScrollable(items: List<KitchenV2>) {
        // Toolbar scrolling needs more than one kitchen. Zero or one disables it.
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
        AppUtils.hideItem(binding.toolbar.menu, R.id.tinder)
    }

    fun checkAndEnableDisableToolBarAction() {
        // While the tinder page is visible the menu keeps the state set by the tinder branch, so
        // the item-based toggling is skipped.
        if (Singleton.isTinderPageVisible) return
        // Actions are offered only when at least one cached item has a non-null id. An empty cache
        // hides export and clear, and disables search.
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

    private val switchViewMenu: MenuItem?
        get() = binding.toolbar.menu.findItem(R.id.action_switchview)

    private fun exportCSV() {
        progressBarDialog.show()
        val fragment = this
        Thread {
            repository.getCSVFile({
                activity?.runOnUiThread {
                    // The export can finish after the fragment is detached, so UI work runs only
                    // while it is still added.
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
                if (fragment.isAdded) {
                    progressBarDialog.dismiss()
                    val baseActivity = fragment.activity as? BaseActivity
                    baseActivity?.showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        fragment.getString(R.string.export_snackbar_failure)
                    )
                }
            })
        }.start()
    }

    private fun setUpToolBar() {
        // The method may run before viewModel is assigned. In that case the toolbar is left
        // untouched.
        if (binding.toolbar == null || !::viewModel.isInitialized) return
        // Clearing first stops repeated calls from appending a second copy of the inflated items.
        binding.toolbar.menu.clear()

        binding.toolbar.title = getString(R.string.kitchen)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.kitchen_menu)

        // The icon shows the view the user would switch to: uni-column shows the tabs icon.
        switchViewMenu?.icon = ContextCompat.getDrawable(
            homeActivity,
            if (viewModel.isUniColumn) R.drawable.ic_tabs else R.drawable.ic_uni
        )

        if (viewModel.isUniColumn || Singleton.isTinderPageVisible) {
            binding.toolbar.menu.removeItem(R.id.action_edit_shelves)
        }

        // Inside MaterialDialog.apply, this refers to the dialog, so the fragment is captured
        // here.
        val fragment = this
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when {
                menuItem.itemId == R.id.clear_kitchen -> {
                    fragment.showDeleteOptions()
                }
                menuItem.itemId == R.id.action_search -> {
                    fragment.searchInKitchenFragment.itemSelectedInterface = fragment
                    fragment.searchInKitchenFragment.resetAllSearchingState()
                    if (!fragment.searchInKitchenFragment.isAdded) {
                        fragment.homeActivity.pushFragment(fragment.searchInKitchenFragment)
                    }
                    EventTrackManager.getEventTrackManager()
                        .addEventId(26, fragment.homeActivity.sharedPreferenceUtilsParent)
                }
                menuItem.itemId == R.id.action_edit_shelves -> {
                    fragment.showStorageActivity()
                }
                menuItem.itemId == R.id.action_switchview -> {
                    if (!fragment.viewModel.isUniColumn) {
                        fragment.viewModel.updateUniColumn(true)
                        EventTrackManager.getEventTrackManager()
                            .addEventId(61, fragment.homeActivity.sharedPreferenceUtilsParent)
                        fragment.addColumnFragment()
                        fragment.displayColumnViewFragment()
                    } else {
                        fragment.viewModel.updateUniColumn(false)
                        EventTrackManager.getEventTrackManager()
                            .addEventId(60, fragment.homeActivity.sharedPreferenceUtilsParent)
                        // If the key is absent the info dialog is shown. The direct switch happens
                        // only once the preference is false.
                        if (fragment.sharedPreferences.getBoolean(Constants.SWITCH_VIEW, true)) {
                            fragment.showSwitchButtonInfoDialog()
                        } else {
                            fragment.switchToCategoryView()
                        }
                    }
                }
                menuItem.itemId == R.id.action_export_csv -> {
                    // If the user is not loaded or not premium, the premium page opens and no
                    // export dialog is shown.
                    if (ProfileFragment.user == null || !ProfileFragment.user!!.isPremiumUser) {
                        EventTrackManager.getEventTrackManager()
                            .addEventId(114, fragment.homeActivity.sharedPreferenceUtilsParent)
                        val premiumFragment = PremiumFragment.newInstance(
                            PremiumFragment.SourcePage.EXPORT_KITCHEN
                        )
                        fragment.homeActivity.pushFragment(premiumFragment)
                        EventTrackManager.getEventTrackManager()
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
                    EventTrackManager.getEventTrackManager()
                        .addEventId(121, fragment.homeActivity.sharedPreferenceUtilsParent)
                    Singleton.isTinderPageVisible = true
                    fragment.homeActivity.menuFab.visibility = View.INVISIBLE
                    fragment.showTinderFragment()

                    // The overflow item stays visible but disabled. The other items are either
                    // hidden or disabled, so no kitchen action can be reached from the tinder
                    // page.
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
            // Every click is reported as handled, including ids matched by no branch.
            true
        }

        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = null

        enableToolBarScrollable()

        // This runs last because it acts on the items inflated above.
        checkAndEnableDisableToolBarAction()
    }

    private fun checkToShowMutipleSelectionSuggestion() {
        // If the adapter is null its size counts as 0, so this returns. It also returns when the
        // stored position has no page, for example position 2 with two pages.
        if (viewPagerPosition >= (adapter?.fragments?.size ?: 0)) return
        var selectedItemFromRecyclerView = false
        for (ingredient in adapter?.getItem(viewPagerPosition)?.itemsSuggestion
            ?: listOf()) {
            if (ingredient.selected) {
                selectedItemFromRecyclerView = true
            }
        }
        // A selected suggestion on the current page takes precedence over the static flag. It
        // turns multi-selection on for that page only.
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
}
