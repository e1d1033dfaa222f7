/*
 * Binds one KitchenV2 record to a kitchen_item card for a Groupie adapter. Clicks on the row or
 * its checkbox are passed to the optional callbacks, wrapped in a KitchenCollectionItemTracking
 * that holds the card view, the bound position and the record. Each bind sets the selection look,
 * nutri-score badge, expiry text, link icon, image, piece controls and a fill shadow from the
 * record. Diffing matches rows by record id, and rebinds when any compared display field changes.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.KitchenItemBinding
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionItemTracking
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class PrioritisationItem(
    val kitchenItem: KitchenV2,
    val clickListener: ((item: KitchenCollectionItemTracking) -> Unit)?,
    val spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface,
    val checkBoxClickListener: ((item: KitchenCollectionItemTracking) -> Unit)? = null,
    private val showNutriScore: Boolean,
) : Item<GroupieViewHolder>() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        val binding = KitchenItemBinding.bind(itemView)

        // Returning false leaves the touch unconsumed, so the row's click handling still receives
        // it.
        binding.itemKitchen.setOnTouchListener { v, event ->
            false
        }

        // The position is captured at bind time, so the callback reports the position from the
        // last bind.
        binding.mainRow.setSafeOnClickListener {
            clickListener?.invoke(
                KitchenCollectionItemTracking(
                    binding.itemKitchen,
                    position,
                    kitchenItem
                )
            )
        }

        binding.iconSelection.setOnClickListener {
            checkBoxClickListener?.invoke(
                KitchenCollectionItemTracking(
                    binding.itemKitchen,
                    position,
                    kitchenItem
                )
            )
        }

        binding.itemName.text = kitchenItem.kitchen_record_name
        binding.iconSelection.contentDescription =
            String.format(
                binding.iconSelection.context.getString(R.string.checkbox_on_a_card),
                kitchenItem.kitchen_record_name
            )

        // Both branches start an elevation animation on every bind. A selected card animates from
        // normal to checked elevation and shows the cover; an unselected card does the reverse and
        // hides the cover.
        if (kitchenItem.selected) {
            val valueFromV = binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            val valueToV = binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)

            val cardElevationAnimator =
                ObjectAnimator.ofFloat(binding.mainRow, "cardElevation", valueFromV, valueToV)
            cardElevationAnimator.start()
            binding.iconSelection.isChecked = true
            binding.coverSelection.visibility = View.VISIBLE
        } else {
            binding.iconSelection.isChecked = false
            binding.coverSelection.visibility = View.GONE
            val valueFromV = binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
            val valueToV = binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            val cardElevationAnimator =
                ObjectAnimator.ofFloat(binding.mainRow, "cardElevation", valueFromV, valueToV)
            cardElevationAnimator.start()
        }

        // The badge appears only for "product" records when showNutriScore is set. The imported
        // score wins over the calculated one. A score of 3 or less is happy, above 3 up to 10 is
        // neutral, and above 10 is sad. For example, imported null and calculated 7 gives neutral;
        // both null gives a gray "?" badge.
        if (kitchenItem.kitchen_record_type == "product" && showNutriScore) {
            binding.scoreColor.visibility = View.VISIBLE
            if (kitchenItem.nutriscore_imported == null && kitchenItem.nutriscore_calculated == null) {
                binding.scoreColor.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
                binding.scoreColor.text = "?"
            } else {
                binding.scoreColor.text = " "
                val nutriScore =
                    if (kitchenItem.nutriscore_imported != null) kitchenItem.nutriscore_imported!! else kitchenItem.nutriscore_calculated!!
                if (nutriScore <= 3) {
                    binding.scoreColor.setBackgroundResource(R.drawable.ic_nutriscore_happy)
                } else if (nutriScore > 3 && nutriScore <= 10) {
                    binding.scoreColor.setBackgroundResource(R.drawable.ic_nutriscore_neutral)
                } else if (nutriScore > 10) {
                    binding.scoreColor.setBackgroundResource(R.drawable.ic_nutriscore_sad)
                }
            }
        } else {
            binding.scoreColor.visibility = View.GONE
        }

        if (kitchenItem.expiryDate != null) {
            binding.expiredDate.visibility = View.VISIBLE
            AppUtils.showExpiredDate(kitchenItem, binding.expiredDate)
        } else {
            // Without an expiry date the view is still filled and then made INVISIBLE, not GONE,
            // so it keeps its space in the card layout.
            binding.expiredDate.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    binding.expiredDate.context,
                    R.drawable.ic_clock_warning_kitchen_12px
                ),
                null,
                null,
                null,
            )
            binding.expiredDate.setTextColor(Color.parseColor("#DB4437"))
            binding.expiredDate.text = "0" + binding.expiredDate.context.getString(R.string.days_of_expiry)
            binding.expiredDate.visibility = View.INVISIBLE
        }


        // Products with no associated_ingredient_id get the chain icon; every other record gets
        // the restaurant icon.
        if (kitchenItem.isProductType() && kitchenItem.associated_ingredient_id == null) {
            Glide.with(itemView.context)
                .load(R.drawable.ic_chain_16px)
                .into(binding.chainProduct)
        } else {
            Glide.with(itemView.context)
                .load(R.drawable.ic_baseline_restaurant_16px)
                .into(binding.chainProduct)
        }
        // The same default image serves as placeholder and error image, so a failed load also
        // shows the default.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
        Glide
            .with(binding.kitchenImage)
            .load(kitchenItem.imageUrl)
            .apply(options)
            .into(binding.kitchenImage)

        binding.spiecesManagement.allowShowSpeacesInText()
        binding.spiecesManagement.showDataBaseOnKitchen(kitchenItem)
        binding.spiecesManagement.setDefaultState(spiecesManagementViewInterface)

        // The piece controls are enabled or disabled according to the record's controllablePiece
        // flag.
        if (kitchenItem.controllablePiece) {
            binding.spiecesManagement.setEnableControllable()
        } else {
            binding.spiecesManagement.setDisableControllable()
        }

        // The shadow shows only for exactly one piece with filling below 0.98; a null filling
        // counts as 1.0 and hides it. Its height is (1 − filling) × card width. For example,
        // filling 0.25 on a 300 px card gives 225 px.
        if (kitchenItem.pieces != null && kitchenItem.pieces == 1 && (kitchenItem.filling ?: 1.0) < 0.98) {
            binding.vFlKitchenItemShadow.visibility = View.VISIBLE
            // Before layout the card width is 0, so a third of the screen width minus 10 is used
            // instead; on a 1080 px screen that is 350.
            val itemCardWidth = if (itemView.width == 0) {
                (Resources.getSystem().displayMetrics.widthPixels / 3) - 10 // Conservative value
            } else (itemView.width)
            binding.vKitchenItemShadow.layoutParams.height =
                ((1.0f -(kitchenItem.filling ?: 1.0)) * itemCardWidth).toInt()
            binding.vKitchenItemShadow.requestLayout()
        } else {
            binding.vFlKitchenItemShadow.visibility = View.GONE
        }
    }

    override fun getLayout(): Int = R.layout.kitchen_item

    /**
     * Identity depends only on the record id, so a changed record with the same id is updated in
     * place rather than replaced.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        if(other !is PrioritisationItem) {
            return false
        }

        return other.kitchenItem.id == kitchenItem.id
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        if(other !is PrioritisationItem) {
            return false
        }

        // Only the listed fields and showNutriScore trigger a rebind. Changes to other fields,
        // such as the name or controllablePiece, leave the shown row unchanged until it is rebound
        // for another reason.
        return other.kitchenItem.id == kitchenItem.id
                && other.kitchenItem.pieces == kitchenItem.pieces
                && other.kitchenItem.filling == kitchenItem.filling
                && other.kitchenItem.selected == kitchenItem.selected
                && other.kitchenItem.imageUrl == kitchenItem.imageUrl
                && other.kitchenItem.ingredient_default_weight == kitchenItem.ingredient_default_weight
                && other.kitchenItem.ingredient_default_weight_us == kitchenItem.ingredient_default_weight_us
                && other.kitchenItem.unit == kitchenItem.unit
                && other.kitchenItem.ingredient_base_unit_us == kitchenItem.ingredient_base_unit_us
                && other.kitchenItem.ingredient_base_unit == kitchenItem.ingredient_base_unit
                && other.kitchenItem.expiryDate == kitchenItem.expiryDate
                && other.kitchenItem.nutriscore_imported == kitchenItem.nutriscore_imported
                && other.kitchenItem.nutriscore_calculated == kitchenItem.nutriscore_calculated
                && other.kitchenItem.quantity == kitchenItem.quantity
                && other.showNutriScore == showNutriScore;
    }

    /**
     * The item takes a single span whatever the grid's span count.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 1
    }
}
