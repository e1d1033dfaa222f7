/*
 * Shows a list of KPNotification settings as one switch row per entry, all inflated from a single
 * layout. Callers register callbacks with the setters and hand a new list to swap. Each bind
 * passes the stored item and callbacks to NotificationSettingViewHolder, which calls the header
 * callback with the row's position when its switch changes.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.api.services.KPNotification

class NotificationSettingAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG: String = "GroupByRecipeAdapter"
    private var kitchenItems = ArrayList<KPNotification>()
    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var clickOnHeaderListener: ((Int) -> Unit)? = null
    private var clickListenerOnHistory: ((ShoppingHistoryTracking) -> Unit)? = null

    var VIEW_TYPE: String = "GRID"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification_setting_item, parent, false) as ViewGroup
        // Return a new holder instance
        return NotificationSettingViewHolder(view)
    }

    override fun getItemCount() = kitchenItems.size

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position. onCreateViewHolder ignores the value and always inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val kitchenViewHolder = holder as NotificationSettingViewHolder
        val kitchenItem = kitchenItems[position]
        // Bind the view ;)
        kitchenViewHolder.bind(kitchenItem, clickListener, longClickListener, clickOnHeaderListener)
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

    fun setClickOnNotificationSettingListener(clickOnHeaderListener: (Int) -> Unit) {
        this.clickOnHeaderListener = clickOnHeaderListener
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the given list itself is kept
     * rather than a copy, so later changes the caller makes to it show up after the next notify,
     * and every row is rebound.
     */
    fun swap(channels: ArrayList<KPNotification>?) {
        channels?.let {
            this.kitchenItems = it
            notifyDataSetChanged()
        }

    }

    // Manualy set the viewtype
    fun setViewType(viewType: String) {
        VIEW_TYPE = viewType
    }
}
