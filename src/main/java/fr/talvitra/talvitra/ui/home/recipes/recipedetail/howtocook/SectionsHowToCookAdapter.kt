/*
 * Shows a list of Section items, each in a SectionsHowToCookViewHolder inflated from one layout.
 * Callers install click lambdas through the setters and pass data through swap. onBindViewHolder
 * hands three of those lambdas and the position to the holder's bind, so a listener set after a
 * row is bound reaches that row only on its next bind.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.repository.models.Section

class SectionsHowToCookAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = "GroupByRecipeAdapter"
    /**
     * Holds the very list passed to swap, not a copy, so later changes by the caller show up on
     * the next bind.
     */
    private var kitchenItems = arrayListOf<Section>()
    var VIEW_TYPE = "GRID"
    private var clickListener: ((Int) -> Unit)? = null
    private var clickListenerOnHistory: ((ShoppingHistoryTracking) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var clickOnHeaderListener: ((Int) -> Unit)? = null

    /**
     * Ignores viewType, so every position inflates the same layout.
     */
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return SectionsHowToCookViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.sections_how_to_cook_item,
                        parent,
                        false
                ) as ViewGroup
        )
    }


    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {

        (holder as SectionsHowToCookViewHolder).bind(
                kitchenItems[position], clickListener, longClickListener, clickOnHeaderListener,
                position
        )
    }

    fun setClickListener(clickListener: (Int) -> Unit) {
        this.clickListener = clickListener
    }

    fun setClickListenerOnHistory(clickListenerOnHistory: (ShoppingHistoryTracking) -> Unit) {
        this.clickListenerOnHistory = clickListenerOnHistory
    }

    fun setLongClickListener(longClickListener: (Int) -> Unit) {
        this.longClickListener = longClickListener
    }

    fun setClickOnHeaderListener(clickOnHeaderListener: (Int) -> Unit) {
        this.clickOnHeaderListener = clickOnHeaderListener
    }


    /**
     * A null list is ignored and keeps the current items; otherwise the whole list is redrawn.
     */
    fun swap(channels: ArrayList<Section>?) {
        if (channels != null) {
            this.kitchenItems = channels
            notifyDataSetChanged()
        }
    }

    fun setViewType(viewType: String) {
        this.VIEW_TYPE = viewType
    }

    /**
     * Gives each position its own view type, e.g. rows 0 and 1 report types 0 and 1.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
