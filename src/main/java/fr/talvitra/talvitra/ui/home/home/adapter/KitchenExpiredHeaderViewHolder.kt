/*
 * Backs the header row and passes every checked-state change of its switch to the callback that
 * ExpiredProductsAdapter supplies.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.databinding.KitchenItemExpiredHeaderBinding

import kotlinx.android.extensions.LayoutContainer

class KitchenExpiredHeaderViewHolder(
    override val containerView: View,
    var onSwitchValueChanged: (Boolean) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = KitchenItemExpiredHeaderBinding.bind(containerView)

    /**
     * Each bind sets a fresh listener on the switch and replaces any earlier one, so one toggle
     * reports isChecked only once.
     */
    fun bind(item: ExpiredAlertHeader) {
        binding.vExpiringSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchValueChanged.invoke(isChecked)
        }
    }
}
