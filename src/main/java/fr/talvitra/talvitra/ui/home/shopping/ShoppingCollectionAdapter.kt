/*
 * Feeds Kitchen rows to a RecyclerView, inflating one shopping_item_list card per row and handing
 * every listener plus the todayShoppingMode flag to ShoppingCollectionViewHolder.bind. The owner
 * sets the listener fields, then calls swap with its own list. The adapter keeps that same list
 * object, so the owner's later in-place edits appear after its next swap or notify call.
 * onItemMove reorders that shared list for drag-to-reorder.
 */
package fr.talvitra.talvitra.ui.home.shopping

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.home.ItemTouchHelperAdapter
import fr.talvitra.talvitra.utils.LogUtils

import java.util.Collections

class ShoppingCollectionAdapter: RecyclerView.Adapter<ShoppingCollectionViewHolder>(), ItemTouchHelperAdapter {

    private var kitchenItems = emptyList<Kitchen>()

    var clickListener: ((Int) -> Unit)? = null
    var longClickListener: ((Int) -> Unit)? = null
    var clickListenerOnHistory: ((ShoppingHistoryTracking) -> Unit)? = null
    var clickListenerOnHistoryLayout: ((ShoppingHistoryTracking) -> Unit)? = null
    var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface?= null
    var clickOnHeaderListener:  ((Int) -> Unit)? = null
    var todayShoppingMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingCollectionViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.shopping_item_list, parent, false) as ViewGroup
        return ShoppingCollectionViewHolder(view, spiecesManagementViewInterface)
    }
    override fun getItemCount() = kitchenItems.size

    /**
     * Each position reports its own view type, so a recycled holder is only reused for the same
     * position and never for another row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ShoppingCollectionViewHolder, position: Int) {
        holder.bind(
            kitchenItems[position],
            clickListener,
            longClickListener,
            clickListenerOnHistory,
            clickListenerOnHistoryLayout,
            position,
            clickOnHeaderListener,
            todayShoppingMode
        )
    }







    /**
     * Keeps the given list by reference rather than copying it, and rebinds every row; no diffing
     * is done.
     */
    fun swap(channels: List<Kitchen>) {
        kitchenItems = channels
        this.notifyDataSetChanged()
    }


    /**
     * Moves one row by successive neighbour swaps, then reports a single move. Example: from 1 to
     * 3 swaps (1,2) then (2,3), so the item lands at 3 and the two rows it passed each shift up by
     * one. Any exception is only logged, and the move is then not reported.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        try {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(kitchenItems, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(kitchenItems, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }
        catch (e:Exception){
            LogUtils.printLogs(e.localizedMessage)
            Log.d("ShoppingCollectionAdapter", "onItemMove Exception" +  e.localizedMessage)
        }

    }

}
