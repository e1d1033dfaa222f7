/*
 * Feeds a RecyclerView of closed shopping-history rows from a list of Kitchen items. The owner
 * installs callbacks through the setters and supplies data with swap. onBindViewHolder passes each
 * item and the click, long-click and header callbacks to a ShoppingClosedHistoryViewHolder, which
 * reports taps back as adapter positions that getItemAt turns into items. Callbacks set after a
 * row is bound reach only rows bound later.
 */
package fr.talvitra.talvitra.ui.home.shopping.shoppinghistory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.repository.models.Kitchen

class ShoppingClosedHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var clickOnHeaderListener: ((id: Int) -> Unit)? = null
    private var clickListener: ((id: Int) -> Unit)? = null
    private var clickListenerOnHistory: ((shoppingHistoryTracking: ShoppingHistoryTracking) -> Unit)? = null
    private var longClickListener: ((id: Int) -> Unit)? = null
    val TAG = "GroupByRecipeAdapter"

    var VIEW_TYPE = "GRID"
    private var kitchenItems: ArrayList<Kitchen> = ArrayList()

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position; onCreateViewHolder ignores the type and inflates the same
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShoppingClosedHistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.shopping_history_item_list, parent, false) as ViewGroup
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Callbacks are handed over as they stand at bind time.
        val shoppingClosedHistoryViewHolder = holder as ShoppingClosedHistoryViewHolder?
        shoppingClosedHistoryViewHolder?.bind(kitchenItems[position], clickListener, longClickListener, clickOnHeaderListener)

    }

    fun setClickListener(clickListener: (id: Int) -> Unit) {
        this.clickListener = clickListener
    }
    fun setClickListenerOnHistory(clickListenerOnHistory: (shoppingHistoryTracking: ShoppingHistoryTracking) -> Unit) {
        this.clickListenerOnHistory = clickListenerOnHistory
    }


    fun setLongClickListener(longClickListener: (id: Int) -> Unit) {
        this.longClickListener = longClickListener
    }



    fun setClickOnHeaderListener(clickOnHeaderListener: (id: Int) -> Unit) {
        this.clickOnHeaderListener = clickOnHeaderListener
    }

    /**
     * A null list leaves the current items in place. Otherwise the given list itself becomes the
     * backing list, and every row is rebound.
     */
    fun swap(channels: ArrayList<Kitchen>?) {
        if (channels != null) {
            kitchenItems = channels
            notifyDataSetChanged()
        }
    }

    fun setViewType(viewType: String) {
        this.VIEW_TYPE = viewType
    }

    fun getItemAt(position: Int): Kitchen{
        return kitchenItems[position]
    }
}
