package fr.talvitra.talvitra.ui.home.shopping

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.ShoppingContent
import fr.talvitra.talvitra.repository.KitchenContentResponse
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionAdapter
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem
import fr.talvitra.talvitra.utils.AppConstants
import fr.talvitra.talvitra.utils.AppUtils
import kotlinx.coroutines.launch

class ShoppingFragment : BaseFragment() {
    private lateinit var adapterSuggestion: ShoppingSuggestionAdapter
    private lateinit var itemsSuggestion: ArrayList<ShoppingSuggestionDataItem>


    private lateinit var itemsGroupByRecipes: List<List<History>>

    private lateinit var itemsGroupByRecipesToShow: List<History>


    private lateinit var searchFragment: SearchShoppingFragment



    private lateinit var itemsMyList: MutableList<Kitchen>


    private lateinit var adapterMyList: ShoppingCollectionAdapter





    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Speech results are ordered by confidence, and the first entry is used. This expects
            // at least one result.
            4343 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                searchFragment = SearchShoppingFragment.newInstance(0, text[0], true)
                searchFragment.clearData(text[0])
                searchFragment.setSpeakSearching(true)
                val args = Bundle()
                args.putString("textSearching", text[0])
                args.putBoolean("speakSearching", true)
                searchFragment.arguments = args
                (activity as HomeActivity).pushFragment(searchFragment)
            }
            2389 -> if (resultCode == Activity.RESULT_OK && data != null) {
                // The cast throws if the result carries no KitchenContentResponse under this key.
                val response = data.extras?.getSerializable("oADD_SHOPPING_RESPONSE") as KitchenContentResponse
                replaceKitchenIfExistedAndAddForNew(response)
            }


        }
    }

    private fun showKitchenContentPageFromSuggestion(kitchen: Kitchen) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen)
        intent.putExtra("detail:extra_shopping_suggestion", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION)
    }

    fun showKitchenContentPage(kitchen: Kitchen) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen)
        intent.putExtra("detail:extra_shopping", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)




        // Only open the detail page while the home activity is on top of the task
        (activity as? HomeActivity)?.let { homeActivity ->
            val activityClassName = (homeActivity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getRunningTasks(
                    10
            )?.getOrNull(0)?.topActivity?.className
            // No activity is started when the top activity cannot be read.
            if (activityClassName != null && activityClassName == homeActivity.javaClass.name) {
                homeActivity.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING)

            }
        }


    }

    /**
     * Only the id is matched. If no item has that id, nothing is replaced, but the list is still
     * swapped into the adapter.
     */
    fun updateKitchenStatus(deleted: Boolean, kitchen: Kitchen) {
        if (deleted) {
            handleDeleteAction(kitchen)
        } else {
            var itemKitchenCanBeUpdate: Kitchen? = null
            var kitchenUpdated: Kitchen? = null
            for (item in itemsMyList) {
                if (item.id == kitchen.id) {
                    itemKitchenCanBeUpdate = item
                    kitchenUpdated = kitchen
                }
            }
            // indexOf finds the first element equal to the matched item. The loop keeps the last
            // match when ids repeat.
            val indexOfKitchenCanBeUpdate = itemsMyList.indexOf(itemKitchenCanBeUpdate)
            kitchenUpdated?.let {
                itemsMyList[indexOfKitchenCanBeUpdate] = it
            }
            adapterMyList.swap(itemsMyList)
        }
    }


    private fun fetchShoppingSuggestionDataFromServer(doNotShowPrompt: Boolean? = null) {
        if (!isAdded) return
        getBinding().progressBarSuggestion.visibility = View.VISIBLE
        // Callbacks may run off the main thread and after the fragment is detached. Each one hops
        // to the UI thread and checks isAdded before touching the binding.
        getRepository().getShoppingSuggestion({ response ->
            activity?.runOnUiThread {
                if (isAdded) {
                    showSuggestionItem(response.data, doNotShowPrompt)
                }
            }
        }, {
            activity?.runOnUiThread {
                if (isAdded) {
                    getBinding().progressBarSuggestion.visibility = View.GONE
                    // On this error code, the selection falls back to the current profile user
                    // with the "my" label. ProfileFragment.user must be set by then.
                    if (it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                        updateSelectedUser(
                                ProfileFragment.user!!.id,
                                null,
                                getString(R.string.my)
                        )
                    }
                    if (view != null) {
                        (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).getSnackbarPosition(),
                                getString(R.string.shopping_ms_fail_fetch_suggested_items)
                        )
                    }
                }
            }
        }, {
            activity?.runOnUiThread {
                if (isAdded) {
                    getBinding().progressBarSuggestion.visibility = View.GONE
                    if (view != null) {
                        (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).getSnackbarPosition(),
                                getString(R.string.shopping_ms_fail_fetch_suggested_items)
                        )
                    }
                }

            }
        })
    }

    private fun showSuggestionItem(items: ArrayList<ShoppingSuggestionDataItem>, doNotShowPrompt: Boolean? = null) {
        getBinding().progressBarSuggestion.visibility = View.GONE
        itemsSuggestion = items
        adapterSuggestion.swap(itemsSuggestion)
        if (itemsSuggestion.size == 0) {
            getBinding().noItemWasFoundSuggestion.visibility = View.VISIBLE
        } else {
            getBinding().noItemWasFoundSuggestion.visibility = View.GONE
        }
        // A prompt is shown only when not suppressed, while the fragment is visible and the
        // shared-lists menu item is shown.
        if (doNotShowPrompt == null || !doNotShowPrompt) {
            if (!isHidden) {
                if (getBinding().toolbar.menu?.findItem(R.id.shoppingSharedLists) != null && getBinding().toolbar.menu?.findItem(R.id.shoppingSharedLists)!!.isVisible) {
                    showPrompts()
                }
            }
        }
    }

    private fun showPrompts() {
        Handler().postDelayed({
            if (itemsSuggestion.size > 0) {
                showPromtSuggestionAndOthers()
            }
        }, 800)
    }

    private fun fetchShoppingContent() {
        lifecycleScope.launch {
            // The block waits until the lifecycle is at least STARTED, so the view model is never
            // asked while the fragment is stopped.
            lifecycle.withStarted {
                getViewModel().getShoppingContent()
            }
        }
    }

    /**
     * Each content must carry a non-null items list. The first item of each aisle becomes a
     * header, and all its items get that aisle's name and its position as sectionIndex.
     */
    fun prepareHeaderData(contents: List<ShoppingContent>): ArrayList<Kitchen> {
        val itemsResult = ArrayList<Kitchen>()
        for (i in contents.indices) {
            for (j in contents[i].items!!.indices) {
                val item = contents[i].items!![j]
                if (j == 0) {
                    item.header = true
                }
                item.aisleName = contents[i].shopping_aisle_name
                item.sectionIndex = i
                itemsResult.add(item)
            }
        }
        return itemsResult
    }

    fun showShoppingListItems(kitchens: List<Kitchen>) {
        getBinding().recyclerViewMyList.adapter = adapterMyList
        getBinding().progressBarMyList.visibility = View.GONE
        // The list is refilled here only under NAME sorting. Other sort types are rebuilt by
        // updateCollectionBySortingState.
        if (getViewModel().shoppingSortState.shoppingSortType == ShoppingSortType.NAME) {
            itemsMyList.clear()
            itemsMyList.addAll(kitchens)
            adapterMyList.swap(itemsMyList)
            checkAndShowNotFoundOnMyList()
        }
        updateCollectionBySortingState()
    }

    fun checkAndShowNotFoundOnGroupRecipe() {
        // An empty grouping forces NAME sorting, clears the list and loads suggestions to fill the
        // empty screen.
        if (itemsGroupByRecipes.isEmpty()) {
            getBinding().shoppingListLayoutHeaderSorting.visibility = View.INVISIBLE
            getBinding().noItemWasFound.visibility = View.VISIBLE
            if (getBinding().toolbar.menu != null) {
                AppUtils.disableItem(getBinding().toolbar.menu, R.id.action_search)
            }

            toggleAppBar(false)


            getViewModel().shoppingSortState = getViewModel().shoppingSortState.copy(ShoppingSortType.NAME)
            updateCollectionBySortingState()
            itemsMyList.clear()
            getBinding().recyclerViewMyList.adapter = adapterMyList
            fetchShoppingSuggestionDataFromServer()
        } else {
            getBinding().noItemWasFound.visibility = View.GONE
            if (getBinding().toolbar.menu != null) {
                AppUtils.enableItem(getBinding().toolbar.menu, R.id.action_search)
            }
            getBinding().shoppingListLayoutHeaderSorting.visibility = View.VISIBLE
        }
    }

    /**
     * Flattens the groups into one list for the adapter. Example: [[a, b], [c]] gives a, b, c with
     * sectionIndex 0, 0, 1, and header set on a and c. Empty groups add nothing.
     */
    fun prepareData(groupedHistories: List<List<History>>): List<History> {
        val itemsResult = ArrayList<History>()
        for (i in groupedHistories.indices) {
            val items = groupedHistories[i]
            for (j in items.indices) {
                val history = items[j]
                if (j == 0) {
                    // Set header for sectionIndex item
                    history.header = true

                    // Mark the header of the section without a recipe name
                    if (history.recipeNewSys?.name == null) {
                        history.otherHeader = true
                    }

                }
                // Every item without a recipe name gets otherSection, not just the first one in
                // its group.
                if (history.recipeNewSys?.name == null) {
                    history.otherSection = true
                }
                history.sectionIndex = i
                itemsResult.add(history)
            }
        }
        return itemsResult
    }

    /**
     * True only when every item sharing the clicked item's sectionIndex is selected. Once one is
     * unselected the result stays false. If no item shares that section, the result is true.
     */
    private fun checkIsAllHistoryInSameSectionSelected(historyHasJustClicked: History): Boolean {
        var isAllSelected = true
        for (item in itemsGroupByRecipesToShow) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                if (isAllSelected && item.selected) {
                    isAllSelected = true
                } else {
                    isAllSelected = false
                }
            }
        }
        return isAllSelected
    }

    companion object {
        fun newInstance(title: String): ShoppingFragment {
            val fragment = ShoppingFragment()
            val args = Bundle()
            args.putString(AppConstants.ARG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }
}
