/*
 * Draws one substitute card: the ingredient name, a photo loaded with Glide, and a checkbox with a
 * cover overlay that shows selection. bind stores the card and the callbacks, wires the three
 * touch targets, renders the card through configureView, and then sets the card's width from
 * gridType. Tapping the card calls the click callback. A long press on the card or a tap on the
 * checkbox calls the long-click callback. Both send ParentChildTracking(parentPosition,
 * adapterPosition).
 */
package fr.talvitra.talvitra.ui.home.shopping.substitute

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ShoppingSuggestionItemBinding
import fr.talvitra.talvitra.repository.models.Subtitute

import kotlinx.android.extensions.LayoutContainer

class SubstituteItemViewHolder(override val containerView: View, var gridType: Boolean) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer {


    private val binding = ShoppingSuggestionItemBinding.bind(containerView)
    private lateinit var kitchenItem: Subtitute
    private var clickListener: ((ParentChildTracking) -> Unit)? = null
    private var longClickListener: ((ParentChildTracking) -> Unit)? = null
    fun bind(
        kitchenItem: Subtitute,
        clickListener: ((ParentChildTracking) -> Unit)?,
        longClickListener: ((ParentChildTracking) -> Unit)?, parentPosition: Int
    ) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem
        // adapterPosition is read when the tap happens, not at bind, so it gives the card's
        // current place; parentPosition is fixed by this bind call.
        binding.mainRow.setOnClickListener {
            this@SubstituteItemViewHolder.clickListener?.invoke(
                ParentChildTracking(
                    parentPosition,
                    adapterPosition
                )
            )
        }

        binding.mainRow.setOnLongClickListener {
            this@SubstituteItemViewHolder.longClickListener?.invoke(
                ParentChildTracking(
                    parentPosition,
                    adapterPosition
                )
            )
            // Returning true consumes the long press, so the ordinary click listener does not fire
            // as well.
            return@setOnLongClickListener true
        }

        // The checkbox goes to the long-click callback, so tapping it has the same effect as a
        // long press on the card.
        binding.iconSelection.setOnClickListener {
            this@SubstituteItemViewHolder.longClickListener?.invoke(
                ParentChildTracking(
                    parentPosition,
                    adapterPosition
                )
            )
        }

        configureView()

        // Grid cards fill the parent's width; other cards wrap their content so they sit side by
        // side in the horizontal list.
        if (gridType)
            itemView.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        else
            itemView.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }



    private fun configureView() {


        // If ingredient_info is null, the name is left empty and String.format writes the text
        // null into the checkbox description.
        binding.itemName.text = kitchenItem.ingredient_info?.ingredientName

        binding.iconSelection.contentDescription = String.format(
            binding.iconSelection.context.getString(R.string.checkbox_on_a_card),
            kitchenItem.ingredient_info?.ingredientName
        )


        // Each bind animates the elevation from the other state's value to this state's value, so
        // even an unchanged card replays the rise or fall.
        if (kitchenItem.itemSelected) {
            binding.iconSelection.visibility = View.VISIBLE
            binding.iconSelection.isChecked = true
            binding.coverSelection.visibility = View.VISIBLE

            ObjectAnimator.ofFloat(
                binding.mainRow, "cardElevation", binding.mainRow.context.resources.getDimension(
                    R.dimen.card_elevation_normal
                ), binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
            ).start()

        } else {
            binding.iconSelection.visibility = View.VISIBLE
            binding.iconSelection.isChecked = false
            binding.coverSelection.visibility = View.GONE

            ObjectAnimator.ofFloat(
                binding.mainRow, "cardElevation", binding.mainRow.context.resources.getDimension(
                    R.dimen.card_elevation_checked
                ), binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            ).start()

        }

        // default_image is set as both placeholder and error, so it shows while the photo loads
        // and stays when the URL is null or the load fails.
        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
        Glide.with(binding.kitchenImage).load(kitchenItem.ingredient_info?.getImageURLForIngredientPhoto())
            .apply(options).into(binding.kitchenImage)


    }

}
