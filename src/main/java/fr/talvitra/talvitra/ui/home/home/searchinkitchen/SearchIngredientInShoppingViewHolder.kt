/*
 * Fills one row from a Kitchen model, reusing the kitchen search layout but hiding its brand and
 * expiry views. bind wires the row tap and sets the name, image and pieces control from the item
 * passed in. It then sets both extra views to GONE. No item is stored on the holder.
 */
package fr.talvitra.talvitra.ui.home.home.searchinkitchen

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SearchIngredientInKitchenItemBinding
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class SearchIngredientInShoppingViewHolder(override val containerView:View,
                                           val spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface?) :
	RecyclerView.ViewHolder(containerView),
	LayoutContainer
{
	// Created once per holder and reused on every bind.
	private val binding = SearchIngredientInKitchenItemBinding.bind(containerView)

	fun bind(kitchenItem:Kitchen,
	         clickListener:() -> Unit)
	{
		binding.mainRow.setSafeOnClickListener { clickListener() }

		configureView(kitchenItem)

		binding.brandName.visibility = View.GONE

		binding.expiredDate.visibility = View.GONE
	}

	private fun configureView(kitchenItem:Kitchen)
	{
		binding.itemName.text = kitchenItem.name

		val options = RequestOptions().centerCrop()
			.placeholder(R.drawable.default_image)
			.error(R.drawable.default_image)

		// The image comes from the ingredient's photo URL first, then from the product's display
		// image. Each null check comes just before its !! call, so that call finds a non-null
		// value.
		if (kitchenItem.ingredient != null)
			Glide.with(binding.kitchenImage)
				.load(kitchenItem.ingredient!!.getImageURLForIngredientPhoto())
				.apply(options)
				.into(binding.kitchenImage)
		else if (kitchenItem.product != null)
			Glide.with(binding.kitchenImage)
				.load(kitchenItem.product!!.displayImage)
				.apply(options)
				.into(binding.kitchenImage)
		else
			Glide.with(binding.kitchenImage)
				.load("")
				.apply(options)
				.into(binding.kitchenImage)

		// Text is still set here, although bind hides this view afterwards.
		binding.brandName.text = kitchenItem.defaultStorage?.name

		binding.spiecesManagement.allowShowSpeacesInText()
		binding.spiecesManagement.showDataBaseOnKitchen(kitchenItem)
		binding.spiecesManagement.setDefaultState(spiecesManagementViewInterface)

		// Either way, the control state is set on every bind and follows only this item's flag.
		if (kitchenItem.controllablePiece)
			binding.spiecesManagement.setEnableControllable()
		else
			binding.spiecesManagement.setDisableControllable()
	}
}
