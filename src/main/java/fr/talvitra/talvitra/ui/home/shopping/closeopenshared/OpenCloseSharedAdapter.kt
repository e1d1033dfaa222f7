/*
 * Shows a list of OpenCloseShared rows. Each row's holder receives the four optional callbacks
 * when it binds. The caller sets the listeners, then supplies data through swap, which replaces
 * the list and redraws every row.
 */
package fr.talvitra.talvitra.ui.home.shopping.closeopenshared

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.OpenCloseShared
import fr.talvitra.talvitra.ui.home.shopping.substitute.ParentChildTracking

class OpenCloseSharedAdapter : RecyclerView.Adapter<OpenCloseSharedViewHolder>() {

    var clickListener: ((ParentChildTracking) -> Unit)? = null
    var longClickListener: ((ParentChildTracking) -> Unit)? = null
    var editClickListener: ((OpenCloseShared) -> Unit)? = null
    var deleteClickListener: ((OpenCloseShared) -> Unit)? = null

    private var items = arrayListOf<OpenCloseShared>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OpenCloseSharedViewHolder {
        val rowView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.shopping_open_close_shared_item, parent, false)

        return OpenCloseSharedViewHolder(rowView as ViewGroup)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: OpenCloseSharedViewHolder,
        position: Int
    ) {
        val item = items[position]
        // Listeners are read when a row binds, so a listener set later reaches only rows bound
        // after that.
        holder.bind(item, clickListener, longClickListener, editClickListener, deleteClickListener)
    }

    /**
     * Each position is its own view type, so a holder is reused only at the position it was made
     * for.
     */
    override fun getItemViewType(position: Int) = position

    fun swap(channels: ArrayList<OpenCloseShared>) {
        // The adapter keeps the caller's list itself, so later changes to that list appear only
        // after another notify.
        items = channels
        notifyDataSetChanged()
    }
}
