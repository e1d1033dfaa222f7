/*
 * Fills one history row with its creation date, an added-or-updated status text and the formatted
 * quantity, and wires its delete button. bind runs on each rebind, replacing the delete handler
 * and redrawing every field.
 */
package fr.talvitra.talvitra.ui.home.kitchencontent

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.databinding.KitchenItemListHistoryBinding
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.HistoryType
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY

import java.util.Date

import kotlinx.android.extensions.LayoutContainer

class KitchenHistoryViewHolder(
    override val containerView: View,
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = KitchenItemListHistoryBinding.bind(containerView)

    fun bind(history : History, clickListener: ((ShoppingHistoryTracking) -> Unit)?, parentShoppingPosition: Int) {

        // adapterPosition is read when tapped, not when bound, so the reported position follows
        // later moves of the row.
        binding.delete.setSafeOnClickListener {
           clickListener?.invoke(ShoppingHistoryTracking(
                    positionShopping = parentShoppingPosition,
                    positionHistory = adapterPosition
           ))
        }

        configureView(history)
    }

    private fun configureView(item : History) {
        binding.historyDate.visibility = View.VISIBLE

        // createdAt is treated as epoch milliseconds; when null the current time is shown instead.
        val date = if (item.createdAt != null) {
            Date(item.createdAt!!)
        }
        else {
            Date()
        }
        binding.historyDate.text = "${date.time.valueToDisplayDDMMYY()}"


        // Any type other than ADDED, including unknown ones, shows the quantity-updated text.
        if (item.type == HistoryType.ADDED.type) {
            binding.historyStatus.text = binding.historyStatus.context.getString(R.string.product_added)
        } else {
            binding.historyStatus.text = binding.historyStatus.context.getString(R.string.quantity_updated_to)
        }

        binding.historyInfo.text = item.getPiecesFormatedWithSubfix()
    }
}
