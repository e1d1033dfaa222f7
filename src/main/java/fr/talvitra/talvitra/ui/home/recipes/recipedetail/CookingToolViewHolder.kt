/*
 * Fills one tool row: a Tool in its loading state shows shimmer placeholders, otherwise an image
 * picked from the row position (not from the Tool) is loaded, and the Tool name is set in both
 * cases.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.RecipeCookingToolUsedItemBinding
import fr.talvitra.talvitra.repository.models.Tool
import kotlinx.android.extensions.LayoutContainer

class CookingToolViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = RecipeCookingToolUsedItemBinding.bind(containerView)

    fun bind(kitchenItem: Tool) {
        if (kitchenItem.loadingType) {
            // INVISIBLE rather than GONE keeps the image's layout space, so the row keeps its size
            // when loading ends.
            binding.toolImage.visibility = View.INVISIBLE
            binding.toolImageShimmerFrameLayout.visibility = View.VISIBLE
            binding.toolsUsedShimmerFrameLayout.visibility = View.VISIBLE
        } else {
            binding.toolImage.visibility = View.VISIBLE
            if (adapterPosition % 2 == 0)
                Glide.with(binding.toolImage.context).load(R.drawable.fry)
                    .into(binding.toolImage)
            else
                Glide.with(binding.toolImage.context).load(R.drawable.microwave_oven)
                    .into(binding.toolImage)

            // Runs after the even/odd choice and replaces it, since a new Glide load into the same
            // view supersedes the earlier one: position 6 gets fry then timer, position 3 gets
            // microwave then timer, and position 0 stays fry.
            if (adapterPosition > 0 && adapterPosition % 3 == 0) {
                Glide.with(binding.toolImage.context).load(R.drawable.timer)
                    .into(binding.toolImage)
            }
            binding.toolImageShimmerFrameLayout.visibility = View.GONE
            binding.toolsUsedShimmerFrameLayout.visibility = View.GONE
        }

        binding.toolsUsed.text = kitchenItem.name
    }
}
