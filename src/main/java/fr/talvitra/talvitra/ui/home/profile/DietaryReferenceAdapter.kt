/*
 * Lists diets and forwards taps to caller-supplied callbacks. swap replaces the list and getDiets
 * exposes it. onBindViewHolder hands each Diet, together with the click, long-click and header
 * callbacks, to a DietatyReferenceViewHolder, which reports the row's position as an Int.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.repository.models.Diet

class DietaryReferenceAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = "GroupByRecipeAdapter"

    /*View type*/
    var VIEW_TYPE = "GRID"

    /*Listener Implementation*/
    private var clickListener: ((Int) -> Unit)? = null
    private var clickListenerOnHistory: ((ShoppingHistoryTracking) -> Unit)? = null

    private var longClickListener: ((Int) -> Unit)? = null
    private var clickOnHeaderListener: ((Int) -> Unit)? = null

    /*List*/
    private var kitchenItems: ArrayList<Diet> = arrayListOf()

    /*Listener setters*/
    fun setClickListener(clickListener: ((Int) -> Unit)) {
        this.clickListener = clickListener
    }

    fun setClickListenerOnHistory(clickListenerOnHistory: ((ShoppingHistoryTracking) -> Unit)) {
        this.clickListenerOnHistory = clickListenerOnHistory
    }

    fun setLongClickListener(longClickListener: ((Int) -> Unit)) {
        this.longClickListener = longClickListener
    }

    fun setClickOnHeaderListener(clickOnHeaderListener: ((Int) -> Unit)) {
        this.clickOnHeaderListener = clickOnHeaderListener
    }

    /*Replaces the displayed items*/
    fun swap(channels: ArrayList<Diet>?) {
        // Null input keeps the current list and triggers no refresh.
        if (channels != null) {
            // The caller's list becomes the adapter's own, so later edits to it, made by the
            // caller or through getDiets, only show up after a notify call.
            kitchenItems = channels
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the live list, not a copy; changing an item's status here changes what the next bind
     * draws.
     */
    fun getDiets() = kitchenItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context)
            .inflate(R.layout.dietary_reference_item, parent, false) as ViewGroup
        return DietatyReferenceViewHolder(row)
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates DietatyReferenceViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DietatyReferenceViewHolder).bind(
            kitchenItems[position],
            clickListener,
            longClickListener,
            clickOnHeaderListener
        )
    }

    fun setViewType(viewType: String) {
        VIEW_TYPE = viewType
    }

    /**
     * A unique type per position prevents holder reuse between positions; onCreateViewHolder
     * ignores viewType.
     */
    override fun getItemViewType(position: Int): Int = position
}
