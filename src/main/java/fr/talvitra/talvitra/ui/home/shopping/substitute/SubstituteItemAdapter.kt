/*
 * Supplies the substitute cards inside one row's horizontal list and builds each
 * SubstituteItemViewHolder from shopping_suggestion_item. The owning row sets parentPosition and
 * the two callbacks before swapping in its cards. Each bind passes them, together with the card's
 * data, to the holder, which wraps the parent and card positions in a ParentChildTracking when the
 * card is touched. gridType is read once per holder at creation and decides that card's width.
 */
package fr.talvitra.talvitra.ui.home.shopping.substitute

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.models.Subtitute

class SubstituteItemAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var kitchenItems = arrayListOf<Subtitute>()
    private var clickListener: ((ParentChildTracking) -> Unit)? = null
    private var longClickListener: ((ParentChildTracking) -> Unit)? = null
    private var VIEW_TYPE = "GRID"
    /**
     * The row's index in the outer list; it is read at each bind, so cards bound after a change
     * report the new value.
     */
    var parentPosition = 0
    var gridType = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.shopping_suggestion_item,
                parent,
                false
            ) as ViewGroup
        return SubstituteItemViewHolder(view, gridType)
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SubstituteItemViewHolder).apply {
            bind(kitchenItems[position], clickListener, longClickListener, parentPosition)
        }

    }

    fun setClickListener(clickListener: ((ParentChildTracking) -> Unit)?) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(longClickListener: ((ParentChildTracking) -> Unit)?) {
        this.longClickListener = longClickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun swap(channels: ArrayList<Subtitute>?) {
        // A null argument keeps the current cards; a list is stored by reference and every card is
        // redrawn.
        channels?.let {
            kitchenItems = it
            notifyDataSetChanged()
        }
    }

    fun setViewType(viewType: String) {
        this.VIEW_TYPE = viewType
    }

    /**
     * Each position gets its own view type, so a holder is only recycled for the same card index.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {
        var GRID_TYPE = 0
        var LIST_TYPE = 1
        var HEADER_TYPE = 2
    }


}
