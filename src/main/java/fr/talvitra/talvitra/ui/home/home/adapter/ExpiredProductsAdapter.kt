/*
 * Shows kitchen products in a RecyclerView, between a header row and a trailing stub row. setItems
 * rebuilds the row list. getItemViewType maps each row's class to a code, and onCreateViewHolder
 * and onBindViewHolder both switch on that code. Tapping a product row flips that product's
 * selected flag, and selectedItems later reads those flags. Checked-state changes of the header's
 * switch go straight to onSwitchValueChanged.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2

class ExpiredProductsAdapter(
    var onSwitchValueChanged: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG = "ExpiredProductsAdapter"

    /**
     * Rows in display order: after setItems the header is at index 0 and the stub is last, so n
     * products give n + 2 rows.
     */
    private var items: MutableList<ExpiredAlertItem> = mutableListOf()

    /**
     * View type codes used by getItemViewType and read back by onCreateViewHolder and
     * onBindViewHolder, so each row kind needs its own distinct value.
     */
    companion object {
        private const val HEADER_TYPE = 0
        private const val PRODUCT_TYPE = 1
        private const val EMPTY_VIEW_TYPE = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        HEADER_TYPE -> KitchenExpiredHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.kitchen_item_expired_header, parent, false) as ViewGroup, onSwitchValueChanged
        )
        // Product holders get a callback that toggles the row at the position they report.
        PRODUCT_TYPE -> KitchenExpiredViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.kitchen_item_expired, parent, false) as ViewGroup
        ) { position, item -> updateItem(position) }
        EMPTY_VIEW_TYPE -> KitchenExpiredEmptyStubViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.kitchen_item_expired_empty_stub, parent, false) as ViewGroup
        )
        else -> KitchenExpiredViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.kitchen_item_expired, parent, false) as ViewGroup
        ) { position, item -> updateItem(position) }
    }

    /**
     * Only a product row has its flag flipped; for a header or stub position the data stays
     * unchanged, and notifyItemChanged still redraws that position.
     */
    private fun updateItem(position: Int) {
        (items.getOrNull(position) as? ExpiredAlertProduct)?.apply {
            data.selected = !data.selected
        }
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) = when {
        items[position] is ExpiredAlertHeader -> HEADER_TYPE
        items[position] is ExpiredAlertProduct -> PRODUCT_TYPE
        items[position] is ExpiredAlertEmptyStub -> EMPTY_VIEW_TYPE
        else -> PRODUCT_TYPE
    }

    /**
     * Rebuilt on every read, in list order, from the product rows whose flag is set; header and
     * stub rows never appear.
     */
    val selectedItems: List<KitchenV2>
        get() = items.filterIsInstance<ExpiredAlertProduct>().filter { it.data.selected }.map { it.data }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            HEADER_TYPE -> (holder as KitchenExpiredHeaderViewHolder).bind(items[position] as ExpiredAlertHeader)
            PRODUCT_TYPE -> (holder as KitchenExpiredViewHolder).bind(items[position] as ExpiredAlertProduct)
            EMPTY_VIEW_TYPE -> (holder as KitchenExpiredEmptyStubViewHolder).bind(items[position] as ExpiredAlertEmptyStub)
        }
    }

    /**
     * Example: products A and B give [Header, A, B, EmptyStub], which is four rows, while an empty
     * list gives just the header and the stub. Each row wraps the caller's own KitchenV2 object,
     * so toggling a row changes that object's selected flag.
     */
    fun setItems(kitchenItems: List<KitchenV2>) {
        items.clear()
        items.addAll(listOf(ExpiredAlertHeader()) + kitchenItems.map { ExpiredAlertProduct(it) } + listOf(ExpiredAlertEmptyStub()))
        notifyDataSetChanged()
    }
}
