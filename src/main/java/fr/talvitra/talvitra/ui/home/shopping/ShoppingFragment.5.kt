package fr.talvitra.talvitra.ui.home.shopping

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.gson.Gson
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionAdapter
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem

/**
 * Hosts three selectable lists: suggestions, my list and the recipe groups. longClickMode records
 * which list owns the current multi-selection, and switching lists clears the others first, so
 * selections never mix.
 */
class ShoppingFragment : BaseFragment() {

    companion object {
        private val TAG = ShoppingFragment::class.java.simpleName

        /**
         * This lives in the companion object, so every instance of the fragment shares it and it
         * outlives a recreated fragment.
         */
        private var multiSelectionMode = false
        /**
         * Also shared by every instance. It is reused only while haveDataChanged is false.
         */
        private var shoppingSuggestedItemsCached: ArrayList<ShoppingSuggestionDataItem>? = null
    }

    private var longClickMode: LongClickMode? = null

    private var itemsSuggestion: ArrayList<ShoppingSuggestionDataItem> = ArrayList()
    private var itemsMyList: MutableList<Kitchen> = mutableListOf()

    private lateinit var adapterSuggestion: ShoppingSuggestionAdapter
    private lateinit var adapterMyList: ShoppingCollectionAdapter
    internal lateinit var adapterGroupByRecipes: ShoppingGroupByRecipeAdapter

    internal var itemsGroupByRecipesToShow: MutableList<History> = mutableListOf()

    private var dragingView: View? = null

    private var haveDataChanged: Boolean = false


    enum class LongClickMode {
        MODE_SUGGESTION, MODE_MYLIST, MODE_RECIPE
    }

    private lateinit var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject

    private inner class MyDragShadowBuilderSuggestion(v: View) : View.DragShadowBuilder(v) {


        /**
         * The touch point is moved to where the finger last touched the row, so the shadow stays
         * under the finger. If lastTouchSuggestion is null, the default from super (the view's
         * centre) is kept.
         */
        override fun onProvideShadowMetrics(size: Point, touch: Point) {
            super.onProvideShadowMetrics(size, touch)

            lastTouchSuggestion?.let {
                val x = it.x
                val y = it.y
                touch.set(x, y)
            }
        }
    }




    //Long CLick drag and drop

