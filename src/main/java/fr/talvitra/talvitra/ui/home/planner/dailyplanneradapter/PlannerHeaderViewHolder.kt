/*
 * Shows a slot header row whose title is the localized name of the slot type. The header's date is
 * not used.
 */
package fr.talvitra.talvitra.ui.home.planner.dailyplanneradapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.PlannerHeaderItemBinding
import kotlinx.android.extensions.LayoutContainer

class PlannerHeaderViewHolder(
    override val containerView: View
) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding: PlannerHeaderItemBinding = PlannerHeaderItemBinding.bind(containerView)

    fun bind(item: DailyPlannerHeader) {
        binding.vTvPlannerTitle.text = containerView.context.getString(
            when (item.type) {
                SlotType.BREAKFAST -> R.string.breakfast
                SlotType.LUNCH -> R.string.lunch
                SlotType.BREAK -> R.string.breakk
                SlotType.DINNER -> R.string.dinner
            }
        )
    }
}
