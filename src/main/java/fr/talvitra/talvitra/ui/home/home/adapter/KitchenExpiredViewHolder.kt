/*
 * Fills one recycler row for an expired kitchen item. bind stores the item and wires both the card
 * and its checkbox to report the row position and item through onItemSelectionChanged.
 * configureView then writes the name, selection state, image, piece text, expiry date and a total
 * weight. The weight text depends on whether the item is an ingredient or a product and, for
 * ingredients, on the profile's imperial setting. The selected flag is owned by the caller; the
 * holder only reflects it and reports clicks.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.KitchenItemExpiredBinding
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.ConvertWeight
import fr.talvitra.talvitra.utils.numberFormatedToString
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

import kotlin.math.abs

class KitchenExpiredViewHolder(override val containerView: View, var onItemSelectionChanged: (Int, KitchenV2) -> Unit) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    private val binding = KitchenItemExpiredBinding.bind(containerView)
    /**
     * Set in bind before configureView runs, so every private helper here can read it without a
     * null check.
     */
    private lateinit var kitchenItem: KitchenV2

    fun bind(item: ExpiredAlertProduct) {
        kitchenItem = item.data
        // The listeners read kitchenItem and adapterPosition when clicked, so after a rebind they
        // report the latest item; adapterPosition is NO_POSITION (-1) while the row is being
        // removed.
        binding.itemKitchen.setSafeOnClickListener {
            onItemSelectionChanged(adapterPosition, kitchenItem)
        }

        binding.iconSelection.setOnClickListener {
            onItemSelectionChanged(adapterPosition, kitchenItem)
        }

        configureView()
    }


    private fun configureView() {
        binding.itemName.text = kitchenItem.kitchen_record_name
        binding.iconSelection.contentDescription = String.format(
            binding.iconSelection.context.getString(R.string.checkbox_on_a_card),
            kitchenItem.kitchen_record_name
        )

        // Both branches assign state because recycled views keep whatever the previous item set.
        if (kitchenItem.selected) {
            binding.iconSelection.isChecked = true
            binding.coverSelection.visibility = View.VISIBLE
        } else {
            binding.iconSelection.isChecked = false
            binding.coverSelection.visibility = View.GONE
        }

        // Placeholder and error share default_image, so a null or failing imageUrl still shows a
        // picture.
        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)

        Glide.with(binding.kitchenImage.context).load(kitchenItem.imageUrl)
            .apply(options)
            .into(binding.kitchenImage)

        binding.spieces.text = getSpicesText(kitchenItem.filling, kitchenItem.pieces)

        AppUtils.showExpiredDate(kitchenItem, binding.expiredDate)
        setupDefaultWeight()

    }

    /**
     * Total weight rule: with more than one piece it is default weight × pieces; with exactly one
     * it is weight × filling, or × 1 when filling is null. Example: a metric ingredient weighing
     * 200 with 3 pieces passes 600 to ConvertWeight, and 1 piece with filling 0.25 passes 50.
     */
    private fun setupDefaultWeight() {
        val pieces = kitchenItem.pieces
        val filling = kitchenItem.filling
        if (kitchenItem.isIngredientType()) {
            // A null user matches neither isImperial comparison, so it falls through to "-".
            if (ProfileFragment.user?.isImperial() == true && kitchenItem.ingredient_default_weight_us != null) {
                if (pieces == null || pieces < 1) {
                    binding.defaultWeight.text = "-"
                    return
                }
                // The imperial path formats the number itself and appends ingredient_base_unit_us,
                // rather than going through ConvertWeight.
                if (pieces > 1) {
                    binding.defaultWeight.text = numberFormatedToString(
                        abs(
                            kitchenItem.ingredient_default_weight_us!! * pieces
                        )
                    ) + kitchenItem.ingredient_base_unit_us
                } else {
                    binding.defaultWeight.text = numberFormatedToString(
                        abs(
                            kitchenItem.ingredient_default_weight_us!! * (filling ?: 1.0)
                        )
                    ) + kitchenItem.ingredient_base_unit_us
                }
            } else if (ProfileFragment.user?.isImperial() == false && kitchenItem.ingredient_default_weight != null) {
                if (pieces == null || pieces < 1) {
                    binding.defaultWeight.text = "-"
                    return
                }
                // A metric weight without a base unit cannot be converted, so "-" is shown
                // instead.
                if (kitchenItem.ingredient_base_unit != null) {
                    binding.defaultWeight.text =
                        ConvertWeight.showVauleBaseOnMetricSystemAndType(
                            KitchenType.INGREDIENT,
                            if (pieces > 1) {
                                kitchenItem.ingredient_default_weight!! * pieces
                            } else {
                                kitchenItem.ingredient_default_weight!! * (filling ?: 1.0)
                            },
                            kitchenItem.ingredient_base_unit!!,
                            containerView.context
                        )
                } else {
                    binding.defaultWeight.text = "-"
                }
            } else {
                binding.defaultWeight.text = "-"
            }
        } else if (kitchenItem.isProductType()) {
            val quantity = kitchenItem.quantity
            // Products need a quantity and at least one piece; a product of zero, such as quantity
            // 0, also shows "-".
            if (quantity != null && pieces != null && pieces >= 1) {
                if (quantity * pieces != 0.0) {
                    if (kitchenItem.unit != null) {
                        binding.defaultWeight.text =
                            ConvertWeight.showVauleBaseOnMetricSystemAndType(
                                KitchenType.PRODUCT,
                                if (pieces > 1) {
                                    quantity * pieces
                                } else {
                                    quantity * (filling ?: 1.0)
                                },
                                kitchenItem.unit!!,
                                containerView.context
                            )
                    } else {
                        binding.defaultWeight.text = "-"
                    }
                } else {
                    binding.defaultWeight.text = "-"
                }
            } else {
                binding.defaultWeight.text = "-"
            }
        }
    }

    /**
     * Piece text: null or 0 gives "-". Exactly one piece with a filling strictly between 0 and 1
     * gives a truncated percentage, e.g. 0.333 → "33%". Any other count prints as is, e.g. 2 →
     * "2".
     */
    private fun getSpicesText(filling: Double?, spiecesValue: Int?): String {
        if (spiecesValue == null || spiecesValue == 0) {
            return "-"
        }

        if (spiecesValue == 1) {
            if (filling != null && filling > 0 && filling < 1) {
                return (filling * 100).toInt().toString() + "%"
            }
        }

        return "" + spiecesValue
    }
}
