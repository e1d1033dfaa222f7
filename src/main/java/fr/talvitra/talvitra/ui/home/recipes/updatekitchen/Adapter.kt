/*
 * Lists KitchenV2 records so their quantities can be updated. Each row shows the name, storage
 * name and image, a pieces management view and, for single-piece items only, low/half/full chips.
 * setList replaces the contents, and onBindViewHolder passes each item to the inner ViewHolder.
 * The ViewHolder reads the adapter's callback and managementViewInterface at bind time, so both
 * should be set before rows bind. Chip choices go out through Callback.onAmountChanged as fillings
 * of 0.25, 0.5 or 1.0.
 */
package fr.talvitra.talvitra.ui.home.recipes.updatekitchen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView

class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {
    /**
     * Public and mutable; direct edits are not shown until some notify call runs.
     */
    val list = mutableListOf<KitchenV2>()
    var callback: Callback? = null
    var managementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_update_kitchen_quantity, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = list.size

    /**
     * The records are copied into the adapter's own list, so later changes to the argument do not
     * affect it. notifyDataSetChanged then rebinds every visible row.
     */
    fun setList(list: List<KitchenV2>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Declared inner so bind can reach the adapter's callback and managementViewInterface.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleTextView: TextView = view.findViewById(R.id.tv_title)
        private val categoryTextView: TextView = view.findViewById(R.id.tv_category)
        private val image: ImageView = view.findViewById(R.id.product_image)
        private val spicesView: SpiecesManagementView = view.findViewById(R.id.spieces_management_view)
        private val chipGroup: ChipGroup = view.findViewById(R.id.chipStateGroup)
        private val chipLow: Chip = view.findViewById(R.id.chipLow)
        private val chipHalf: Chip = view.findViewById(R.id.chipHalf)
        private val chipFull: Chip = view.findViewById(R.id.chipFull)

        fun bind(kitchenItem: KitchenV2) {
            titleTextView.text = kitchenItem.kitchen_record_name
            categoryTextView.text = kitchenItem.defaultStorage?.name

            val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

            Glide.with(image)
                .load(kitchenItem.imageUrl)
                .apply(options)
                .into(image)

            // The view is reset with the current interface before it is filled from this item, so
            // a recycled row does not keep the previous item's data.
            spicesView.setDefaultState(managementViewInterface)
            spicesView.showDataBaseOnKitchen(kitchenItem)

            // Listeners are removed first so that the checked states set below do not fire
            // onAmountChanged; they are attached again at the end of bind.
            listOf(chipLow, chipHalf, chipFull).forEach { it.setOnCheckedChangeListener(null) }
            // Only items with exactly one piece get chips; for example, pieces = 3 hides the whole
            // group.
            if (kitchenItem.pieces != 1) {
                // Do not display the chipGroup
                chipGroup.isVisible = false
            } else {
                chipGroup.isVisible = true
                // Clears any chip left checked by a recycled row, with no callback because the
                // listeners are detached.
                chipGroup.clearCheck()
                if (kitchenItem.isLow()) {
                    chipLow.isChecked = true
                } else if (kitchenItem.isHalf()) {
                    chipHalf.isChecked = true
                } else if (kitchenItem.isFull()) {
                    chipFull.isChecked = true
                } else {
                    // If no level matches, no chip is checked and the current filling is reported
                    // during bind, as 1.0 when filling is null.
                    callback?.onAmountChanged(kitchenItem, kitchenItem.filling ?: 1.0)
                }
            }

            // Only checking a chip reports a value; unchecking is ignored.
            chipLow.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    callback?.onAmountChanged(kitchenItem, 0.25)
                }
            }

            chipHalf.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    callback?.onAmountChanged(kitchenItem, 0.5)
                }
            }

            chipFull.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    callback?.onAmountChanged(kitchenItem, 1.0)
                }
            }
        }
    }

    /**
     * Implemented by the host to receive the filling picked for an item.
     */
    interface Callback {
        fun onAmountChanged(kitchenItem: KitchenV2, filling: Double)
    }
}
