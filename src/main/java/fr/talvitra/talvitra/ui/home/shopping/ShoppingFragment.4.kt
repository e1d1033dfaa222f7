package fr.talvitra.talvitra.ui.home.shopping

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.util.Log
import android.view.DragEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.gson.Gson
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionAdapter
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionFragment
import fr.talvitra.talvitra.utils.AppUtils
import javax.inject.Inject

class ShoppingFragment : BaseFragment() {

    companion object {
        val TAG = ShoppingFragment::class.simpleName
        /**
         * This flag sits in the companion object, so every ShoppingFragment instance shares it,
         * and it outlives any single instance. The drag listener reads it to decide whether
         * dropped suggestions are handled.
         */
        private var multiSelectionMode = false // for suggestion drag
    }

    private var handlerVibrate: Handler? = null
    private lateinit var itemsMyList: MutableList<Kitchen> // list item shopping in my list
    private lateinit var itemsSuggestion: ArrayList<ShoppingSuggestionDataItem> // list item shopping in suggestion
    private lateinit var adapterMyList: ShoppingCollectionAdapter
    private lateinit var adapterSuggestion: ShoppingSuggestionAdapter
    private var dragingView: View? = null
    private lateinit var searchFragment: SearchShoppingFragment


    private lateinit var promptShoppingSharedList: PromptType
    private lateinit var promptShoppingSharedShoppingList: PromptType
    private lateinit var promptShoppingFabAdd: PromptType
    private lateinit var promptShoppingCheckout: PromptType
    private lateinit var promptShoppingCardForSubstitute: PromptType
    private lateinit var promptShoppingSubstitute: PromptType
    private lateinit var promptShoppingCheckoutAddToKitchen: PromptType

    private var actionBarHeight = 0
    private lateinit var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject


    @Inject
    lateinit var repository: FeedRepository

    /**
     * Sorting suggestion and listshopping
     */
    internal fun sortingSelected() {
        val shoppingSortState = viewModel.shoppingSortState
        // Multi-selection is switched off on every sort change, before the lists are rebuilt.
        multiSelectionModeInternal.setMultiSelectionModeEnabled(false)

        // NAME shows the app bar and resets the suggestions. AISLE and every other type hide it.
        if (shoppingSortState.shoppingSortType == ShoppingSortType.NAME || shoppingSortState.shoppingSortType == ShoppingSortType.AISLE) {
            binding.recyclerViewMyList.setAdapter(adapterMyList)
            adapterMyList.swap(itemsMyList)

            if (shoppingSortState.shoppingSortType == ShoppingSortType.AISLE) {
                toggleAppBar(true)
            } else {
                toggleAppBar(false)
                adapterSuggestion.swap(itemsSuggestion)
            }

        } else {
            toggleAppBar(true)
        }

        updateCollectionBySortingState()
    }

    fun viewAllSuggessionShoppingItems() {
        // The clone is a shallow copy: the pushed fragment gets its own list but the same item
        // objects.
        val suggestionFragment: ShoppingSuggestionFragment = ShoppingSuggestionFragment.newInstance(0, itemsSuggestion.clone() as ArrayList<ShoppingSuggestionDataItem>)

        (activity as HomeActivity).pushFragment(suggestionFragment)
    }

    /**
     * Button add manual click
     */
    fun searchManualIngredient() {
        // The same search fragment instance is reused, so its state is cleared before each push.
        searchFragment.clearData()
        searchFragment.setCurrentQS("")
        searchFragment.setManualSearch(true)

        val bundle = Bundle()
        bundle.putBoolean("manualSearch", true)
        searchFragment.setArguments(bundle)
        if (activity is HomeActivity) {
            (activity as HomeActivity).pushFragment(searchFragment)
        }
        EventTrackManager.eventTrackManager
                .addEventId(19,
                        (activity as BaseActivity).sharedPreferenceUtilsParent!!)
    }

