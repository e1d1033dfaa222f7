/*
 * Shows RecipeFilterBase items the same way as the tool list: swap stores a new list and redraws,
 * and each row is bound by CourseDietViewHolder on the shared recipe_cooking_tool_used_item
 * layout.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.RecipeFilterBase

class CourseDietAdapter() : RecyclerView.Adapter<CourseDietViewHolder>() {

    private var kitchenItems: ArrayList<RecipeFilterBase> = arrayListOf()

    /**
     * The inflated layout must be the one RecipeCookingToolUsedItemBinding expects, because
     * CourseDietViewHolder binds with that class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CourseDietViewHolder(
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

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: CourseDietViewHolder, position: Int) {
        val recipe = kitchenItems[position]
        holder.bind(recipe)
    }

    /**
     * Null leaves the list as it was; a non-null list is kept by reference, so later changes to it
     * show only after another notify.
     */
    fun swap(channels: ArrayList<RecipeFilterBase>?) {
        if (channels != null) {
            kitchenItems = channels
            notifyDataSetChanged()
        }
    }
}
