/*
 * Shows a list of Transaction rows, each inflated from transaction_line, in a RecyclerView. swap
 * replaces the whole list and redraws every row. Each tap reports the row's current position to
 * the click listener, which is also handed to the holder on bind.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.Transaction

import javax.inject.Inject

/**
 * Lists the user's transactions; a tap reports the row's position to the click listener.
 */
class ProfileAdapter @Inject constructor() : RecyclerView.Adapter<ProfileViewHolder>() {

    private val items = mutableListOf<Transaction>()
    /**
     * Null until setClickListener is called; taps before that are ignored by the ?.invoke below.
     */
    private var clickListener: ((Int) -> Unit)? = null

    fun setClickListener(listener: (Int) -> Unit) {
        clickListener = listener
    }

    /**
     * Reads from the adapter's own list, so a position past the end throws
     * IndexOutOfBoundsException.
     */
    fun getItemAtPosition(position: Int): Transaction = items[position]

    /**
     * The elements are copied into the adapter's own list. Later changes to the caller's list do
     * not reach the rows until swap is called again.
     */
    fun swap(transactions: List<Transaction>) {
        items.clear()
        items.addAll(transactions)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.transaction_line, parent, false)
        return ProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        holder.bind(items[position], clickListener)
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not at bind time, so a row that moved since
            // binding still reports its current index. NO_POSITION, seen while the row is being
            // removed or laid out, is skipped.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) clickListener?.invoke(adapterPosition)
        }
    }

    override fun getItemCount(): Int = items.size
}
