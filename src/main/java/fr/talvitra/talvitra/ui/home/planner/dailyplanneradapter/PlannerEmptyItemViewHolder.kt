/*
 * Shows an empty slot row with two actions, one that adds a meal and one that adds a product. Each
 * action reports the row's slot type to the callback passed in by the adapter.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.databinding.PlannerEmptyItemBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class PlannerEmptyItemViewHolder(
    override val containerView: View,
    var onAddToMealClicked: (type: SlotType) -> Unit,
    var onAddProductClicked: (type: SlotType) -> Unit
) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding: PlannerEmptyItemBinding = PlannerEmptyItemBinding.bind(containerView)

    /**
     * Listeners are set on every bind, so a recycled view captures the slot type of the item it
     * now shows.
     */
    fun bind(item: DailyPlannerEmptyItem) {
        binding.vTvAddMeal.setSafeOnClickListener {
            onAddToMealClicked(item.type)
        }
        binding.vTvAddProduct.setSafeOnClickListener {
            onAddProductClicked(item.type)
        }
    }
}
