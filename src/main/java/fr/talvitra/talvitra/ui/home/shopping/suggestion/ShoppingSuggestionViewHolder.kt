/*
 * Binds one suggestion card. bind first stores the item and callbacks and wires click handlers,
 * then configureView sets the selection look, the label, the name and the image. After that, bind
 * sets the layout params for grid or list and works out the score indicator. The ingredient takes
 * priority over the product for the name and the image, while the score indicator only looks at
 * the product. Handlers read adapterPosition when they fire, so they report the holder's current
 * position even after items were moved.
 */
package fr.talvitra.talvitra.ui.home.shopping.suggestion

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ShoppingSuggestionItemBinding
import fr.talvitra.talvitra.utils.AppUtils

import kotlinx.android.extensions.LayoutContainer

class ShoppingSuggestionViewHolder(
    override val containerView: View, var gridType: Boolean) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var checkBoxClickListener : ((Int) -> Unit)? = null
    private lateinit var kitchenItem: ShoppingSuggestionDataItem

    private val binding : ShoppingSuggestionItemBinding = ShoppingSuggestionItemBinding.bind(containerView)

    fun bind(
            kitchenItem: ShoppingSuggestionDataItem,
            clickListener: ((Int) -> Unit)?,
            longClickListener: ((Int) -> Unit)?,
            checkBoxClickListener: ((Int) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
        this.checkBoxClickListener = checkBoxClickListener
        this.kitchenItem = kitchenItem

        binding.mainRow.setOnClickListener { clickListener?.invoke(adapterPosition) }
        // Returning true consumes the long press, so no plain click fires after it.
        binding.mainRow.setOnLongClickListener { longClickListener?.invoke(adapterPosition)
            true}
        binding.iconSelection.setOnClickListener { checkBoxClickListener?.invoke(adapterPosition) }
        configureView()


        // In grid mode the card fills the row width; otherwise it wraps its content.
        if (gridType) {
            itemView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        } else {
            itemView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        // The indicator starts hidden and is shown only when the item's product has a score and
        // the setting is on.
        binding.scoreShoppingIndicator.visibility = View.GONE
        if (kitchenItem.product != null) {
            if (AppUtils.getShowNutriscore(itemView.context)) {
                if (kitchenItem.product!!.nutriscore_imported != null || kitchenItem.product!!.nutriscore_calculated != null) {
                    binding.scoreShoppingIndicator.visibility = View.VISIBLE
                    val score: Double
                    // The imported score wins when both are present; the calculated one is used
                    // only when the imported one is null.
                    score =
                            if (kitchenItem.product!!.nutriscore_imported != null) kitchenItem.product!!.nutriscore_imported!!
                            else kitchenItem.product!!.nutriscore_calculated!!
                    // Bands: a score of 3 or less, such as 2.5, gets the happy icon. A score above
                    // 3 up to 10, such as 7, gets neutral. A score above 10, such as 12, gets sad.
                    if (score <= 3)
                        binding.scoreShoppingIndicator.setBackgroundResource(R.drawable.ic_nutriscore_happy)
                    else if (score > 3 && score <= 10)
                        binding.scoreShoppingIndicator.setBackgroundResource(R.drawable.ic_nutriscore_neutral)
                    else if (score > 10)
                        binding.scoreShoppingIndicator.setBackgroundResource(R.drawable.ic_nutriscore_sad)
                } else {
                    binding.scoreShoppingIndicator.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Selected cards show a checked box and the cover, and their elevation animates from normal to
     * checked; unselected cards reverse both. The animation runs on every bind, even when the
     * state did not change.
     */
    private fun configureView() {
        if (kitchenItem.selected) {
            binding.iconSelection.visibility = View.VISIBLE
            binding.iconSelection.isChecked = true
            binding.coverSelection.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(
                binding.mainRow, "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
            ).start()
        } else {
            binding.iconSelection.visibility = View.VISIBLE
            binding.coverSelection.visibility = View.GONE
            binding.iconSelection.isChecked = false

            ObjectAnimator.ofFloat(
                binding.mainRow, "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            ).start()
        }
        val ingredient = kitchenItem.ingredient
        // Only the exact type "popular" picks the frequently used label; any other value, null
        // included, picks frequently bought.
        if(kitchenItem.type.equals("popular")){
            binding.typeSuggestion.text = String.format(binding.iconSelection.context.getString(R.string.frequently_used))
        } else {
            binding.typeSuggestion.text = String.format(binding.iconSelection.context.getString(R.string.frequently_bought))
        }
        // When there is neither an ingredient nor a product, the name, description and image are
        // not touched and keep what an earlier bind of this holder set.
        if(null!=ingredient){
            binding.itemName.text = ingredient!!.ingredientName
            // The checkbox description includes the item name so screen readers can tell one
            // card's checkbox from another's.
            binding.iconSelection.contentDescription = String.format(binding.iconSelection.context.getString(R.string.checkbox_on_a_card), ingredient.ingredientName)

            // The default image is shown while loading and again if loading fails; centerCrop
            // fills the square image view.
            val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
            Glide.with(binding.kitchenImage)
                    .load(ingredient!!.getImageURLForIngredientPhoto())
                    .apply(options)
                    .into(binding.kitchenImage as ImageView)
        } else {
            val product = kitchenItem.product
            if(null!=product) {
                binding.itemName.text = product!!.productName
                binding.iconSelection.contentDescription = String.format(binding.iconSelection.context.getString(R.string.checkbox_on_a_card), product.productName)

                val options = RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                Glide.with(binding.kitchenImage)
                        .load(product!!.displayImage)
                        .apply(options)
                        .into(binding.kitchenImage as ImageView)
            }
        }
    }


}
