/*
 * Supplies a paged RecyclerView with one page per list of planner items, padded at both ends with
 * copies of the edge pages so paging can wrap around. Each page's holder gives its inner
 * RecyclerView a fresh DailyPlannerAdapter built from the same eight callbacks. Selection lives on
 * the DailyPlannerRecipe objects themselves, so clearSelection and getSelectedItems read or reset
 * those objects directly and then notify every page.
 */
package fr.talvitra.talvitra.ui.home.planner.viewpageradapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerAdapter
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerItem
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.DailyPlannerRecipe
import fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter.SlotType

/**
 * The callbacks are vars, but each holder copies their values when it is created, so reassigning
 * one later only reaches holders made afterwards.
 */
class InfiniteRecyclerAdapter(
    originalList: List<List<DailyPlannerItem>>,
    var onAddProductClicked: (slotType: SlotType) -> Unit,
    var onSelectionModeChanged: (mealIds: List<Int>) -> Unit,
    var onAddToMealClicked: (slotType: SlotType) -> Unit,
    var onRemoveClicked: (DailyPlannerRecipe) -> Unit,
    var onIngredientsClicked: (DailyPlannerRecipe) -> Unit,
    var onChangeCountClicked: (DailyPlannerRecipe) -> Unit,
    var onMealClicked: (DailyPlannerRecipe) -> Unit,
): RecyclerView.Adapter<InfiniteRecyclerAdapter.InfiniteRecyclerViewHolder>() {

    private var newList: MutableList<List<DailyPlannerItem>>

    init {
        // Wrap the pages with the last page in front and the first page at the end for endless paging
        val list = mutableListOf<List<DailyPlannerItem>>()
        // originalList must not be empty, because last() and first() throw on an empty list. Pages
        // A, B, C give [C, A, B, C, A], and a single page A gives [A, A, A].
        list.add(originalList.last())
        list.addAll(originalList)
        list.add(originalList.first())
        newList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfiniteRecyclerViewHolder {
        return InfiniteRecyclerViewHolder.from(parent, onAddProductClicked, onSelectionModeChanged, onAddToMealClicked, onRemoveClicked, onIngredientsClicked, onChangeCountClicked, onMealClicked)
    }

    override fun onBindViewHolder(holder: InfiniteRecyclerViewHolder, position: Int) {
        holder.bind(newList[position])
    }

    override fun getItemCount() = newList.size

    /**
     * The mirror pairs (1,4) and (0,3) are fixed indices that fit a five-slot list built from
     * exactly three pages. Updating position 1 also replaces slot 4, while position 2 has no
     * mirror.
     */
    fun updateItem(item: List<DailyPlannerItem>, position: Int) {
        // Keep the wrap-around copies in sync with the pages they mirror
        if (position == 1) {
            newList[4] = item
            notifyItemChanged(4)
        }
        if (position == 4) {
            newList[1] = item
            notifyItemChanged(1)
        }
        if (position == 3) {
            newList[0] = item
            notifyItemChanged(0)
        }
        if (position == 0) {
            newList[3] = item
            notifyItemChanged(3)
        }

        // The requested slot is always replaced and redrawn, whether or not it had a mirror.
        newList[position] = item
        notifyItemChanged(position)
    }

    fun clearSelection() {
        // Flags are reset in every slot, mirrors included, and each page is notified so its inner
        // list rebinds with the cleared state.
        newList.forEachIndexed { index, items ->
            items.filterIsInstance<DailyPlannerRecipe>().forEach { item ->
                if (item.isSelected) {
                    item.isSelected = false
                }
            }
            notifyItemChanged(index)
        }
    }

    /**
     * Meals with no id are reported as -1. Mirrored slots can hold the same recipe objects, so
     * only the real pages between them are read.
     */
    fun getSelectedItems(): List<Int> {
        val list = mutableListOf<Int>()

        newList.forEachIndexed { index, items ->
            items.filterIsInstance<DailyPlannerRecipe>().forEach { item ->
                if (item.isSelected && index in 1 until newList.lastIndex) {
                    list.add(
                        item.item.mealId ?: -1
                    )
                }
            }
            // Every page is notified even though flags are only read, so each call rebinds all
            // pages.
            notifyItemChanged(index)
        }

        return list
    }

    class InfiniteRecyclerViewHolder(
        itemView: View,
        var onAddProductClicked: (slotType: SlotType) -> Unit,
        var onSelectionModeChanged: (mealIds: List<Int>) -> Unit,
        var onAddToMealClicked: (slotType: SlotType) -> Unit,
        var onRemoveClicked: (DailyPlannerRecipe) -> Unit,
        var onIngredientsClicked: (DailyPlannerRecipe) -> Unit,
        var onChangeCountClicked: (DailyPlannerRecipe) -> Unit,
        var onMealClicked: (DailyPlannerRecipe) -> Unit,

    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * A new inner adapter is built on every bind, so a recycled holder shows only the items it
         * is given now.
         */
        fun bind(items: List<DailyPlannerItem>) {

            val view = itemView.findViewById<RecyclerView>(R.id.vRvPlannerItems)

            val dailyPlannerAdapter = DailyPlannerAdapter(onAddProductClicked, onSelectionModeChanged, onAddToMealClicked, onRemoveClicked, onIngredientsClicked, onChangeCountClicked, onMealClicked).apply {
                setItems(items)
            }

            view.adapter = dailyPlannerAdapter
        }

        companion object {

            fun from(
                parent: ViewGroup,
                onAddProductClicked: (slotType: SlotType) -> Unit,
                onSelectionModeChanged: (mealIds: List<Int>) -> Unit,
                onAddToMealClicked: (slotType: SlotType) -> Unit,
                onRemoveClicked: (DailyPlannerRecipe) -> Unit,
                onIngredientsClicked: (DailyPlannerRecipe) -> Unit,
                onChangeCountClicked: (DailyPlannerRecipe) -> Unit,
                onMealClicked: (DailyPlannerRecipe) -> Unit,
            ) : InfiniteRecyclerViewHolder {
                // attachToRoot is false because RecyclerView attaches item views itself. The
                // parent still supplies the layout params.
                val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.planner_view_pager_item, parent, false)
                return InfiniteRecyclerViewHolder(itemView, onAddProductClicked, onSelectionModeChanged, onAddToMealClicked, onRemoveClicked, onIngredientsClicked, onChangeCountClicked, onMealClicked)
            }
        }
    }
}
