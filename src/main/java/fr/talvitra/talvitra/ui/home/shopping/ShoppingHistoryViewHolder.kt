/*
 * Binds one History entry under a shopping item: an optional date, a "to buy for" recipe line with
 * its converted quantity, and a delete button. The delete and row taps both report a
 * ShoppingHistoryTracking made of the parent position and the current adapter position. Whether
 * the date appears is fixed when the holder is created. The delete button's enabled state follows
 * the Kitchen passed to each bind.
 */
package fr.talvitra.talvitra.ui.home.shopping

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.databinding.ShoppingItemListHistoryBinding
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.utils.ConvertWeight
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.extensions.LayoutContainer

class ShoppingHistoryViewHolder(
    override val containerView: View,
    val showHistoyDate: Boolean
) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    private val binding = ShoppingItemListHistoryBinding.bind(containerView)

    fun bind(
        kitchen: Kitchen?,
        historyData: History,
        clickListener: ((ShoppingHistoryTracking) -> Unit)?,
        clickListenerHistory: ((ShoppingHistoryTracking) -> Unit)?,
        parentShoppingPosition: Int,
        todayShoppingMode: Boolean
    ) {
        binding.delete.setSafeOnClickListener {
            clickListener?.invoke(
                ShoppingHistoryTracking(
                    parentShoppingPosition,
                    adapterPosition
                )
            )
        }
        binding.layoutItemHistory.setSafeOnClickListener {
            clickListenerHistory?.invoke(
                ShoppingHistoryTracking(
                    parentShoppingPosition,
                    adapterPosition
                )
            )
        }

        if (showHistoyDate)
            showHistoryDate(historyData)
        else
            binding.historyDate.visibility = View.GONE

        configureView(historyData, todayShoppingMode)

        // Delete is enabled only when the kitchen exists and controllablePiece is true; a null
        // kitchen disables it.
        when {
            kitchen?.controllablePiece == true -> {
                setEnableControllable()
            }
            else -> {
                setDisableControllable()
            }
        }
    }

    private fun showHistoryDate(history: History) {

        // A missing createdAt falls back to the current time.
        var date = Date()
        history.createdAt?.let {
            date = Date(it)
        }

        val strDate: String
        // The pattern comes from valueToDisplayDDMMYY on the timestamp. If building or applying
        // the format throws, the date is hidden instead.
        try {
            val sdf = SimpleDateFormat(
                date.time.valueToDisplayDDMMYY()
            )
            strDate = sdf.format(date)
        } catch (e: Throwable) {
            binding.historyDate.visibility = View.GONE
            return
        }

        binding.historyDate.text = strDate
        binding.historyDate.visibility = View.VISIBLE
    }

    private fun setEnableControllable() {
        binding.delete.isEnabled = true
        binding.delete.alpha = 1f
    }

    private fun setDisableControllable() {
        binding.delete.isEnabled = false
        // A disabled delete button stays visible but is dimmed to 40% opacity.
        binding.delete.alpha = 0.4f
    }

    private fun configureView(
        history: History,
        todayShoppingMode: Boolean
    ) {

        // The recipe line is filled only when recipe, quantity and unit are all set. Otherwise
        // both texts are cleared and the visibility of each view is left as it was.
        if (history.recipeNewSys != null && history.quantity != null && history.unit != null) {
            binding.historyInfo.text = binding.historyInfo.context.getString(R.string.to_buy_for) + " " + history.recipeNewSys?.name

            binding.delete.contentDescription = String.format(
                binding.delete.context.getString(
                    R.string.label_shopping_item_card_delete_history_icon
                ), history.recipeNewSys?.name
            )

            // Exactly 0.0 hides the weight; any other value, such as 1.5, is converted for
            // display.
            if (history.quantity == 0.0) {
                binding.weightVolume.text = ""
                binding.weightVolume.visibility = View.GONE
            } else {
                binding.weightVolume.visibility = View.VISIBLE
                binding.weightVolume.text = ConvertWeight.showVauleBaseOnMetricSystemAndType(
                    KitchenType.INGREDIENT,
                    history.quantity!!,
                    history.unit!!,
                    binding.weightVolume.context
                )
            }
        } else {
            binding.historyInfo.text = ""
            binding.weightVolume.text = ""
        }

        // INVISIBLE keeps the button's space in the layout, so the row does not reflow in
        // today-shopping mode.
        if (todayShoppingMode) {
            binding.delete.visibility = View.INVISIBLE
        } else {
            binding.delete.visibility = View.VISIBLE
        }
    }
}