    /**
     * Each prompt must already be initialised, because its current value is passed in. An unset
     * lateinit throws here.
     */
    private fun getPromptCachedData() {
        promptShoppingSharedList = (activity as HomeActivity).getPromptCachedData(promptShoppingSharedList)
        promptShoppingSharedShoppingList = (activity as HomeActivity).getPromptCachedData(promptShoppingSharedShoppingList)
        promptShoppingFabAdd = (activity as HomeActivity).getPromptCachedData(promptShoppingFabAdd)
        promptShoppingCheckout = (activity as HomeActivity).getPromptCachedData(promptShoppingCheckout)
        promptShoppingCardForSubstitute = (activity as HomeActivity).getPromptCachedData(promptShoppingCardForSubstitute)
        promptShoppingSubstitute = (activity as HomeActivity).getPromptCachedData(promptShoppingSubstitute)
        promptShoppingCheckoutAddToKitchen = (activity as HomeActivity).getPromptCachedData(promptShoppingCheckoutAddToKitchen)
    }

    private fun setUpDragSuggestion() {
        binding.shoppingListLayout.setOnDragListener { v, event ->
            val view = event?.localState as? View
            when (event.action) {
                DragEvent.ACTION_DRAG_ENTERED -> {
                    // Selected suggestion rows are hidden while the drag is over the list, and
                    // shown again on drop or when the drag ends.
                    if (multiSelectionMode) {
                        hideAllSelectedSuggestionView()
                    }
                }
                DragEvent.ACTION_DROP -> {
                    Log.d(TAG, "ACTION_DROP CLIP_DATA setUpDragSuggestion " + event?.clipData?.description?.label)
                    Log.d(TAG, "ACTION_DROP CLIP_DATA setUpDragSuggestion " + event?.clipData?.getItemAt(0)?.text)

                    // Only drags whose local-state view is tagged "suggestionShoppingItem" are
                    // handled on drop. Views with any other tag, or no tag, are ignored.
                    val layoutBelongs = view?.tag?.toString()

                    when (layoutBelongs) {
                        "suggestionShoppingItem" -> {


                            if (multiSelectionMode) {
                                // The clip text must be a ShoppingSuggestionDataItem in JSON. The
                                // parsed item is only logged and checked for null;
                                // callAddIngredientsToShoping() decides what gets added.
                                val dataItemMoved = Gson().fromJson(event?.clipData?.getItemAt(0)?.text.toString(), ShoppingSuggestionDataItem::class.java)
                                Log.d(TAG, "ACTION_DROP sourceIngredientMoved = " + Gson().toJson(dataItemMoved))
                                if (dataItemMoved != null) {
                                    callAddIngredientsToShoping()
                                    showAllSelectedSuggestionView()
                                    multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
                                }
                                
                            }
                        }
                    }

                }
                // ACTION_DRAG_ENDED arrives whether or not the drop succeeded, so every hidden
                // view is restored here.
                DragEvent.ACTION_DRAG_ENDED -> {
                    view?.visibility = View.VISIBLE
                    dragingView?.visibility = View.VISIBLE
                    showAllSelectedSuggestionView()
                    vibrateIfDragWrongLocation(event)
                }
            }
            // The listener returns true for every event, including ACTION_DRAG_STARTED, so this
            // layout keeps receiving the rest of the drag events.
            true
        }

        // Returning true here makes a drop on the suggestion area count as a successful drop, so
        // dragResult is true at ACTION_DRAG_ENDED and no vibration follows.
        binding.suggestionLayout.setOnDragListener { v, event -> true }
    }

    private fun vibrateIfDragWrongLocation(dragEvent: DragEvent?) {
        // result is false when no listener returned true for ACTION_DROP.
        if (dragEvent != null && !dragEvent.result) { // not dropped on any ViewGroup
            // Pending vibrations are cancelled first, so drag ends close together produce one
            // vibration, 100 ms after the last. handlerVibrate must be set before any drag ends.
            handlerVibrate!!.removeCallbacksAndMessages(null)
            handlerVibrate!!.postDelayed({ dragAndDropWrongLocationVibrate() }, 100)
        }
    }

    private fun hideAllSelectedSuggestionView() {
        // findViewByPosition returns null for rows that are off screen, so only visible rows
        // change. This relies on indices in itemsSuggestion matching adapter positions.
        itemsSuggestion.forEachIndexed() { index, element ->
            if (element.selected) {
                // Get Full Parent View to change visibility
                val view = binding.recyclerViewSuggestions?.layoutManager?.findViewByPosition(index)
                view?.visibility = View.INVISIBLE
            }
        }
    }

    private fun showAllSelectedSuggestionView() {
        itemsSuggestion.forEachIndexed() { index, element ->
            if (element.selected) {
                // Get Full Parent View to change visibility
                val view = binding.recyclerViewSuggestions?.layoutManager?.findViewByPosition(index)
                view?.visibility = View.VISIBLE
            }
        }
    }


