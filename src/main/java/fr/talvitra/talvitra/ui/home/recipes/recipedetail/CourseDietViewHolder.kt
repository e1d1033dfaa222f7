/*
 * Fills one diet or course row: a loading item shows shimmers, otherwise the shimmers are hidden
 * and an icon chosen by the item's id is loaded through Glide, centre-cropped with default_image
 * as placeholder and error image; the name is set either way.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.RecipeFilterBase
import fr.talvitra.talvitra.databinding.RecipeCookingToolUsedItemBinding
import kotlinx.android.extensions.LayoutContainer

class CourseDietViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val binding = RecipeCookingToolUsedItemBinding.bind(containerView)

    fun bind(kitchenItem: RecipeFilterBase) {
        // The loading branch only turns the shimmers on and leaves toolImage visibility as it was.
        if (kitchenItem.loadingType) {
            binding.toolImageShimmerFrameLayout.visibility = View.VISIBLE
            binding.toolsUsedShimmerFrameLayout.visibility = View.VISIBLE
        } else {
            binding.toolImageShimmerFrameLayout.visibility = View.GONE
            binding.toolsUsedShimmerFrameLayout.visibility = View.GONE

            val defaultImage =
                RequestOptions().centerCrop().placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
            // Ids are one-based, so id 1 maps to index 0; a null id skips the load entirely,
            // leaving the image as it was.
            kitchenItem.id?.let {
                Glide.with(binding.toolImage).load(
                    getDrawableFromId(it.minus(1))
                ).apply(defaultImage).into(binding.toolImage)
            }
        }

        binding.toolsUsed.text = kitchenItem.name
    }

    // Unknown diet indexes fall back to the first drawable
    private fun getDrawableFromId(idDiets: Int): Int {
        // Order matters: entry n is shown for id n+1, so id 11 gives ic_pregnancy.
        val drawableList = arrayListOf<Int>(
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
        // getOrNull also returns null for a negative index, so id 0 (index -1) and id 12 (index
        // 11) both get ic_vegan_only.
        return drawableList.getOrNull(idDiets) ?: drawableList.first()
    }
}
