/*
 * Feeds a RecyclerView with History rows, each inflated from the group-by-recipe layout and bound
 * by ShoppingGroupByRecipeViewHolder. Owners set the three position callbacks and
 * todayShoppingMode, then call swap with a new list. Every bind passes the current callbacks and
 * mode to the holder, so changes apply at the next bind.
 */
package fr.talvitra.talvitra.ui.home.shopping

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.models.History

class ShoppingGroupByRecipeAdapter : RecyclerView.Adapter<ShoppingGroupByRecipeViewHolder>() {
    private var kitchenItems = mutableListOf<History>()

    var clickListener: ((position: Int) -> Unit)? = null
    var longClickListener: ((position: Int) -> Unit)? = null
    var clickOnHeaderListener: ((position: Int) -> Unit)? = null
    var todayShoppingMode = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShoppingGroupByRecipeViewHolder {
        val channelView = LayoutInflater.from(parent.context)
            .inflate(R.layout.shopping_group_by_recipe_item_list, parent, false)
        return ShoppingGroupByRecipeViewHolder(
            channelView
        )
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    override fun onBindViewHolder(holder: ShoppingGroupByRecipeViewHolder, position: Int) {
        holder.bind(kitchenItems[position], clickListener, longClickListener, clickOnHeaderListener, todayShoppingMode)
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every row.
     */
    fun swap(channels: MutableList<History>) {
        kitchenItems = channels
        notifyDataSetChanged()
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
