package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.CookieHeaderBinding

/**
 * The header row above the items of one cooking prioritisation; it shows the prioritisation's name.
 */
class KitchenCookieHeaderViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
    val binding = CookieHeaderBinding.bind(view)

    fun bind(item: KitchenV2) {
        binding.priortizationCookieName.text = item.prioritization_cooking_name ?: item.kitchen_record_name
    }
}
