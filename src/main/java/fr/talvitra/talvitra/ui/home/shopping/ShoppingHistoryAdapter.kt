/*
 * Feeds a RecyclerView with the History entries of one shopping item, each bound by
 * ShoppingHistoryViewHolder. Each holder also receives the stored Kitchen, the two tracking
 * callbacks, parentShoppingPosition and today-shopping mode. Click results therefore identify both
 * the enclosing item and the entry.
 */
package fr.talvitra.talvitra.ui.home.shopping

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen

class ShoppingHistoryAdapter : RecyclerView.Adapter<ShoppingHistoryViewHolder>() {
    private var historyItems: ArrayList<History> = arrayListOf()
    private var kitchen: Kitchen? = null

    private var isShowHistoyDate: Boolean = false

    var clickListener: ((ShoppingHistoryTracking) -> Unit)? = null
    var clickListenerHistory: ((ShoppingHistoryTracking) -> Unit)? = null
    var parentShoppingPosition: Int = 0
    private var todayShoppingMode = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShoppingHistoryViewHolder {
        val channelView = LayoutInflater.from(parent.context)
            .inflate(R.layout.shopping_item_list_history, parent, false)
        return ShoppingHistoryViewHolder(
            channelView,
            isShowHistoyDate
        )
    }

    override fun getItemCount(): Int {
        return historyItems.size
    }

    override fun onBindViewHolder(holder: ShoppingHistoryViewHolder, position: Int) {
        holder.bind(kitchen,
            historyItems[position],
            clickListener,
            clickListenerHistory,
            parentShoppingPosition,
            todayShoppingMode
        )
    }

    /**
     * A null list keeps the current entries and skips the refresh, but the kitchen is still
     * replaced.
     */
    fun swap(kitchen: Kitchen?, channels: ArrayList<History>?) {
        if (channels != null) {
            historyItems = channels
            notifyDataSetChanged()
        }

        this.kitchen = kitchen
    }

    /**
     * Read only in onCreateViewHolder, so it affects holders created afterwards, not those already
     * built.
     */
    fun showHistoyDate(isshowHistoryDate: Boolean) {
        isShowHistoyDate = isshowHistoryDate
    }

    /**
     * Triggers no refresh; the mode applies at the next bind.
     */
    fun setTodayShoppingMode(todayShoppingMode: Boolean) {
        this.todayShoppingMode = todayShoppingMode
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
