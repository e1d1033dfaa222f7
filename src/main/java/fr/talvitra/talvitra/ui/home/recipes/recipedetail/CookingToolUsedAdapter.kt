/*
 * Shows a list of Tool items in a RecyclerView: swap replaces the backing list and redraws every
 * row, and each row inflates recipe_cooking_tool_used_item and hands its Tool to
 * CookingToolViewHolder.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.models.Tool

class CookingToolUsedAdapter() : RecyclerView.Adapter<CookingToolViewHolder>() {

    private var kitchenItems: ArrayList<Tool> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CookingToolViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.recipe_cooking_tool_used_item,
                    parent,
                    false
                ) as ViewGroup
        )

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    /**
     * Each position reports its own view type, so RecyclerView reuses a holder only for that same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: CookingToolViewHolder, position: Int) {
        val recipe = kitchenItems[position]
        holder.bind(recipe)
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the caller's list itself is
     * kept, not a copy.
     */
    fun swap(channels: ArrayList<Tool>?) {
        if (channels != null) {
            kitchenItems = channels
            notifyDataSetChanged()
        }
    }
}