    private fun startDragDropSuggestion(position: Int, effectedItem: ShoppingSuggestionDataItem) {

        try {


            // The clip label holds this marker string, and the single clip item holds the
            // suggestion as JSON text.
            val item = ClipData.Item("startDragDropShoppingSuggestion")
            val data = Gson().toJson(effectedItem)

            val item1 = ClipData.Item(data)

            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)

            val dragData = ClipData(item.text.toString(), mimeTypes, item1)

            // Throws when the row at position has no attached view, for example when it is
            // scrolled off screen. The catch below then drops the drag silently.
            val view = binding.recyclerViewSuggestions.layoutManager!!.findViewByPosition(position)!!
            view.startDragAndDrop(dragData, MyDragShadowBuilderSuggestion(view), view, 0)
            // The source row is hidden during the drag. It is kept in dragingView so it can be
            // shown again later.
            view.visibility = View.INVISIBLE
            dragingView = view


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun showDataOrFetchFromServer(savedInstanceState: Bundle?) {

        // Lists from the saved state replace the fields, so they win over any earlier contents.
        if (savedInstanceState?.getSerializable("items") != null) {
            itemsMyList = savedInstanceState.getSerializable("items") as ArrayList<Kitchen>
        }

        if (savedInstanceState?.getSerializable("itemsSmartRecordsRecipes") != null) {
            itemsSuggestion = savedInstanceState.getSerializable("itemsSmartRecordsRecipes") as ArrayList<ShoppingSuggestionDataItem>
        }

        Log.d(TAG, "onActivityCreated")

        if (itemsMyList.isNotEmpty()) {

            showShoppingListItems(itemsMyList)
        }

        if (itemsSuggestion.isNotEmpty()) {

            showSuggestionItem(itemsSuggestion)

        } else {

            // A cache that exists while haveDataChanged is true leads to neither showing the cache
            // nor fetching from the server.
            if (shoppingSuggestedItemsCached != null) {

                if (!haveDataChanged)

                    showSuggestionItem(shoppingSuggestedItemsCached!!)

            } else {

                fetchShoppingSuggestionDataFromServer()
            }

        }

    }

    /**
     * In suggestion multi-select mode a click toggles the item. Otherwise it opens the item's
     * page, built from the ingredient when one is set and from the product otherwise.
     */
    fun onClickedSuggestion(position: Int) {


        if (multiSelectionMode && longClickMode == LongClickMode.MODE_SUGGESTION) {

            val item = itemsSuggestion[position]
            item.selected = !item.selected

            itemsSuggestion[position] = item

            adapterSuggestion.swap(itemsSuggestion)

            countAndSetSelectedItemsOnToolBar()

            // Deselecting the last suggestion leaves multi-selection mode.
            if (countSelectedSuggestionItem() == 0) {
                multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
            }
        } else {

            val item = itemsSuggestion[position]

            val kitchen = Kitchen()

            if (item.ingredient != null) {

                kitchen.name = item.ingredient?.ingredientName
                kitchen.ingredient = item.ingredient
            } else {

                kitchen.name = item.product?.productName
                kitchen.product = item.product
            }

            showKitchenContentPageFromSuggestion(kitchen)
        }
    }

    private fun countSelectedSuggestionItem(): Int {

        return itemsSuggestion.filter { it.selected }.size
    }

    private fun countSelectedItemOnMyList(): Int {

        return itemsMyList.filter { it.selected }.size
    }

    private fun countSelectedItemOnGroupByRecipes(): Int {

        return itemsGroupByRecipesToShow.filter { it.selected }.size
    }

    /**
     * A null dontShowDragDrop is treated like false, so the drag still starts.
     */
    fun onLongClickSuggestion(position: Int, dontShowDragDrop: Boolean? = false) {

        if (!multiSelectionMode) {
            startModeLongClickSuggestion(position, dontShowDragDrop)

        } else {

            if (longClickMode == LongClickMode.MODE_SUGGESTION) {

                val item = itemsSuggestion[position]

                item.selected = true


                itemsSuggestion[position] = item

                adapterSuggestion.swap(itemsSuggestion)

                countAndSetSelectedItemsOnToolBar()


                // The 100 ms delay lets the selection redraw before the drag starts.
                if (dontShowDragDrop == null || !dontShowDragDrop)
                //So that the selection is made first and then dragDrop fires
                    Handler().postDelayed({

                        startDragDropSuggestion(position, item)

                    }, 100)

            } else {

                // Another list owns the selection, so its items are cleared before suggestion mode
                // starts.
                unSelectedMyListItems()
                unSelectedGroupByRecipes()

                startModeLongClickSuggestion(position, dontShowDragDrop)
            }

        }
    }

    private fun startModeLongClickSuggestion(position: Int, dontShowDragDrop: Boolean? = false) {

        longClickMode = LongClickMode.MODE_SUGGESTION

        multiSelectionModeInternal.setMultiSelectionModeEnabled(true)

        val item = itemsSuggestion[position]

        // This toggles rather than sets. An item that is already selected becomes deselected, and
        // then no drag starts.
        item.selected = !item.selected


        itemsSuggestion[position] = item

        adapterSuggestion.swap(itemsSuggestion)

        countAndSetSelectedItemsOnToolBar()

        if (dontShowDragDrop != null && dontShowDragDrop)
            return

        if (item.selected)
        //So that the selection is made first and then dragDrop fires
            Handler().postDelayed({

                startDragDropSuggestion(position, item)

            }, 100)

    }

    private fun onMyListItemClicked(position: Int) {

        // getOrNull ignores out-of-range positions here. The plain click path below indexes
        // directly and throws on them.
        if (multiSelectionMode && longClickMode == LongClickMode.MODE_MYLIST) {

            val effectedItem = itemsMyList.getOrNull(position)
            if (effectedItem != null) {

                effectedItem.selected = !effectedItem.selected


                itemsMyList[position] = effectedItem

                // Sorting by aisle shows section headers, so the header state has to be worked out
                // again.
                if (viewModel.shoppingSortState.shoppingSortType == ShoppingSortType.AISLE) {

                    processHeaderAndItemsEffectedAisle(effectedItem)
                }

                else {

                    adapterMyList.swap(itemsMyList)
                    countAndSetSelectedItemsOnToolBar()

                }

                if (countSelectedItemOnMyList() == 0) {
                    multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
                }

            }

        } else {
            showKitchenContentPage(itemsMyList[position])
        }
    }

    private fun startModeLongClickMyList(position: Int) {

        longClickMode = LongClickMode.MODE_MYLIST

        multiSelectionModeInternal.setMultiSelectionModeEnabled(true)

        val effectedItem = itemsMyList[position]

        effectedItem.selected = !effectedItem.selected


        itemsMyList[position] = effectedItem

        if (viewModel.shoppingSortState.shoppingSortType == ShoppingSortType.AISLE)
            processHeaderAndItemsEffectedAisle(effectedItem)
        else {

            adapterMyList.swap(itemsMyList)
            countAndSetSelectedItemsOnToolBar()

        }
    }

    /**
     * Within my-list mode a long click behaves like a plain click and toggles the item.
     */
    private fun onMyListItemLongClicked(position: Int) {
        if (!multiSelectionMode) {

            startModeLongClickMyList(position)


        } else {
            if (longClickMode == LongClickMode.MODE_MYLIST) {

                onMyListItemClicked(position)

            } else {

                unSelectedSuggestionItems()
                unSelectedGroupByRecipes()

                startModeLongClickMyList(position)

            }
        }
    }

    private fun onLongClickGroupByRecipes(position: Int) {

        if (!multiSelectionMode) {
            startModeLongClickGroupByRecipes(position)
        } else {

            if (longClickMode == LongClickMode.MODE_RECIPE) {

                onClickGroupByRecipes(position)

            } else {

                unSelectedSuggestionItems()
                unSelectedMyListItems()

                startModeLongClickGroupByRecipes(position)
            }
        }
    }

    private fun onClickOnHeaderMyListByAisle(position: Int) {

        if (multiSelectionMode && longClickMode == LongClickMode.MODE_MYLIST) {
            startModeMultiSelectMyListAisleByHeader(position)
        } else {
            unSelectedSuggestionItems()
            unSelectedGroupByRecipes()

            longClickMode = LongClickMode.MODE_MYLIST

            multiSelectionModeInternal.setMultiSelectionModeEnabled(true)

            startModeMultiSelectMyListAisleByHeader(position)

        }
    }

    private fun onClickOnHeaderGroupByRecipes(position: Int) {

        if (multiSelectionMode && longClickMode == LongClickMode.MODE_RECIPE) {
            startModeMultiSelectGroupByRecipeByHeader(position)
        } else {
            unSelectedSuggestionItems()
            unSelectedMyListItems()

            longClickMode = LongClickMode.MODE_RECIPE

            multiSelectionModeInternal.setMultiSelectionModeEnabled(true)

            startModeMultiSelectGroupByRecipeByHeader(position)

        }
    }

    /**
     * Header clicks cycle UNCHECKED to CHECKED, and CHECKED or PARTIAL to UNCHECKED. PARTIAL never
     * goes straight to CHECKED. The !! throws if position is not a header row.
     */
    private fun startModeMultiSelectMyListAisleByHeader(position: Int) {
        val effectedItem = itemsMyList[position]

        //I can only select myself or deselect abouth header check box
        when (effectedItem.headerState!!) {
            HeaderState.UNCHECKED -> {

                effectedItem.headerState = HeaderState.CHECKED
            }
            HeaderState.CHECKED -> {

                effectedItem.headerState = HeaderState.UNCHECKED
            }
            HeaderState.PARTIAL -> {

                effectedItem.headerState = HeaderState.UNCHECKED
            }
        }


        if (effectedItem.headerState == HeaderState.CHECKED) {

            setSelectedAllShoppingInSameSectionSelected(effectedItem)

        } else if (effectedItem.headerState == HeaderState.UNCHECKED) {

            setUnSelectedAllShoppingInSameSectionUnSelected(effectedItem)
        }


        itemsMyList[position] = effectedItem



        adapterMyList.swap(itemsMyList)
        countAndSetSelectedItemsOnToolBar()

        // The check only counts selected entries that have an idServer. This differs from
        // checkIsLastShoppingUnSelected, which excludes header rows instead.
        if (!effectedItem.selected) {
            if (checkIsLastShoppingItemUnSelected()) {
                multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
            }
        }
    }

    /**
     * Same header cycle as the aisle version. Sections are rows sharing the header's date.
     */
    private fun startModeMultiSelectGroupByRecipeByHeader(position: Int) {
        val effectedItem = itemsGroupByRecipesToShow[position]

        //I can only select myself or deselect abouth header check box
        when (effectedItem.headerState!!) {
            HeaderState.UNCHECKED -> {

                effectedItem.headerState = HeaderState.CHECKED
            }
            HeaderState.CHECKED -> {

                effectedItem.headerState = HeaderState.UNCHECKED
            }
            HeaderState.PARTIAL -> {

                effectedItem.headerState = HeaderState.UNCHECKED
            }
        }


        if (effectedItem.headerState == HeaderState.CHECKED) {

            setSelectedAllHistoryInSameSectionSelected(effectedItem)

        } else if (effectedItem.headerState == HeaderState.UNCHECKED) {

            setUnSelectedAllHistoryInSameSectionUnSelected(effectedItem)
        }

        itemsGroupByRecipesToShow[position] = effectedItem

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        countAndSetSelectedItemsOnToolBar()

        if (!effectedItem.selected) {
            if (checkIsLastHistoryUnSelected()) {
                multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
            }
        }
    }

    private fun onClickGroupByRecipes(position: Int) {

        if (multiSelectionMode && longClickMode == LongClickMode.MODE_RECIPE) {

            val effectedItem = itemsGroupByRecipesToShow[position]

            effectedItem.selected = !effectedItem.selected

            itemsGroupByRecipesToShow[position] = effectedItem


            processHeaderAndItemsEffected(effectedItem)

            if (countSelectedItemOnGroupByRecipes() == 0) {
                multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
            }
        }
    }

    private fun startModeLongClickGroupByRecipes(position: Int) {
        longClickMode = LongClickMode.MODE_RECIPE

        multiSelectionModeInternal.setMultiSelectionModeEnabled(true)

        val effectedItem = itemsGroupByRecipesToShow[position]

        effectedItem.selected = !effectedItem.selected

        itemsGroupByRecipesToShow[position] = effectedItem

        processHeaderAndItemsEffected(effectedItem)
    }

    /**
     * The section header follows its items. All selected gives CHECKED, none gives UNCHECKED, and
     * anything else gives PARTIAL. Example: 2 of 3 items selected gives PARTIAL.
     */
    private fun processHeaderAndItemsEffected(effectedItem: History) {
        if (effectedItem.selected) {
            if (checkIsAllHistoryInSameSectionSelected(effectedItem)) {
                var headerHistory = findHeaderKitchenInSameSecction(effectedItem)
                headerHistory.headerState = HeaderState.CHECKED
                setNewHeaderState(headerHistory)
            } else {
                val headerHistory = findHeaderKitchenInSameSecction(effectedItem)
                headerHistory.headerState = HeaderState.PARTIAL

                setNewHeaderState(headerHistory)
            }
        } else {
            if (checkIsAllHistoryInSameSectionUnSelected(effectedItem)) {
                val headerHistory = findHeaderKitchenInSameSecction(effectedItem)
                headerHistory.headerState = HeaderState.UNCHECKED
                setNewHeaderState(headerHistory)
            } else {
                val headerHistory = findHeaderKitchenInSameSecction(effectedItem)
                headerHistory.headerState = HeaderState.PARTIAL
                setNewHeaderState(headerHistory)
            }

            // Always true inside this branch. It leaves multi-selection once no non-header row is
            // selected.
            if (!effectedItem.selected) {
                if (checkIsLastHistoryUnSelected()) {
                    multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
                }
            }
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Aisle version of processHeaderAndItemsEffected. A section here is every row with the same
     * getFirstChar().
     */
    private fun processHeaderAndItemsEffectedAisle(effectedItem: Kitchen) {
        if (effectedItem.selected) {
            if (checkIsAllShoppingInSameSectionSelected(effectedItem)) {
                var headerShopping = findHeaderShoppingInSameSection(effectedItem)
                headerShopping.headerState = HeaderState.CHECKED
                setNewHeaderStateAisle(headerShopping)
            } else {
                val headerShopping = findHeaderShoppingInSameSection(effectedItem)
                headerShopping.headerState = HeaderState.PARTIAL

                setNewHeaderStateAisle(headerShopping)
            }
        } else {
            if (checkIsAllShoppingInSameSectionUnSelected(effectedItem)) {
                val headerShopping = findHeaderShoppingInSameSection(effectedItem)
                headerShopping.headerState = HeaderState.UNCHECKED
                setNewHeaderStateAisle(headerShopping)
            } else {
                val headerShopping = findHeaderShoppingInSameSection(effectedItem)
                headerShopping.headerState = HeaderState.PARTIAL
                setNewHeaderStateAisle(headerShopping)
            }

            if (!effectedItem.selected) {
                if (checkIsLastShoppingUnSelected()) {
                    multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
                }
            }
        }

        adapterMyList.swap(itemsMyList)
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Stores the header back at its own index. If the section has no header row, the index is -1
     * and the set throws.
     */
    private fun setNewHeaderState(headerHistory: History) {

        val position = findHeaderPositionKitchenInSameSecction(headerHistory)
        itemsGroupByRecipesToShow[position] = headerHistory
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun setNewHeaderStateAisle(headerHistory: Kitchen) {

        val position = findHeaderPositionShoppingInSameSecction(headerHistory)
        itemsMyList[position] = headerHistory
        adapterMyList.swap(itemsMyList)

    }




    private fun checkIsAllHistoryInSameSectionSelected(historyHasJustClicked: History): Boolean {
        val d = historyHasJustClicked.date

        val listHistoryInSameSection =
                itemsGroupByRecipesToShow.filter {
                    (it.date == d && !it.isIsHeaderHistory)
                }

        // On a section with no item rows, none returns true, so such a header counts as fully
        // selected.
        return listHistoryInSameSection.none { !it.selected }
    }

    private fun checkIsAllShoppingInSameSectionSelected(
            historyHasJustClicked: Kitchen
    ): Boolean {
        val firstChar = historyHasJustClicked.getFirstChar()

        val listHistoryInSameSection = itemsMyList.filter {
            (it.getFirstChar() == firstChar && !it.isIsHeaderKitchen)
        }

        // Header rows are left out, so only item rows decide the result.
        return listHistoryInSameSection.none { !it.selected }
    }

    private fun setSelectedAllHistoryInSameSectionSelected(
            historyHasJustClicked: History
    ) {
        val d = historyHasJustClicked.date

        val listHistoryInSameSection =
                itemsGroupByRecipesToShow.filter {
                    (it.date == d && !it.isIsHeaderHistory)
                }

        for (historyInSameSection in listHistoryInSameSection) {

            historyInSameSection.selected = true

            // The element was already changed in place. The write-back stores it at the first
            // index equal to it.
            val position = itemsGroupByRecipesToShow.indexOf(historyInSameSection)
            itemsGroupByRecipesToShow[position] = historyInSameSection
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun setSelectedAllShoppingInSameSectionSelected(
            historyHasJustClicked: Kitchen
    ) {
        val firstChar = historyHasJustClicked.getFirstChar()

        val listHistoryInSameSection = itemsMyList.filter {
            (it.getFirstChar() == firstChar && !it.isIsHeaderKitchen)
        }

        for (historyInSameSection in listHistoryInSameSection) {

            historyInSameSection.selected = true

            val position = itemsMyList.indexOf(historyInSameSection)
            itemsMyList[position] = historyInSameSection
        }

        adapterMyList.swap(itemsMyList)
    }

    private fun checkIsAllHistoryInSameSectionUnSelected(
            historyHasJustClicked: History
    ): Boolean {
        val d = historyHasJustClicked.date

        val listHistoryInSameSection =
                itemsGroupByRecipesToShow.filter {
                    (it.date == d && !it.isIsHeaderHistory)
                }

        // True for an empty section as well.
        return listHistoryInSameSection.none { it.selected }
    }

    private fun checkIsAllShoppingInSameSectionUnSelected(
            historyHasJustClicked: Kitchen
    ): Boolean {
        val firstChar = historyHasJustClicked.getFirstChar()

        val listHistoryInSameSection = itemsMyList.filter {
            (it.getFirstChar() == firstChar && !it.isIsHeaderKitchen)
        }

        return listHistoryInSameSection.none { it.selected }
    }

    private fun setUnSelectedAllHistoryInSameSectionUnSelected(
            historyHasJustClicked: History
    ) {
        val d = historyHasJustClicked.date

        val listHistoryInSameSection =
                itemsGroupByRecipesToShow.filter {
                    (it.date == d && !it.isIsHeaderHistory)
                }

        for (historyInSameSection in listHistoryInSameSection) {
            historyInSameSection.selected = false

            val position = itemsGroupByRecipesToShow.indexOf(historyInSameSection)
            itemsGroupByRecipesToShow[position] = historyInSameSection
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun setUnSelectedAllShoppingInSameSectionUnSelected(
            historyHasJustClicked: Kitchen
    ) {
        val firstChar = historyHasJustClicked.getFirstChar()

        val listHistoryInSameSection = itemsMyList.filter {
            (it.getFirstChar() == firstChar && !it.isIsHeaderKitchen)
        }

        for (historyInSameSection in listHistoryInSameSection) {
            historyInSameSection.selected = false

            val position = itemsMyList.indexOf(historyInSameSection)
            itemsMyList[position] = historyInSameSection
        }

        adapterMyList.swap(itemsMyList)
    }

    private fun checkIsLastHistoryUnSelected(): Boolean {

        // Header rows are ignored, so a selected header alone does not keep the mode active.
        val listSelectedYet = itemsGroupByRecipesToShow.filter { it.selected && !it.isIsHeaderHistory }

        return listSelectedYet.isEmpty()
    }

    private fun checkIsLastShoppingUnSelected(): Boolean {

        val listSelectedYet = itemsMyList.filter { it.selected && !it.isIsHeaderKitchen }

        return listSelectedYet.isEmpty()
    }

    private fun checkIsLastShoppingItemUnSelected(): Boolean {

        val listSelectedYet = itemsMyList.filter { it.selected && it.idServer != null }

        return listSelectedYet.isEmpty()
    }

    /**
     * Precondition: every date section has a header row. Otherwise indexOfFirst returns -1 and the
     * lookup throws.
     */
    private fun findHeaderKitchenInSameSecction(history: History): History {

        val d = history.date


        val indexP = itemsGroupByRecipesToShow.indexOfFirst { (it.date == d && it.isIsHeaderHistory) }

        return itemsGroupByRecipesToShow[indexP]
    }

    /**
     * Same precondition for first-character sections in my list.
     */
    private fun findHeaderShoppingInSameSection(history: Kitchen): Kitchen {

        val firstChar = history.getFirstChar()


        val indexP = itemsMyList.indexOfFirst { (it.getFirstChar() == firstChar && it.isIsHeaderKitchen) }

        return itemsMyList[indexP]
    }

    private fun findHeaderPositionKitchenInSameSecction(
            history: History
    ): Int {

        val d = history.date



        return itemsGroupByRecipesToShow.indexOfFirst { (it.date == d && it.isIsHeaderHistory) }

    }

    private fun findHeaderPositionShoppingInSameSecction(
            history: Kitchen
    ): Int {

        val firstChar = history.getFirstChar()



        return itemsMyList.indexOfFirst { (it.getFirstChar() == firstChar && it.isIsHeaderKitchen) }

    }

    private fun unSelectedSuggestionItems() {

        for (item in itemsSuggestion) {
            item.selected = false
        }

        itemsSuggestion = itemsSuggestion

        adapterSuggestion.swap(itemsSuggestion)
    }

    private fun unSelectedMyListItems() {

        for (item in itemsMyList) {
            item.selected = false

        }

        itemsMyList = itemsMyList

        adapterMyList.swap(itemsMyList)
    }

    private fun unSelectedGroupByRecipes() {

        for (item in itemsGroupByRecipesToShow) {
            item.selected = false
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)

        dataToShow()
    }

    /**
     * The toolbar total counts every entry flagged selected in all three lists, header rows
     * included.
     */
    private fun countAndSetSelectedItemsOnToolBar() {

        var count = 0

        for (item in itemsSuggestion) {
            if (item.selected) {
                count += 1
            }
        }

        for (item in itemsMyList) {
            if (item.selected) {
                count += 1
            }
        }

        for (item in itemsGroupByRecipesToShow) {
            if (item.selected) {
                count += 1
            }
        }



        multiSelectionModeInternal.setTextTotalSelected(count)
    }

}
