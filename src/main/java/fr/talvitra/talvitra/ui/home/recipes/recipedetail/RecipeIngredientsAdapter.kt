/*
 * Shows IngredientMissing rows: each bind passes the row's item, the four optional callbacks and
 * the isMissingIngredients flag to RecipeIngredientsViewHolder, so these properties must be set
 * before rows bind, or the rows rebound afterwards through swap.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.IngredientMissing

class RecipeIngredientsAdapter : RecyclerView.Adapter<RecipeIngredientsViewHolder>() {

    /**
     * Public and replaceable, but assigning it directly does not notify RecyclerView, unlike swap.
     */
    var kitchenItems: ArrayList<IngredientMissing> = arrayListOf()

    // This is our click listener set on each row of the RecyclerView
    var clickListener: ((Int) -> Unit)? = null
    /**
     * A callback left null is passed to the holder as null.
     */
    var longClickListener: ((Int) -> Unit)? = null
    var clickOnHeaderListener: ((Int) -> Unit)? = null
    var checkBoxClickListener: ((Int) -> Unit)? = null
    var isMissingIngredients = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RecipeIngredientsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.recipe_relate_ingredient_item,
                    parent,
                    false
                ) as ViewGroup
        )

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    /**
     * Each position has its own view type, so no holder is shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecipeIngredientsViewHolder, position: Int) {
        val tool = kitchenItems[position]
        holder.bind(
            tool,
            clickListener,
            longClickListener,
            clickOnHeaderListener,
            checkBoxClickListener,
            isMissingIngredients
        )
    }

    /**
     * Unlike the other adapters here, null is not accepted; the given list is stored by reference
     * and every row is redrawn.
     */
    fun swap(channels: ArrayList<IngredientMissing>) {
        kitchenItems = channels
        notifyDataSetChanged()
    }
}
