/*
 * Shows one ShoppingSubstitutesViewHolder per SubstitutesResponse row, and each holder has its own
 * nested list of cards. The click and long-click callbacks set here go to every holder on bind,
 * and from there down to its cards. Each new holder also gets the index of the first row that has
 * substitutes, which it uses for the first-time hint.
 */
package fr.talvitra.talvitra.ui.home.shopping.substitute

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.SubstitutesResponse
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView

class ShoppingSubstitutesAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var kitchenItems = arrayListOf<SubstitutesResponse>()
    private var clickListener: ((ParentChildTracking) -> Unit)? = null
    private var longClickListener: ((ParentChildTracking) -> Unit)? = null
    private var positionItemHaveData: Int? = null
    var VIEW_TYPE = "GRID"
    var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.shopping_substitutes_item,
                parent,
                false
            ) as ViewGroup
        // This is computed when the holder is created, not when it is bound, so the holder keeps
        // the index that was found at that moment.
        positionItemHaveData = getPositionOfFirstItemHaveData()
        return ShoppingSubstitutesViewHolder(view, positionItemHaveData)
    }

    override fun getItemCount(): Int {
        return kitchenItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShoppingSubstitutesViewHolder).apply {
            bind(kitchenItems[position], clickListener, longClickListener)
        }
    }

    /**
     * Using the position as the view type gives each row its own type, so a holder is only reused
     * at its own position; onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Returns the first index whose substitutes list is non-null and non-empty, or null if there
     * is none; for example, rows [null, empty, 2 items] give 2.
     */
    fun getPositionOfFirstItemHaveData(): Int? {
        for (i in 0 until kitchenItems.size) {
            if (kitchenItems[i].substitutes != null && kitchenItems[i].substitutes!!.size > 0)
                return i
        }
        return null
    }

    fun setClickListener(clickListener: (ParentChildTracking) -> Unit) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(longClickListener: (ParentChildTracking) -> Unit) {
        this.longClickListener = longClickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun swap(channels: ArrayList<SubstitutesResponse>?) {
        // A null argument leaves the current rows in place; a list is stored by reference and
        // every row is redrawn.
        channels?.let {
            kitchenItems = it
            notifyDataSetChanged()
        }
    }


}
