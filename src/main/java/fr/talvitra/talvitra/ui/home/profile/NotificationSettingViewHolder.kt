/*
 * Binds one notification setting to a row, showing the name from descriptionFe and a switch that
 * is on only when status equals 1; a null status shows as off. Toggling the switch writes 1 or 0
 * back into the bound item and reports the row's position.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.api.services.KPNotification
import fr.talvitra.talvitra.databinding.NotificationSettingItemBinding

import kotlinx.android.extensions.LayoutContainer

class NotificationSettingViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val binding = NotificationSettingItemBinding.bind(containerView)
    private lateinit var kitchenItem: KPNotification
    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var clickOnHeaderListener: ((Int) -> Unit)? = null


    fun bind(
        kitchenItem: KPNotification,
        clickListener: ((Int) -> Unit)?,
        longClickListener: ((Int) -> Unit)?,
        clickOnHeaderListener: ((Int) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.clickOnHeaderListener = clickOnHeaderListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem
        // Configure the view
        configureView()
    }

    private fun configureView() {
        binding.notificationName.text = kitchenItem.descriptionFe
        // The previous listener is removed before isChecked is set. Otherwise, setting the state
        // on a reused row would fire that listener and write into the item bound earlier.
        binding.notificationStatus.setOnCheckedChangeListener(null)
        binding.notificationStatus.isChecked = kitchenItem.status?.let { it == 1 } ?: let { false }

        binding.notificationStatus.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isChecked) {
                kitchenItem.status = 1
            } else {
                kitchenItem.status = 0
            }
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to a
            // position at that moment.
            clickOnHeaderListener?.invoke(adapterPosition)
        }
    }
}
