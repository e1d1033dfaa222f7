/*
 * Lists History entries in a RecyclerView, each row using the kitchen history item layout and a
 * KitchenHistoryViewHolder. swap replaces the list, and the click listener and
 * parentShoppingPosition set on the adapter are handed to every row at bind time.
 */
package fr.talvitra.talvitra.ui.home.kitchencontent

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.repository.models.History

class KitchenHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var historyItems = arrayListOf<History>()

    private var isShowHistoyDate: Boolean = false

    private var clickListener: ((ShoppingHistoryTracking) -> Unit)? = null

    /**
     * Sent with each delete click so the handler knows which shopping entry this history list
     * belongs to.
     */
    var parentShoppingPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return KitchenHistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.kitchen_item_list_history,
                    parent,
                    false
                ) as ViewGroup
        )
    }

    override fun getItemCount(): Int = historyItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as KitchenHistoryViewHolder).bind(
            history = historyItems[position],
            clickListener,
            parentShoppingPosition)
    }

    /**
     * Each position gets its own view type, so a holder is reused only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun setClickListener(clickListener: ((ShoppingHistoryTracking) -> Unit)?) {
        this.clickListener = clickListener
    }

    /**
     * A null list is ignored; otherwise the given list object itself becomes the data and every
     * row is redrawn.
     */
    fun swap(channels : ArrayList<History>?) {
        channels?.let {
            historyItems = channels
            this.notifyDataSetChanged()
        }
    }

    fun showHistoyDate(isshowHistoryDate: Boolean) {
        isShowHistoyDate = isshowHistoryDate
    }
}
