/*
 * Binds one related-recipe row in a RecyclerView. Each bind either shows a shimmer placeholder for
 * a loading item and stops, or stores the item, listeners and category, wires the row's click
 * handlers and then fills the text and image views. The image is loaded through Glide. The click
 * handlers report the holder's adapter position at the moment of the click. The public getters
 * expose inner views so other code can drive the shimmer, image and dislike button directly.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.RecipeRelateItemBinding
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.ui.customviews.SquareImageView
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class RecipeRelateViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    /**
     * Created once per holder and reused across every bind of a recycled view.
     */
    private val binding = RecipeRelateItemBinding.bind(containerView)

    /**
     * Kept as fields so the click lambdas read whichever listener the latest bind stored.
     */
    private var clickListener: ((position: Int) -> Unit)? = null
    private var clickOnHeaderListener: ((position: Int) -> Unit)? = null
    private var longClickListener: ((position: Int) -> Unit)? = null

    /**
     * Read once when the holder is constructed, before any bind runs.
     */
    var originMainRowColor = binding.mainRow.cardBackgroundColor.defaultColor

    /**
     * Assigned only on a non-loading bind, so configureView and the text getters throw
     * UninitializedPropertyAccessException if called before one.
     */
    private lateinit var kitchenItem: RecipeData
    private var catergoryId: Int = 0

    fun getKitchenImageShimmerFrameLayout(): ShimmerFrameLayout = binding.kitchenImageShimmerFrameLayout
    fun getKitchenImage(): SquareImageView = binding.kitchenImage
    fun getShimmerViewContainer(): LinearLayout = binding.shimmerViewContainer
    fun getDislikeButton(): ImageView = binding.dislikeButton

    fun bind(
        kitchenItem: RecipeData,
        clickListener: ((Int) -> Unit)?,
        longClickListener: ((Int) -> Unit)?,
        clickOnHeaderListener: ((Int) -> Unit)?,
        catergoryId: Int
    ) {
        // A loading item clears any pending Glide request so a recycled image is not shown, then
        // returns early and keeps the fields from the previous bind.
        if (kitchenItem.loadingType) {
            binding.shimmerViewContainer.visibility = View.VISIBLE
            Glide.with(binding.kitchenImage).clear(binding.kitchenImage)
            binding.mainRow.setOnClickListener(null)
            return
        } else {
            // INVISIBLE rather than GONE keeps the placeholder's layout space reserved.
            binding.shimmerViewContainer.visibility = View.INVISIBLE
        }
        this.catergoryId = catergoryId
        this.clickListener = clickListener
        this.clickOnHeaderListener = clickOnHeaderListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem

        // The position is read at click time, so it reflects moves made after binding.
        binding.mainRow.setSafeOnClickListener { this.clickListener?.invoke(adapterPosition) }
        binding.mainRow.setOnLongClickListener {
            this.longClickListener?.invoke(adapterPosition)
            // Returning true consumes the long press.
            true
        }
        configureView()
    }

    private fun configureView() {
        binding.itemName.text = kitchenItem.name
        val placeholderRequestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_recipe_empty)
            .error(R.drawable.ic_recipe_empty)
        // The placeholder drawable shows while the load runs, and the error drawable shows if the
        // load fails.
        if (kitchenItem.information?.images != null) Glide.with(binding.kitchenImage).load(kitchenItem.information?.getRecipeImageUrlFromRecipePhoto())
            .apply(placeholderRequestOptions).into(binding.kitchenImage)
        else {
            // Clearing cancels an earlier request so a late load cannot overwrite the empty
            // drawable in a recycled view.
            Glide.with(binding.kitchenImage).clear(binding.kitchenImage)
            binding.kitchenImage.setImageResource(R.drawable.ic_recipe_empty)
        }
        binding.quantity.text = getMissingIngredients()
        binding.cookingTime.text = getCookingTime()

        if (kitchenItem.information?.calories != null) {
            // The same formatted value goes to both views because category 2 shows the replacement
            // view in place of the cooking time.
            binding.tvCalories.text = String.format(binding.tvCalories.context.getString(R.string.calories_placeholder), kitchenItem.information?.calories)
            binding.tvCaloriesReplace.text = String.format(binding.tvCaloriesReplace.context.getString(R.string.calories_placeholder), kitchenItem.information?.calories)
        } else {
            binding.tvCalories.text = "-"
            binding.tvCaloriesReplace.text = "-"

        }
        if (kitchenItem.information?.cookingTime != null) {
            // A zero cooking time shows "-" instead of a formatted zero.
            if (kitchenItem.information?.cookingTime == 0) binding.tvTime.text = "-"
            else binding.tvTime.text = String.format(binding.tvCalories.context.getString(R.string.recipe_time_placeholder), kitchenItem.information?.getTotalCookingTime())
        }
        else binding.tvTime.text = "-"
        // Category 2 hides the cooking-time line and shows the calories copy in its place.
        if(catergoryId == 2){
            binding.cookingTime.isVisible = false
            binding.tvCaloriesReplace.isVisible = true
        }

    }

    fun getMissingIngredients(): String {
        // The count is substituted into the string resource with the default-locale Java
        // formatter.
        val missingIngredients = String.format(binding.quantity.context.getString(R.string.missing_ingredients_placeholder), kitchenItem.ingredients?.missingIngredientsTotal)
        return missingIngredients
    }

    fun getCookingTime(): String {
        val cookingTime = String.format(binding.quantity.context.getString(R.string.cooking_time_placeholder), kitchenItem.information?.getTotalCookingTime())
        return cookingTime
    }

    fun getCookingInfos(): String {
        // Both null and 0.0 give "-". For example, 0.0 calories with 30 minutes yields "- | "
        // followed by the formatted time.
        val calories = if (kitchenItem.information?.calories != null && kitchenItem.information?.calories != 0.0) String.format(
            binding.quantity.context.getString(R.string.calories_placeholder), kitchenItem.information?.calories!!
        ) else "-"
        val cookingTime =
            if (kitchenItem.information?.cookingTime != null && kitchenItem.information?.cookingTime != 0)
                String.format(binding.quantity.context.getString(R.string.recipe_time_placeholder), kitchenItem.information?.cookingTime)
            else "-"
        return "$calories | $cookingTime"
    }

    // Delegates to the JDK formatter to avoid resolving back to this extension
    fun String.Companion.format(format: String, vararg args: Any?): String =
        java.lang.String.format(format, *args)
}
