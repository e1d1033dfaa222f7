/*
 * Drives the daily planner list: setItems loads a flat list of headers, empty slots and recipe
 * rows, and each row is drawn by the view holder for its subclass. Recipe rows carry a selection
 * flag. The adapter flips that flag on request, redraws the row and reports the meal plan ids of
 * all selected recipes through onSelectionModeChanged. While any recipe is selected, taps on
 * recipe rows toggle selection instead of opening the meal. Other row actions go straight to the
 * constructor callbacks.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R

class DailyPlannerAdapter(
    var onAddProductClicked: (type: SlotType) -> Unit,
    val onSelectionModeChanged: (ids: List<Int>) -> Unit,
    var onAddToMealClicked: (type: SlotType) -> Unit,
    var onRemoveClicked: (recipePlanned: DailyPlannerRecipe) -> Unit,
    var onIngredientsClicked: (recipePlanned: DailyPlannerRecipe) -> Unit,
    var onChangeCountClicked: (recipePlanned: DailyPlannerRecipe) -> Unit,
    var onMealClicked: (recipePlanned: DailyPlannerRecipe) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they must
     * stay distinct.
     */
    private var HEADER = 0
    private val EMPTY_ITEM = 1
    private val RECIPE = 2

    private var items = mutableListOf<DailyPlannerItem>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEADER)
            return PlannerHeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.planner_header_item, parent, false)
            )
        if (viewType == EMPTY_ITEM)
            return PlannerEmptyItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.planner_empty_item, parent, false),
                onAddToMealClicked,
                onAddProductClicked
            )
        if (viewType == RECIPE)
            return PlannerRecipeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.planner_recipe_item, parent, false),
                { pos ->
                    updateSelectedIcon(pos)
                },
                onRemoveClicked,
                onIngredientsClicked,
                onChangeCountClicked,
                { item, pos ->
                    // Outside selection mode a click opens the meal, otherwise it toggles the selection
                    if (countOfSelectedItems == 0) {
                        onMealClicked(item)
                    } else {
                        // For example, with one recipe already selected, tapping another selects
                        // it too, raising the count to 2.
                        updateSelectedIcon(pos)
                    }
                }
            )
        // Fallback for any unmatched view type: it builds a header holder.
        return PlannerHeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.planner_header_item, parent, false)
        )
    }

    /**
     * Flips the selection of the recipe at position. A non-recipe or out-of-range position changes
     * no flag but still triggers a redraw and a report.
     */
    private fun updateSelectedIcon(
        position: Int
    ) {
        (items.getOrNull(position) as? DailyPlannerRecipe?)?.let {
            it.isSelected = !(((items.getOrNull(position) as? DailyPlannerRecipe?)?.isSelected) ?: true)
        }


        notifyItemChanged(position)
        // Reports each selected recipe's meal plan id, with -1 used for a null id. An empty list
        // means taps open meals again.
        onSelectionModeChanged.invoke(this.getSelectedItems.map { it.item.mealPlanItemId ?: -1 })
    }


    override fun getItemCount(): Int {
        return items.size
    }


    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over the sealed DailyPlannerItem, so any new subclass must be
        // given a view type here.
        return when (items[position]) {
            is DailyPlannerHeader -> HEADER
            is DailyPlannerRecipe -> RECIPE
            is DailyPlannerEmptyItem -> EMPTY_ITEM
        }
    }

    /**
     * The casts hold because each holder was created for the view type of its item's class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlannerHeaderViewHolder) {
            holder.bind(items[position] as DailyPlannerHeader)
        }
        if (holder is PlannerEmptyItemViewHolder) {
            holder.bind(items[position] as DailyPlannerEmptyItem)
        }
        if (holder is PlannerRecipeViewHolder) {
            holder.bind(items[position] as DailyPlannerRecipe)
        }

    }


    /**
     * Replaces the whole list and redraws every row; the selection flags come from the new items
     * as given.
     */
    fun setItems(newItems: List<DailyPlannerItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }


    /**
     * Counts the selected recipes. Zero means recipe taps open meals rather than toggling
     * selection.
     */
    private val countOfSelectedItems: Int
        get() {
            return items.filter { it is DailyPlannerRecipe && it.isSelected }.size
        }

    private val getSelectedItems: List<DailyPlannerRecipe>
        get() {
            return items.filterIsInstance<DailyPlannerRecipe>().filter { it.isSelected }
        }
}
