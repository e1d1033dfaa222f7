/*
 * Shows the kitchens the user can connect to, with one inflated row per ConnectingToKitchen. swap
 * replaces the list. onBindViewHolder passes each item and both stored listeners to a
 * ConnectingKitchenViewHolder, so a listener set before or after swap reaches each row on its next
 * bind.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.ConnectingToKitchen
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.shopping.substitute.ParentChildTracking

class ConnectingKitchenAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /*View type*/
    var VIEW_TYPE = "GRID"

    /*Listener Implementation*/
    private var clickListener: ((ParentChildTracking) -> Unit)? = null
    private var longClickListener: ((ParentChildTracking) -> Unit)? = null
    var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface? =
        null

    /*List*/
    private var kitchenItems: ArrayList<ConnectingToKitchen> = arrayListOf()

    /*Listener setters*/
    fun setClickListener(clickListener: ((ParentChildTracking) -> Unit)) {
        this.clickListener = clickListener
    }

    /**
     * Stores the second callback, which the holder receives as its longClickListener.
     */
    fun setClickListenerClosedShoppingHeader(longClickListener: ((ParentChildTracking) -> Unit)) {
        this.longClickListener = longClickListener
    }

    /*Replaces the displayed items*/
    fun swap(channels: ArrayList<ConnectingToKitchen>?) {
        // A null list is ignored, which keeps the current rows and skips the refresh.
        if (channels != null) {
            kitchenItems = channels
            notifyDataSetChanged()
        }
    }


    /**
     * The created holder is always a ConnectingKitchenViewHolder, which is what lets the cast in
     * onBindViewHolder succeed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.connecting_to_kitchen_item,
                parent, false
            ) as ViewGroup
        return ConnectingKitchenViewHolder(row)
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ConnectingKitchenViewHolder).bind(kitchenItems[position], clickListener, longClickListener)
    }

    /**
     * A unique type per position stops RecyclerView from recycling a holder into another position;
     * onCreateViewHolder does not read viewType.
     */
    override fun getItemViewType(position: Int): Int = position
}
