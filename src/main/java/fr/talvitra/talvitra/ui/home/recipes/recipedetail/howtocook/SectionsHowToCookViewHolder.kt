/*
 * Binds one recipe Section into a card row showing its 1-based number, its name and a short
 * summary of its first instruction. Click and long-click callbacks are handed in on every bind and
 * called with the holder's adapter position. Each bind also resets the selection overlay and
 * animates the card's elevation back to normal.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook

import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.SectionsHowToCookItemBinding
import fr.talvitra.talvitra.repository.models.Section
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class SectionsHowToCookViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var clickOnHeaderListener: ((Int) -> Unit)? = null
    private lateinit var kitchenItem: Section

    private val binding = SectionsHowToCookItemBinding.bind(containerView)

    /**
     * Captured once from the inflated card, before any bind changes it.
     */
    var originMainRowColor: Int = binding.mainRow.cardBackgroundColor.defaultColor

    fun bind(
            kitchenItem: Section,
            clickListener: ((Int) -> Unit)?,
            longClickListener: ((Int) -> Unit)?,
            clickOnHeaderListener: ((Int) -> Unit)?,
            position: Int
    ) {
        this.clickListener = clickListener
        this.clickOnHeaderListener = clickOnHeaderListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem
        binding.mainRow.setSafeOnClickListener {
            // adapterPosition is read at click time, so the callback gets the row's current
            // position, not the one passed to bind.
            this.clickListener?.invoke(adapterPosition)
        }
        binding.mainRow.setOnLongClickListener {
            this.longClickListener?.invoke(adapterPosition)
            // Returning true consumes the long press.
            true
        }
        configureView()
        // A position of 0 is shown as "1". Width 1 adds no zero padding.
        binding.stepIndex.text = String.format("%01d", position+1)

    }


    private fun configureView() {
        val name: String? = kitchenItem.name

        binding.stepName.text = name

        var numberItem = ""
        // With null or empty instructions, the description stays empty.
        if (kitchenItem.instructions !=null && (kitchenItem.instructions !!.size > 0)) {


            var firstInstruction = ""
            // The length check is on the first instruction's detail but the cut applies to its
            // name. If detail exceeds 20 characters, a name "Preheat the oven to 200" becomes
            // "Preheat the oven to...", and shorter names also get "..." appended.
            if (kitchenItem.instructions!![0].detail != null
                    && kitchenItem.instructions!![0].detail!!.length > 20) {
                firstInstruction = kitchenItem.instructions!![0].name?.let { it.take(19) + "..." } ?: ""
            } else {
                firstInstruction += kitchenItem.instructions!![0].name ?: ""
            }


            numberItem += firstInstruction

        }

        binding.stepDescription.text = numberItem

        //multiselection
        binding.coverSelection.visibility = View.GONE
        binding.kitchenImageSelected.visibility = View.GONE
            // Animates the elevation from the checked value down to the normal one on every bind.
            ObjectAnimator.ofFloat(
                    binding.mainRow, "cardElevation",
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                    binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            ).start()
        val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
    }
}
