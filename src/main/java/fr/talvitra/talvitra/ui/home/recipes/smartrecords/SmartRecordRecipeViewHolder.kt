/*
 * Fills one recipe card from a RecipeData and reports taps on it back to the adapter by position.
 * bind stores the listeners, category id and item, hooks click and long-click on mainRow, then
 * calls configureView. configureView fills the name, loads the image with Glide, and sets the
 * missing-ingredient, cooking-time, calories and time texts, showing "-" where a value is absent.
 * bind must run before configureView, getMissingIngredients or getCookingTime, because they all
 * read the lateinit kitchenItem.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.RecipeSmartRecordItemBinding
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlinx.android.extensions.LayoutContainer

class SmartRecordRecipeViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    private var clickListener: ((Int) -> Unit)? = null
    private var clickOnHeaderListener: ((Int) -> Unit)? = null
    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException, so the two
     * public getters are only usable after bind.
     */
    private lateinit var kitchenItem: RecipeData
    private var longClickListener: ((Int) -> Unit)? = null
    private val binding: RecipeSmartRecordItemBinding = RecipeSmartRecordItemBinding.bind(containerView)
    private var catergoryId: Int = 0

    var originMainRowColor = binding.mainRow.cardBackgroundColor.defaultColor

    fun bind(
        kitchenItem: RecipeData,
        clickListener: ((Int) -> Unit)?,
        longClickListener: ((Int) -> Unit)?,
        clickOnHeaderListener: ((Int) -> Unit)?,
        catergoryId: Int,
    ) {
        this.catergoryId = catergoryId
        this.clickListener = clickListener
        this.clickOnHeaderListener = clickOnHeaderListener
        this.longClickListener = longClickListener
        this.kitchenItem = kitchenItem

        // The lambdas read the stored listener fields and adapterPosition when the tap happens. A
        // rebind therefore swaps in new behaviour, and the position is the holder's current one,
        // which can be RecyclerView.NO_POSITION (-1) while the item is being removed.
        binding.mainRow.setSafeOnClickListener {
            this.clickListener?.invoke(adapterPosition)
        }
        binding.mainRow.setOnLongClickListener {
            this.longClickListener?.invoke(adapterPosition)
            // Returning true consumes the long press, so the click listener does not also fire on
            // release.
            true
        }

        configureView()
    }

    private fun configureView() {

        binding.itemName.text = kitchenItem.name
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_recipe_empty)
            .error(R.drawable.ic_recipe_empty)

        if (kitchenItem.information?.images != null) {
            Glide.with(binding.kitchenImage)
                .load(kitchenItem.information?.getRecipeImageUrlFromRecipePhoto())
                .apply(options)
                .into(binding.kitchenImage)
        } else {
            // Clearing cancels any Glide load still pending for this recycled view. Otherwise an
            // image from an earlier recipe could arrive later and replace the placeholder.
            Glide.with(binding.kitchenImage).clear(binding.kitchenImage)
            binding.kitchenImage.setImageResource(R.drawable.ic_recipe_empty)
        }

        binding.quantity.text = getMissingIngredients()
        binding.cookingTime.text = getCookingTime()

        // Both calorie views get the same text. tvCaloriesReplace is only made visible for
        // category 2 further down.
        if (kitchenItem.information?.calories != null) {
            binding.tvCalories.text =
                String.format(
                    binding.tvCalories.context.getString(R.string.calories_placeholder),
                    kitchenItem.information?.calories
                )

            binding.tvCaloriesReplace.text =
                String.format(
                    binding.tvCaloriesReplace.context.getString(R.string.calories_placeholder),
                    kitchenItem.information?.calories
                )

        } else {
            binding.tvCalories.text = "-"
            binding.tvCaloriesReplace.text = "-"
        }

        if (kitchenItem.information?.cookingTime != null) {
            // A cooking time of exactly 0 shows "-" instead of a formatted zero. Any other
            // non-null value is shown through getTotalCookingTime rather than the raw field.
            if (kitchenItem.information?.cookingTime != null && kitchenItem.information?.cookingTime == 0) {
                binding.tvTime.text = "-"
            } else {
                binding.tvTime.text =
                    String.format(
                        binding.tvCalories.context.getString(R.string.recipe_time_placeholder),
                        kitchenItem.information?.getTotalCookingTime()
                    )
            }
        } else {
            binding.tvTime.text = "-"
        }

        // Category 2 swaps the cooking-time line for the calories line. For any other id,
        // visibilities are left as they already are.
        if (catergoryId == 2) {//Replacement
            binding.cookingTime.visibility = View.GONE
            binding.tvCaloriesReplace.visibility = View.VISIBLE
        }
    }

    fun getMissingIngredients(): String {
        return String.format(
            binding.quantity.context.getString(R.string.missing_ingredients_placeholder),
            kitchenItem.ingredients?.missingIngredientsTotal
        )
    }

    fun getCookingTime(): String {
        return String.format(
            binding.quantity.context.getString(R.string.cooking_time_placeholder),
            kitchenItem.information?.getTotalCookingTime()
        )
    }

    /**
     * Member extension that lets String.format calls resolve here with the default locale.
     * java.lang.String.format prints a null argument as the text null for most conversions rather
     * than throwing.
     */
    fun String.Companion.format(format: String, vararg args: Any?): String {
        return java.lang.String.format(format, *args)
    }
}
