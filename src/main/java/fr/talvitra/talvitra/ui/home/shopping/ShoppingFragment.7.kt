package fr.talvitra.talvitra.ui.home.shopping

import android.view.View
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.FragmentShoppingBinding
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.utils.AppUtils

class ShoppingFragment : BaseFragment() {

    val viewModel: ShoppingViewModel by viewModels()
    val binding by viewBinding(FragmentShoppingBinding::bind)

    lateinit var adapterGroupByRecipes: ShoppingGroupByRecipeAdapter
    lateinit var itemsGroupByRecipesToShow: MutableList<History>

    private lateinit var adapterMyList: ShoppingCollectionAdapter
    private lateinit var itemsMyList: MutableList<Kitchen>

    /**
     * True when every row sharing the clicked row's section is selected. It is also true when no
     * row shares that section.
     */
    private fun checkIsAllShoppingInSameSectionSelected(historyHasJustClicked: Kitchen): Boolean {
        var sameSection = true

        itemsMyList.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                sameSection = sameSection && it.selected
            }
        }

        return sameSection
    }

    /**
     * Mutates the rows in place, then hands the same list back to the adapter to redraw.
     */
    private fun setSelectedAllHistoryInSameSectionSelected(historyHasJustClicked: History) {
        /// On set tous les items sous le même header comme select!

        itemsGroupByRecipesToShow.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                it.selected = true
            }
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun setSelectedAllShoppingInSameSectionSelected(historyHasJustClicked: Kitchen) {
        /// On set tous les items sous le même header comme select!

        itemsMyList.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                it.selected = true
            }
        }

        adapterMyList.swap(itemsMyList)
    }

    private fun checkIsAllHistoryInSameSectionUnSelected(historyHasJustClicked: History): Boolean {
        var sameSection = true
        itemsGroupByRecipesToShow.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                sameSection = sameSection && !it.selected
            }

        }

        return sameSection
    }

    private fun checkIsAllShoppingInSameSectionUnSelected(historyHasJustClicked: Kitchen): Boolean {
        var sameSection = true

        itemsMyList.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                sameSection = sameSection && !it.selected
            }
        }

        return sameSection
    }

    private fun setUnSelectedAllHistoryInSameSectionUnSelected(historyHasJustClicked: History) {
        /// On set tous les items sous le même header comme non select!

        itemsGroupByRecipesToShow.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                it.selected = false
            }
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun setUnSelectedAllShoppingInSameSectionUnSelected(historyHasJustClicked: Kitchen) {
        /// On set tous les items sous le même header comme non select!

        itemsMyList.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                it.selected = false
            }
        }

        adapterMyList.swap(itemsMyList)
    }

    /**
     * True for an empty list as well as when nothing is selected.
     */
    private fun checkIsLastHistoryUnSelected(): Boolean {
        var isAllUnselect = true

        itemsGroupByRecipesToShow.forEach {
            isAllUnselect = isAllUnselect && !it.selected
        }

        return isAllUnselect
    }

    private fun checkIsLastShoppingUnSelected(): Boolean {
        var isAllUnselect = true

        itemsMyList.forEach {
            isAllUnselect = isAllUnselect && !it.selected
        }

        return isAllUnselect
    }

    private fun checkIsLastShoppingItemUnSelected(): Boolean {
        var isAllUnselect = true

        itemsMyList.forEach {
            isAllUnselect = isAllUnselect && !it.selected
        }

        return isAllUnselect
    }

    /**
     * Only header rows are touched. Item rows keep their selection.
     */
    private fun setHideAllHeaderMyList() {
        itemsMyList.forEach {
            if (it.isHeader)
                it.headerState = HeaderState.UNCHECKED
        }

        adapterMyList.swap(itemsMyList)
    }

    private fun setHideAllHeader() {
        itemsGroupByRecipesToShow.forEach {
            if (it.isHeader)
                it.headerState = HeaderState.UNCHECKED
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    /**
     * return@forEach only skips to the next element, so the scan goes on past non-header rows of
     * the section. The first header with the same section and the same recipe name is returned.
     * Two null recipeNewSys names count as equal. With no match, the argument itself comes back.
     */
    private fun findHeaderKitchenInSameSecction(history: History): History {
        itemsGroupByRecipesToShow.forEach { myList ->

            if (myList.recipeNewSys?.name == history.recipeNewSys?.name && myList.sectionIndex == history.sectionIndex) {
                if (myList.isHeader) {
                    return myList
                }

                return@forEach
            }
        }

        return history
    }

    /**
     * Matches on sectionIndex alone. The first header row of that section wins, and the argument
     * is the fallback.
     */
    private fun findHeaderShoppingInSameSection(history: Kitchen): Kitchen {
        itemsMyList.forEach { myList ->

            if (myList.sectionIndex == history.sectionIndex) {

                if (myList.isHeader) {
                    return myList
                }

                return@forEach
            }
        }

        return history
    }

    /**
     * Same header search as findHeaderKitchenInSameSecction, but it returns the index. It returns
     * 0 when no header matches, and 0 is also a real position, so callers cannot tell the two
     * apart.
     */
    private fun findHeaderPositionKitchenInSameSecction(history: History): Int {
        itemsGroupByRecipesToShow.forEachIndexed { index, myList ->
            if (myList.recipeNewSys?.name == history.recipeNewSys?.name && myList.sectionIndex == history.sectionIndex) {
                if (myList.isHeader) {
                    return index
                }

                return@forEachIndexed
            }
        }

        return 0
    }

    /**
     * Returns 0 when no header of the section exists, which is indistinguishable from a header at
     * index 0.
     */
    private fun findHeaderPositionShoppingInSameSecction(history: Kitchen): Int {
        itemsMyList.forEachIndexed { index, myList ->

            if (myList.sectionIndex == history.sectionIndex) {
                if (myList.isHeader) {
                    return index
                }

                return@forEachIndexed
            }
        }

        return 0
    }

    /**
     * isAdded guards the HomeActivity cast and the binding access. Both require the fragment to be
     * attached to a HomeActivity, or the cast throws.
     */
    fun checkAndShowNotFoundOnMyList() {

        if (isAdded) {
            if (itemsMyList.size == 0) {
                AppUtils.hideViewWithZoomOut((activity as HomeActivity).fabShopping)
                binding.noItemWasFound.visibility = View.VISIBLE

                // The toolbar may be absent from the binding, so the search item is toggled only
                // when a menu exists.
                if (binding.toolbar?.menu != null) {
                    AppUtils.disableItem(binding.toolbar.menu, R.id.action_search)
                }

                binding.shoppingListLayoutHeaderSorting.visibility = View.INVISIBLE
                toggleAppBar(false)
                // An empty list puts sorting back to NAME and reapplies it immediately.
                viewModel.shoppingSortState = viewModel.shoppingSortState.copy(sortingType = ShoppingSortType.NAME)
                updateCollectionBySortingState()
            } else {
                binding.noItemWasFound.visibility = View.GONE

                if (binding.toolbar?.menu != null) {
                    AppUtils.enableItem(binding.toolbar.menu, R.id.action_search)
                }

                binding.shoppingListLayoutHeaderSorting.visibility = View.VISIBLE
                if (!isHidden)
                    // The shopping FAB is shown only while this fragment is visible and nothing is
                    // on the activity's back stack.
                    if ((activity as HomeActivity).supportFragmentManager.backStackEntryCount == 0) {
                        if (itemsMyList.size > 0) {
                            AppUtils.showViewWithZoomIn((activity as HomeActivity).fabShopping)
                        }
                    }
            }
        }
    }
}
