/*
 * Shows one Kitchen item as a selectable suggestion card with its selection state and either the
 * ingredient's or the product's name and image. bind stores the item and both listeners, wires the
 * card and checkbox taps to them, calls configureView and then sizes the row from gridType.
 * configureView reads the lateinit kitchenItem, so it only works after bind has assigned it. Each
 * bind also starts an elevation animation that matches the selection state.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ShoppingSuggestionItemBinding
import fr.talvitra.talvitra.repository.models.Kitchen
import kotlinx.android.extensions.LayoutContainer

/**
 * gridType is a var read on every bind, so changing it only affects rows bound afterwards.
 */
class SmartRecordSuggestionViewHolder(override val containerView: View,
                                      var gridType: Boolean) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private val binding: ShoppingSuggestionItemBinding = ShoppingSuggestionItemBinding.bind(containerView)

    /**
     * Throws UninitializedPropertyAccessException if read before the first bind.
     */
    private lateinit var kitchenItem: Kitchen
    private var clickListener: ((position: Int) -> Unit)? = null
    private var longClickListener: ((position: Int) -> Unit)? = null

    fun bind(kitchenItem: Kitchen,
             clickListener: ((position: Int) -> Unit)?,
             longClickListener: ((position: Int) -> Unit)?) {

        this.clickListener = clickListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem

        // The lambdas read the listener fields and adapterPosition at tap time, not at bind time,
        // so they report the row's current position; this can be RecyclerView.NO_POSITION (-1)
        // while the row is being removed.
        binding.mainRow.setOnClickListener {
            this.clickListener?.invoke(adapterPosition)
        }
        binding.mainRow.setOnLongClickListener {
            this.longClickListener?.invoke(adapterPosition)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }

        // Tapping the checkbox icon calls the long-click listener, so it acts like a long press on
        // the card rather than a plain tap.
        binding.iconSelection.setOnClickListener {
            this.longClickListener?.invoke(adapterPosition)
        }

        configureView()

        // These LinearLayout params replace whatever the parent assigned. A grid cell fills its
        // width, while a list row wraps its content in both directions.
        if (gridType) {
            itemView.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                          ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            itemView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                              ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun configureView() {

        // Selected cards animate cardElevation from the normal to the checked dimension, and
        // unselected cards animate the reverse. The animation runs on every bind, even when the
        // state has not changed.
        if (kitchenItem.selected) {
            binding.iconSelection.visibility = View.VISIBLE
            binding.iconSelection.isChecked = true
            binding.coverSelection.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",
                                   binding.mainRow
                                       .context
                                       .resources
                                       .getDimension(R.dimen.card_elevation_normal),
                                   binding.mainRow
                                       .context
                                       .resources
                                       .getDimension(R.dimen.card_elevation_checked))
                .start()
        } else {
            // The checkbox stays visible in both states; only the cover overlay is hidden for
            // unselected items.
            binding.iconSelection.visibility = View.VISIBLE
            binding.iconSelection.isChecked = false
            binding.coverSelection.visibility = View.GONE

            ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",
                                   binding.mainRow
                                       .context
                                       .resources
                                       .getDimension(R.dimen.card_elevation_checked),
                                   binding.mainRow
                                       .context
                                       .resources
                                       .getDimension(R.dimen.card_elevation_normal))
                .start()
        }

        // An ingredient takes priority over a product. When both are null, the name, description
        // and image are left as the recycled view last showed them.
        if (kitchenItem.ingredient != null) {
            binding.itemName.text = kitchenItem.ingredient?.ingredientName
            // The checkbox_on_a_card format string receives the name, so screen readers announce
            // which card the checkbox belongs to.
            binding.iconSelection.contentDescription = String.format(binding.iconSelection.context.getString(R.string.checkbox_on_a_card), kitchenItem.ingredient?.ingredientName)

            // default_image is shown while loading and also replaces a failed load.
            val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

            // Glide.with(view) ties the request to the view's lifecycle, and into() replaces any
            // earlier request on the same ImageView.
            Glide.with(binding.kitchenImage)
                .load(kitchenItem.ingredient?.getImageURLForIngredientPhoto())
                .apply(options)
                .into(binding.kitchenImage)
        } else if (kitchenItem.product != null) {
            binding.itemName.text = kitchenItem.product?.productName
            binding.iconSelection.contentDescription = String.format(binding.iconSelection.context.getString(R.string.checkbox_on_a_card), kitchenItem.product?.productName)

            val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)

            Glide.with(binding.kitchenImage)
                .load(kitchenItem.product?.displayImage)
                .apply(options)
                .into(binding.kitchenImage)
        }
    }
}
