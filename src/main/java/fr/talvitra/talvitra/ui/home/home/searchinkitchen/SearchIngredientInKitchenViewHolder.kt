/*
 * Fills one search result row from a KitchenV2 item: its name, image, storage name, pieces control
 * and expiry date. bind stores the item and wires the row tap, then runs configureView, which
 * reads that stored item. Last, bind forces the brand and expiry views visible.
 */
package fr.talvitra.talvitra.ui.home.home.searchinkitchen

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.SearchIngredientInKitchenItemBinding
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class SearchIngredientInKitchenViewHolder(override val containerView:View,
                                          var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface?) :
	RecyclerView.ViewHolder(containerView),
	LayoutContainer
{
	private val binding = SearchIngredientInKitchenItemBinding.bind(containerView)
	private lateinit var kitchenItem:KitchenV2

	fun bind(defaultStorage:KitchenV2,
	         clickListener:() -> Unit)
	{
		// Must run before configureView, which reads this lateinit field and would throw if it had
		// never been set.
		kitchenItem = defaultStorage

		binding.mainRow.setSafeOnClickListener { clickListener() }

		configureView()

		binding.brandName.visibility = View.VISIBLE

		binding.expiredDate.visibility = View.VISIBLE
	}

	private fun configureView()
	{
		binding.itemName.text = kitchenItem.kitchen_record_name

		val options = RequestOptions().centerCrop()
			.placeholder(R.drawable.default_image)
			.error(R.drawable.default_image)

		// Ingredient and product items both load imageUrl. The options' placeholder drawable shows
		// while an image loads, and its error drawable shows when loading fails.
		if (kitchenItem.isIngredientType())
			Glide.with(binding.kitchenImage)
				.load(kitchenItem.imageUrl)
				.apply(options)
				.into(binding.kitchenImage)
		else if (kitchenItem.isProductType())
			Glide.with(binding.kitchenImage)
				.load(kitchenItem.imageUrl)
				.apply(options)
				.into(binding.kitchenImage)
		else
			Glide.with(binding.kitchenImage)
				.load("")
				.apply(options)
				.into(binding.kitchenImage)

		binding.brandName.text = kitchenItem.defaultStorage?.name

		binding.spiecesManagement.allowShowSpeacesInText()
		binding.spiecesManagement.showDataBaseOnKitchen(kitchenItem)
		binding.spiecesManagement.setDefaultState(spiecesManagementViewInterface)

		// Both branches set the state, so each bind decides it from controllablePiece alone.
		if (kitchenItem.controllablePiece)
			binding.spiecesManagement.setEnableControllable()
		else
			binding.spiecesManagement.setDisableControllable()

		// AppUtils fills the expiry text from the item; bind makes this view visible after
		// configureView returns.
		AppUtils.showExpiredDate(kitchenItem,binding.expiredDate)
	}
}