    private fun toggleAppBar(hide: Boolean) {

        if (binding.appbarlayout != null) {

            val params = binding.appbarlayout.layoutParams as? CoordinatorLayout.LayoutParams
            if (hide) {
                // A height of 0 hides the bar. Showing it restores actionBarHeight, so a value
                // still at 0 keeps it hidden.
                params?.height = 0
            } else {
                // reapply saved height value
                params?.height = actionBarHeight
            }

            binding.appbarlayout.setLayoutParams(params)

            binding.appbarlayout.setExpanded(!hide, true)
        }
    }

    override fun onResume() {
        super.onResume()
        checkToShowMutipleSelectionSuggestion()
    }

    private fun checkToShowMutipleSelectionSuggestion() {

        // show multiple selection mode if any item selected
        var isMultiSelectionModeNeedEnable = false
        itemsSuggestion.forEach { item ->
            if (item.selected) {
                isMultiSelectionModeNeedEnable = true
            }
        }
        // This only turns multi-selection on. The toolbar count is refreshed either way.
        if (isMultiSelectionModeNeedEnable) {
            multiSelectionModeInternal.setMultiSelectionModeEnabled(isMultiSelectionModeNeedEnable)
        }

        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Voice search
     */
    fun voiceSearch() {
        askSpeechInput()
        EventTrackManager.eventTrackManager
                .addEventId(21,
                        (activity as BaseActivity).sharedPreferenceUtilsParent!!)
    }


    private fun askSpeechInput() {
        // getString needs the fragment attached, so nothing is launched once it is detached.
        if (!isAdded) {
            return
        }
        val referrer = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        referrer.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        referrer.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getLanguageCode(AndroidApplication.getAppContext()))
        referrer.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_guide_line))

        try {
            // Request code 4343 must match the result handling. A device without a speech
            // recogniser only logs the exception.
            startActivityForResult(referrer, 4343)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun onClickedDeleteOnHistoryItem(shoppingHistoryTracking: ShoppingHistoryTracking) {
        // positionShopping indexes itemsMyList, and positionHistory indexes that entry's history.
        val historyItem = itemsMyList.get(shoppingHistoryTracking.positionShopping).history?.get(shoppingHistoryTracking.positionHistory)


        if (historyItem?.id != null) {
            repository.deleteShoppingHistoryByShoppingHistoryId(historyItem.id!!,
                    onSuccess = {
                        if (activity != null) {

                            // Repository callbacks are moved to the UI thread. isAdded is checked
                            // again because the fragment may have detached while the call was in
                            // flight.
                            activity?.runOnUiThread(Runnable {
                                if (!isAdded) {
                                    return@Runnable
                                }
                                itemsMyList.get(shoppingHistoryTracking.positionShopping).history?.remove(historyItem)
                                // Once an entry has no history left, the whole shopping entry is
                                // removed.
                                if (itemsMyList.get(shoppingHistoryTracking.positionShopping).history != null
                                        && itemsMyList.get(shoppingHistoryTracking.positionShopping).history!!.size == 0) {
                                    itemsMyList.removeAt(shoppingHistoryTracking.positionShopping)
                                }
                                adapterMyList.swap(itemsMyList)
                                checkAndShowNotFoundOnMyList()
                                reloadSuggesionAndGroupByRecipe()

                                // view is null after the view is destroyed, so the snackbar is
                                // skipped then.
                                if (view != null) {
                                    (activity as BaseActivity).showFastSnackMessage(((activity as HomeActivity).snackbarPosition as View?)!!, getString(R.string.shopping_removed_histories_success))
                                }

                            }
                            )
                        }
                    },
                    onError = {
                        if (activity != null) {
                            activity?.runOnUiThread(Runnable {
                                (activity as BaseActivity).showFastSnackMessage(((activity as HomeActivity).snackbarPosition as View?)!!, getString(R.string.shopping_ms_fail_delete_historyitem))
                            })

                        }
                    },
                    onComplete = {
                        if (activity != null) {
                            activity?.runOnUiThread(Runnable {
                                (activity as BaseActivity).showFastSnackMessage(((activity as HomeActivity).snackbarPosition as View?)!!, getString(R.string.shopping_ms_fail_delete_historyitem))
                            })
                        }
                    })
        }

    }

}
