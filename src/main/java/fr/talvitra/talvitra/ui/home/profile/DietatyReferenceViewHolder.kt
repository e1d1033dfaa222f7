/*
 * Draws one diet card with a selected look and an icon, and reports taps by position. bind stores
 * the Diet and callbacks and attaches click and long-click handlers to the card. configureView
 * then sets the name, animates the card elevation, toggles the selection overlay by status, and
 * loads an icon chosen from the diet's id.
 */
package fr.talvitra.talvitra.ui.home.profile

import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.DietaryReferenceItemBinding
import fr.talvitra.talvitra.repository.models.Diet
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class DietatyReferenceViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val binding = DietaryReferenceItemBinding.bind(containerView)
    /*ViewHolder Item*/
    private lateinit var kitchenItem: Diet
    /**
     * Read once when the holder is created, from the card's background as inflated, before any
     * bind.
     */
    var originMainRowColor = binding.mainRow.getCardBackgroundColor().getDefaultColor()
    /*Listener Implementation*/
    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: ((Int) -> Unit)? = null
    private var clickOnHeaderListener: ((Int) -> Unit)? = null

    fun bind(
        kitchenItem: Diet,
        clickListener: ((Int) -> Unit)?,
        longClickListener: ((Int) -> Unit)?,
        clickOnHeaderListener: ((Int) -> Unit)?
    ) {
        this.clickListener = clickListener
        this.clickOnHeaderListener = clickOnHeaderListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem
        // Handlers are attached again on every bind, and they read the callback fields and
        // adapterPosition only when triggered.
        binding.mainRow.setSafeOnClickListener {
            this@DietatyReferenceViewHolder.clickListener?.invoke(adapterPosition)
        }
        // Returning true marks the long press as handled, so the card's click handler does not
        // also run.
        binding.mainRow.setOnLongClickListener {
            this@DietatyReferenceViewHolder.longClickListener?.invoke(adapterPosition)
            true
        }

        configureView()
    }


    private fun configureView() {

        val title = binding.itemName
        title.text = kitchenItem.name


        // Status 1 is drawn as selected. The animation runs on every bind, even when the state is
        // unchanged, so a rebound unselected card briefly drops from the checked elevation to the
        // normal one.
        if (kitchenItem.status == 1) {
            ObjectAnimator.ofFloat(
                binding.mainRow,
                "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked)
            ).start()
            binding.coverSelection.visibility = View.VISIBLE
            binding.iconSelection.visibility = View.VISIBLE
        } else {
            binding.coverSelection.visibility = View.GONE
            binding.iconSelection.visibility = View.GONE
            ObjectAnimator.ofFloat(
                binding.mainRow,
                "cardElevation",
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_checked),
                binding.mainRow.context.resources.getDimension(R.dimen.card_elevation_normal)
            ).start()
        }

        /*Load Image*/
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image)
        // The icon loads only when the diet has a name, but which icon it is depends only on the
        // id.
        kitchenItem.name?.let {
            // The id is shifted down by one before lookup, so id 3 becomes index 2.
            Glide.with(binding.kitchenImage)
                .load(getDrawableFromId(kitchenItem.id - 1))
                .apply(options)
                .into(binding.kitchenImage)
        }

    }


    /**
     * Maps an index to a bundled icon. Indexes 1 to 10 pick that entry. Anything else (0,
     * negatives, or 11 and above) falls back to the first entry, which index 0 would pick anyway.
     * For example, id 3 gives index 2 and ic_no_pork, while id 12 gives index 11 and
     * ic_vegan_only.
     */
    fun getDrawableFromId(idDiets: Int): Int {
        val diets = arrayListOf<Int>(
            R.drawable.ic_vegan_only,
            R.drawable.ic_vegetarian,
            R.drawable.ic_no_pork,
            R.drawable.ic_fish_only,
            R.drawable.ic_gluten,
            R.drawable.ic_lactose_free,
            R.drawable.ic_no_ancohol,
            R.drawable.ic_no_shellfish,
            R.drawable.ic_nuts_free,
            R.drawable.ic_no_beef,
            R.drawable.ic_pregnancy
        )

        if (idDiets < diets.size && idDiets > 0) {
            return diets[idDiets]
        } else {
            return diets[0]
        }
    }
}
