package fr.talvitra.talvitra.ui.home.home

import android.os.Handler
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shelves.ShelvesActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView

class HomeDragFragment : BaseFragment(),
                         KitchenCollectionsFragment.ItemSelectedInterface ,
                         BottomSheetFragment.BottomSheetOptionInterface,
                         SpiecesManagementView.SpiecesManagementViewInterface,
                         BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface{

    companion object {
        /**
         * Companion fields are shared by every instance of this fragment and outlive a single
         * view.
         */
        private var viewPagerPosition: Int = 0
        private lateinit var kitchensToRemove: ArrayList<KitchenV2>

    }

    lateinit var viewModel: HomeDragViewModel

    private lateinit var homeActivity: HomeActivity
    var adapter: KitchenPagerAdapter? = null
    lateinit var columnViewFragment: KitchenColumnFragment
    private fun showStorageActivity(){
        // In a shared kitchen the shelves screen is replaced by an info dialog.
        if (ProfileFragment.getUser()?.isConnectedToKitchen == true ||
            ProfileFragment.getConnectSharedKitchenResponse()?.isMeConnectedToSomeOne == true){
            MaterialDialog(requireContext()).show {
                title(R.string.title_shelves_shared_kitchen)
                message(R.string.message_shelves_shared_kitchen)
                positiveButton(R.string.ok) {dismiss() }
            }
        }else{
            ShelvesActivity.startActivity(this, 99)
        }
    }

    private fun showSwitchButtonInfoDialog() {
        // The flag is cleared before the dialog appears, so it stays cleared however the dialog is
        // closed.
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

    private fun disableToolBarScrollable() {
        if (isAdded) {
            (binding.toolbar.layoutParams as? AppBarLayout.LayoutParams).apply {
                // Zero scroll flags pin the toolbar in place while selecting.
                this?.scrollFlags = 0
                binding.toolbar.layoutParams = this
            }
        }
    }

    private fun enableToolBarScrollable() {
        if (isAdded) {
            (binding.toolbar.layoutParams as? AppBarLayout.LayoutParams).apply {
                // The toolbar scrolls away and comes back on any downward scroll.
                this?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                binding.toolbar.layoutParams = this
            }
        }
    }
    fun resetSelection(){
        cacheRepository.resetSelection()
        adapter?.reloadAllData()

    }
    private fun setUpToolBarMulti() {
        binding.toolbar.menu?.clear()
        if (binding.toolbar == null)
            return
        AppUtils.changeToolbarOverflowIcon(binding.toolbar)
        binding.toolbar.inflateMenu(R.menu.kitchen_menu_multiple_selection)
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.clear_kitchen){
                if (viewModel.isUniColumn())
                    // The selection is copied here only in single-column mode; in other modes the
                    // list stored earlier is used as it stands.
                    kitchensToRemove = ArrayList(columnViewFragment.getSelectedIngredients())
                // Deletion waits until a reason has been chosen.
                showDeleteReason { callDeleteCurrentSelectedItems(it, kitchensToRemove) }

            }
            else if (it.itemId == R.id.addToShopping) {
                EventTrackManager.eventTrackManager.addEventId(122, homeActivity.sharedPreferenceUtilsParent)
                processAddToShoppingList()
            }
            else if (it.itemId == R.id.action_cook_now) {
                EventTrackManager.eventTrackManager.addEventId(124, homeActivity.sharedPreferenceUtilsParent)
                // Cook-now is refused while any selected product has no associated ingredient.
                if (kitchensToRemove.any { it.isProductType() && it.associated_ingredient_id == null }) {
                    homeActivity.showDialogWaringRequireAssociation()
                } else {
                    // Self-loading stays off from here until a delayed callback below turns it
                    // back on, so the cook-now filter is set before the recipes screen loads.
                    homeActivity.recipesFragment!!.setShouldSelfLoadData(false)
                    homeActivity.bottomNavigationBar.selectedItemId = R.id.recipes
                    if (homeActivity.recipesFragment != null && !homeActivity.recipesFragment!!.isAdded) {
                        // The recipes tab was not attached yet, so the filter is applied after
                        // 1200 ms; self-loading comes back on a further 1200 ms later, about 2.4 s
                        // after the tap.
                        Handler().postDelayed({

                            val filterForCookNow = homeActivity.recipesFragment!!.filterForCookNow

                            filterForCookNow.userIngredients = getSelectedIngredientList()

                            val ingredientFilters = ArrayList<Int>()
                            filterForCookNow.userIngredients?.let {
                                it.forEach {
                                    if (it.isSelect && it.id != null)
                                        ingredientFilters.add(it.id!!)
                                }
                            }


                            // An empty selection is sent as a null filter rather than an empty
                            // list.
                            if (ingredientFilters.isNotEmpty()) {
                                homeActivity.recipesFragment?.let {
                                    it.searchResultRequest?.filterByIngredient = ingredientFilters
                                }
                            } else {
                                homeActivity.recipesFragment?.let {
                                    it.searchResultRequest?.filterByIngredient = null
                                }
                            }


                            // Checked again inside the delayed block, since the fragment may or
                            // may not be attached by the time it runs.
                            if (homeActivity.recipesFragment != null && homeActivity.recipesFragment!!.isAdded ) {
                                homeActivity.recipesFragment?.setIngredientsData(getSelectedIngredientList())
                                homeActivity.recipesFragment?.saveAndFilterFromCookNow(
                                    filterForCookNow)
                            } else {
                                homeActivity.recipesFragment?.setIngredientsData(getSelectedIngredientList())
                            }
                            columnViewFragment.resetAllSelectionStateAndNotify()
                            Handler().postDelayed({
                                homeActivity.recipesFragment?.setShouldSelfLoadData(true)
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

                        homeActivity.recipesFragment!!.setIngredientsData(getSelectedIngredientList())
                        homeActivity.recipesFragment!!.saveAndFilterFromCookNow(filterForCookNow)
                        if (viewModel.isUniColumn()) {
                            columnViewFragment.resetAllSelectionStateAndNotify()
                        }
                        // In this path the fragment is already attached, so only 800 ms pass
                        // before self-loading is restored and the menu is hidden.
                        Handler().postDelayed({

                            homeActivity.recipesFragment!!.setShouldSelfLoadData(true)
                            homeActivity.menu!!.visibility = View.GONE
                        }, 800)

                    }
                }
            }

            // Returning true marks every menu click as handled.
            true
        }
        binding.toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription = getString(R.string.label_kitchen_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener { closeMultipleSelectionMode() }
        disableToolBarScrollable()
        // The selection count is written after the new menu is in place.
        adapter?.getItem(viewPagerPosition)?.countAndSetSelectedItemsOnToolBar()

    }


}
