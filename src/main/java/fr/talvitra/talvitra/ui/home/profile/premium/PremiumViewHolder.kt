/*
 * Fills one premium package row. It shows the type, formatted price and promotion percentage. It
 * also shows a month count with a unit word, or a lifetime label, picked from numberOfMonth.
 */
package fr.talvitra.talvitra.ui.home.profile.premium

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.PremiumPackageItemBinding
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class PremiumViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private val binding = PremiumPackageItemBinding.bind(containerView)
    fun bind(item: PremiumPackage, clickListener: ((Int) -> Unit)?) {
        with(binding) {
            mainRow.setSafeOnClickListener {
                // The position is read when the click happens, not when the row is bound.
                clickListener?.invoke(adapterPosition)
            }
            premiumType.text = item.premiumType
            pricePackage.text =
                pricePackage.context.getString(R.string.price_package_format).format(item.priceText)
            // The percent sign is added here, so promotionPercent holds only the number: "20"
            // fills the format with "20%".
            promoteRate.text = promoteRate.context.getString(R.string.promote_rate_format)
                .format(item.promotionPercent + "%")
            // -1 shows the family lifetime label and 0 the plain lifetime label, both with a dash
            // as the unit. For example 12 shows "12" with the plural word. 1, and any negative
            // value other than -1, shows the singular word.
            if (item.numberOfMonth == -1) {
                monthAMountInPackage.text =
                    monthTextPlural.context.getString(R.string.lifetime_family)
                monthTextPlural.text = "-"
            } else if (item.numberOfMonth == 0) {
                monthAMountInPackage.text =
                    monthTextPlural.context.getString(R.string.lifetime)
                monthTextPlural.text = "-"
            } else if (item.numberOfMonth > 1) {
                monthAMountInPackage.text = item.numberOfMonth.toString()
                monthTextPlural.text = monthTextPlural.context.getString(R.string.months)
            } else {
                monthAMountInPackage.text = item.numberOfMonth.toString()
                monthTextPlural.text = monthTextPlural.context.getString(R.string.month)
            }
        }
    }
}
