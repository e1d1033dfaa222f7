/*
 * Fills one grid card from a KitchenV2 record and turns the card's clicks into
 * KitchenCollectionItemTracking callbacks. bind sets up the listeners and the nutri-score badge,
 * then calls configureView for the fill shadow, name, selection look, expiry line, type icon,
 * image and pieces control. RecyclerView reuses holders, so each branch sets both the shown and
 * the hidden state of a view, and nothing from the previous item carries over.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.KitchenItemBinding
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

/**
 * The interface may be null and is handed to the pieces control on every bind.
 */
class KitchenGridCollectionViewHolder(override val containerView: View,
                                      var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface?
                                   ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

	private val binding = KitchenItemBinding.bind(containerView)

	fun bind(
			kitchenItem: KitchenV2,
			clickListener: ((KitchenCollectionItemTracking) -> Unit)?,
			longClickListener: ((KitchenCollectionItemTracking) -> Unit)?,
			checkBoxClickListener: ((KitchenCollectionItemTracking) -> Unit)?,
			showNutiScore: Boolean,
	) {
		// Returning false leaves touches unconsumed, so they go on to the normal click handling.
		binding.itemKitchen.setOnTouchListener { view, motionEvent -> return@setOnTouchListener false }
		binding.mainRow.setSafeOnClickListener {
			// adapterPosition is read when the click happens, not at bind time, so it follows
			// later moves of the item.
			clickListener?.invoke(KitchenCollectionItemTracking(binding.itemKitchen, adapterPosition, kitchenItem))
		}
		binding.mainRow.setOnLongClickListener {
			// The checkbox is ticked before the listener runs, so the card looks selected at once.
			binding.iconSelection.isChecked = true
			longClickListener?.invoke(KitchenCollectionItemTracking(binding.itemKitchen, adapterPosition, kitchenItem))
			true
		}
		// The selection cover is shown only on selected cards, and it takes a long press the same
		// way as the card does.
		binding.coverSelection.setOnLongClickListener {
			binding.iconSelection.isChecked = true
			longClickListener?.invoke(KitchenCollectionItemTracking(binding.itemKitchen, adapterPosition, kitchenItem))
			true
		}
		binding.iconSelection.setOnClickListener {
			checkBoxClickListener?.invoke(KitchenCollectionItemTracking(binding.itemKitchen, adapterPosition, kitchenItem))
		}

		// The badge appears only for product records while showNutiScore is on.
		if (kitchenItem.kitchen_record_type == "product" && showNutiScore) {
			binding.scoreColor.visibility = View.VISIBLE
			// With no score from either source, the badge turns gray and shows a question mark.
			if (kitchenItem.nutriscore_imported == null && kitchenItem.nutriscore_calculated == null) {
				binding.scoreColor.setBackgroundResource(R.drawable.nutri_score_indicator_gray)
				binding.scoreColor.text = "?"
			} else {
				binding.scoreColor.text = " "
				// The imported score wins; the !! cannot throw because the test above ruled out
				// both scores being null.
				val nutriscore = kitchenItem.nutriscore_imported ?: kitchenItem.nutriscore_calculated!!
				// Examples: a score of 3 gets the happy icon, 7 gets neutral and 12 gets sad.
				if (nutriscore <= 3) {
					binding.scoreColor.setBackgroundResource(R.drawable.ic_nutriscore_happy)
				} else if (nutriscore > 3 && nutriscore <= 10) {
					binding.scoreColor.setBackgroundResource(R.drawable.ic_nutriscore_neutral)
				} else if (nutriscore > 10) {
					binding.scoreColor.setBackgroundResource(R.drawable.ic_nutriscore_sad)
				}
			}
		} else {
			binding.scoreColor.visibility = View.GONE
		}
		configureView(kitchenItem)
	}

	private fun configureView(kitchenItem: KitchenV2) {
//        set some shadow helper trick
		if (kitchenItem.pieces != null && kitchenItem.pieces == 1 && (kitchenItem.filling ?: 1.0) < 0.98) {
			binding.vFlKitchenItemShadow.visibility = View.VISIBLE
			val realHeight = binding.kitchenImage.height
			// Before layout the image height is 0, so a third of the screen width minus 10 px is
			// used instead; a 1080 px wide screen gives 350.
			val height = if (realHeight == 0) (Resources.getSystem().displayMetrics.widthPixels / 3 - 10) else realHeight  // somehow kitchenImage becomes zero-size, that does not allow use .height as representative for drawingHeight
			// The shadow height is the empty share of the image: a filling of 0.25 at 300 px gives
			// 225 px.
			binding.vKitchenItemShadow.layoutParams.height = ((1 - (kitchenItem.filling ?: 1.0)) * height).toInt()
			binding.vKitchenItemShadow.requestLayout()
		} else {
			binding.vFlKitchenItemShadow.visibility = View.GONE
		}

		binding.itemName.text = kitchenItem.kitchen_record_name
		binding.iconSelection.contentDescription = String.format(binding.iconSelection.context.getString(R.string.checkbox_on_a_card), kitchenItem.kitchen_record_name)
		// The elevation is animated up for selected cards and back down otherwise, on every bind.
		if (kitchenItem.selected) {
			val zAnim = ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked))
			zAnim.start()
			binding.iconSelection.isChecked = true
			binding.coverSelection.visibility = View.VISIBLE
		} else {
			binding.iconSelection.isChecked = false
			binding.coverSelection.visibility = View.GONE
			val zAnim = ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal))
			zAnim.start()
		}

		if (kitchenItem.expiryDate != null) {
			binding.expiredDate.visibility = View.VISIBLE
            AppUtils.showExpiredDate(kitchenItem, binding.expiredDate)
		} else {

			binding.expiredDate.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(binding.expiredDate.context, R.drawable.ic_clock_warning_kitchen_12px), null, null, null
			)
			binding.expiredDate.setTextColor(Color.parseColor("#DB4437"))
			binding.expiredDate.text = "0"+binding.expiredDate.context.getString(R.string.days_of_expiry)
			// INVISIBLE keeps the line's space, so cards without a date keep the same layout even
			// though the text and icon are set.
			binding.expiredDate.visibility = View.INVISIBLE
		}

		// Products without an associated ingredient get the chain icon, and every other record
		// gets the restaurant icon.
		if (kitchenItem.isProductType()
				&& kitchenItem.associated_ingredient_id ==null) {
			Glide.with(binding.chainProduct.context).load(R.drawable.ic_chain_16px).into(binding.chainProduct)
		} else {
			Glide.with(binding.chainProduct.context).load(R.drawable.ic_baseline_restaurant_16px).into(binding.chainProduct)
		}

		// The default image shows while the image loads and also when loading fails.
		val requestOptions = RequestOptions()
				.centerCrop()
				.placeholder(R.drawable.default_image)
				.error(R.drawable.default_image)
		Glide.with(binding.kitchenImage)
				.load(kitchenItem.imageUrl)
				.apply(requestOptions)
				.into(binding.kitchenImage)

		// The pieces control is reset with the holder's interface, then enabled only for
		// controllable pieces.
		binding.spiecesManagement.allowShowSpeacesInText()
		binding.spiecesManagement.showDataBaseOnKitchen(kitchenItem)
		binding.spiecesManagement.setDefaultState(spiecesManagementViewInterface)
		if (kitchenItem.controllablePiece)
			binding.spiecesManagement.setEnableControllable()
		else
			binding.spiecesManagement.setDisableControllable()
	}
}
