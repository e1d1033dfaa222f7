/*
 * Shows one ingredient card. bind stores the newest long-press and checkbox callbacks in fields
 * and wires the card and checkbox to them. It then saves the ingredient and calls configureView,
 * which fills in the name, accessibility text, selection state and photo. The selected flag drives
 * the checkbox, the cover overlay and an elevation animation together. typeGrid decides whether
 * each bind gives the row full or content width.
 */
package fr.talvitra.talvitra.ui.home.home.kitchensuggestion

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.KitchenSuggestionItemBinding
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

/**
 * View holder for kitchen suggestion list
 * */
class KitchenSuggestionViewHolder(override val containerView: View, var typeGrid: Boolean) :

        RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding: KitchenSuggestionItemBinding = KitchenSuggestionItemBinding.bind(containerView)
    private lateinit var kitchenItem: Ingredient
    /**
     * Kept in fields so the handlers set in bind always call whatever the latest bind supplied;
     * null makes the gesture do nothing.
     */
    private var longClickListener: ((Int) -> Unit)? = null
    private var checkBoxClickListener: ((Int) -> Unit)? = null

    /**
     * On binding the data to UI
     * on long press item
     * @param kitchenItem
     * @param clickListener
     * @param longClickListener
     * @param checkBoxClickListener
     */
    fun bind(
            kitchenItem: Ingredient,
            clickListener: ((Int) -> Unit),
            longClickListener: ((Int) -> Unit)?,
            checkBoxClickListener: ((Int) -> Unit)?) {
        this.longClickListener = longClickListener
        this.checkBoxClickListener = checkBoxClickListener

        // Returning true consumes the long press, so the plain click handler does not fire after
        // it.
        binding.mainRow.setOnLongClickListener() {
            if (this.longClickListener != null)
                // adapterPosition is read when the press happens, not at bind time, so it reflects
                // the row's current place in the adapter.
                this.longClickListener!!.invoke(adapterPosition)

            true
        }
        binding.mainRow.setSafeOnClickListener {
            clickListener.invoke(adapterPosition)
        }
        binding.iconSelection.setOnClickListener {
            if (this.checkBoxClickListener != null)
                this.checkBoxClickListener!!.invoke(adapterPosition)
        }


        // Must be set before configureView, which reads this lateinit field and would throw if it
        // were still unset.
        this.kitchenItem = kitchenItem
        configureView()

        //Layout style as per list or grid format
        if (this.typeGrid) {
            // The params are replaced on every bind, so a recycled view always ends up with the
            // width that matches this holder's typeGrid.
            itemView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            itemView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Updating the item name and icon
     * */
    private fun configureView() {
        binding.itemName.text = kitchenItem.ingredientName
        // The string resource is a format pattern that receives the ingredient name.
        binding.iconSelection.contentDescription =
                String.format(binding.iconSelection.context.getString(R.string.checkbox_on_a_card), kitchenItem.ingredientName)

        if (kitchenItem.selected) {
            // The animation runs on every bind, so a row that stays selected replays the
            // normal-to-checked elevation each time it is rebound.
            val animator = ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked))
            animator.start()
            binding.iconSelection.isChecked = true
            binding.coverSelection.visibility = View.VISIBLE
        } else {
            binding.iconSelection.isChecked = false
            binding.coverSelection.visibility = View.GONE

            val animator = ObjectAnimator.ofFloat(binding.mainRow, "cardElevation",
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            )
            animator.start()
        }
        //Updating images using glide
        val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
        // Loading into the view replaces any earlier request for it, so a recycled row does not
        // keep a previous ingredient's photo; the default image shows while loading and on
        // failure.
        Glide.with(binding.kitchenImage)
                .load(kitchenItem.getImageURLForIngredientPhoto())
                .apply(options)
                .into(binding.kitchenImage)
    }
}
