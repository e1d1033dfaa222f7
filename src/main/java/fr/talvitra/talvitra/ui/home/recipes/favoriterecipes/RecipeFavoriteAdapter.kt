/*
 * Shows a list of RecipeData as recipe cards in a RecyclerView and reports taps and long presses
 * to an optional FavoriteRecipeListener. The list arrives through swap, and each card is filled by
 * RecipeViewHolder.bind using the adapter's categoryId and flags. When relateRecipeType is set,
 * new cards and their images are sized to itemWidth, which setUpItemViewWidth should compute
 * before the RecyclerView creates its views. What bind shows depends on categoryId: null gives the
 * calories and time layout, and any non-null id gives missing ingredients and cooking time unless
 * the card is in favorite mode.
 */
package fr.talvitra.talvitra.ui.home.recipes.favoriterecipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.AdapterFavoriteRecipesBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import kotlin.math.roundToInt

class RecipeFavoriteAdapter(
    val favoriteRecipeListener: FavoriteRecipeListener?,
    var relateRecipeType: Boolean = false,
    var categoryId: Int? = null
) :
    RecyclerView.Adapter<RecipeFavoriteAdapter.RecipeViewHolder>() {

    var isSimilarRecipe: Boolean = false

    private var recipes: ArrayList<RecipeData> = ArrayList()
    private var gridMode: Boolean = false
    /**
     * Reaches bind as its isFavorite argument, because arguments are matched by position.
     */
    var shouldShowAsCalories: Boolean = false

    /**
     * Width in pixels for cards and their square images. It starts at 196dp converted for the app
     * context's density.
     */
    public var itemWidth = AppUtils.convertDpToPx(AndroidApplication.appContext, 196f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_favorite_recipes, parent, false)
        // The image is given the same width and height so it is square. The root view is resized
        // too, and both call requestLayout so the new params take effect.
        if (relateRecipeType) {
            view.findViewById<View>(R.id.recipeImageView).layoutParams.width = itemWidth.roundToInt()
            view.findViewById<View>(R.id.recipeImageView).layoutParams.height =
                itemWidth.roundToInt()
            view.findViewById<View>(R.id.recipeImageView).requestLayout()

            view.layoutParams.width = itemWidth.roundToInt()
            view.requestLayout()
        }
        return RecipeViewHolder(view, favoriteRecipeListener)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val recipe = recipes[position]
        holder.bind(recipe, categoryId, shouldShowAsCalories, isSimilarRecipe)
    }

    /**
     * A null argument leaves the current list unchanged. Otherwise the adapter keeps the caller's
     * list instance itself, and notifyDataSetChanged rebinds every visible card.
     */
    fun swap(channels: ArrayList<RecipeData>?) {
        channels?.apply {

            recipes = this
            notifyDataSetChanged()
        }
    }

    // Screen width minus 32dp, shared so that half of the last item stays visible
    fun setUpItemViewWidth(columeCount: Int) {
        // Example: with a 1080px screen and 32dp = 96px, three columns give (1080 - 96) / 2.5 =
        // 393.6px. The divisor is columeCount - 0.5, so 1 gives twice the available width and 0
        // gives a negative width.
        itemWidth = ((1f * AppUtils.screenWidth) -
                AppUtils.convertDpToPx(AndroidApplication.appContext, 32f)) / (columeCount - 0.5f)
    }

    interface FavoriteRecipeListener {
        fun onRecipeFavoriteItemClicked(position: Int, recipe: Recipe, viewTransform: View)
        fun onRecipeFavoriteItemLongClicked(position: Int, recipe: Recipe, viewTransform: View)
    }

    class RecipeViewHolder(
        itemView: View,
        val searchResultListener: FavoriteRecipeListener?
    ) :
        RecyclerView.ViewHolder(itemView) {

        private val binding = AdapterFavoriteRecipesBinding.bind(itemView)

        fun bind(recipe: RecipeData, catergoryId: Int?, isFavorite: Boolean = false, isSimilarRecipe: Boolean) {

            // Listeners are set again on every bind because holders are recycled and must point at
            // the current recipe. A click throws if recipe.information is null.
            itemView.setSafeOnClickListener {
                searchResultListener?.onRecipeFavoriteItemClicked(
                    adapterPosition,
                    recipe.information!!,
                    binding.recipeImageView
                )
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            itemView.setOnLongClickListener {
                searchResultListener?.onRecipeFavoriteItemLongClicked(
                    adapterPosition,
                    recipe.information!!,
                    binding.recipeImageView
                )
                true
            }
            // Tapping the checkbox goes to the long-click callback, so selection toggles through
            // the same path as a long press.
            binding.iconSelection.setOnClickListener {
                searchResultListener?.onRecipeFavoriteItemLongClicked(
                    adapterPosition,
                    recipe.information!!,
                    binding.recipeImageView
                )
            }
            val options = RequestOptions()
                .placeholder(R.drawable.ic_recipe_empty)
                .error(R.drawable.ic_recipe_empty)
                .centerInside() as RequestOptions



            // A direct photo is loaded with center crop. Without one, the URL comes from
            // getRecipeImageUrlFromRecipePhoto, and ic_recipe_empty is shown while loading and on
            // error.
            if (recipe.information?.photo != null) {
                Glide.with(binding.recipeImageView)
                    .load(recipe.information?.photo)
                    .apply(options)
                    .centerCrop()
                    .into(binding.recipeImageView)
            } else {
                Glide.with(binding.recipeImageView)
                    .load(recipe.information?.getRecipeImageUrlFromRecipePhoto())
                    .apply(options)
                    .into(binding.recipeImageView)
            }

            binding.tvRecipeName.text = recipe.name

            binding.iconSelection.contentDescription =
                String.format(binding.iconSelection.context.getString(R.string.checkbox_on_a_card), recipe.name)


            if (recipe.information?.calories != null) {
                binding.tvCalories.text =
                    String.format(this.itemView.context.getString(R.string.calories_placeholder),
                        recipe.information?.calories)
            } else {
                binding.tvCalories.text = "-"
            }

            // A null or zero cookingTime shows "-". Any other value shows getTotalCookingTime
            // rather than cookingTime itself.
            if (recipe.information?.cookingTime != null) {
                if (recipe.information?.cookingTime == 0) {
                    binding.tvTime.text = "-"
                } else {
                    binding.tvTime.text =
                        String.format(this.itemView.context.getString(R.string.recipe_time_placeholder),
                            recipe.information?.getTotalCookingTime())
                }
            } else {
                binding.tvTime.text = "-"
            }
            // The selection cover and checkbox follow recipe.selected. The checks below can
            // override the checkbox, and categoryId -1 runs last and wins: if selected is false,
            // isFavorite is true and categoryId is -1, the checkbox ends up GONE.
            if (recipe.selected) {
                binding.coverSelection.visibility = View.VISIBLE
                binding.iconSelection.visibility = View.VISIBLE
                binding.iconSelection.isChecked = true
            } else {
                binding.coverSelection.visibility = View.GONE
                binding.iconSelection.visibility = View.GONE
                binding.iconSelection.isChecked = false
            }

            if (isFavorite) {
                binding.iconSelection.visibility = View.VISIBLE
            }
            if(catergoryId !=null && catergoryId == -1){
                binding.iconSelection.visibility = View.GONE
            }
            itemView.findViewById<View>(R.id.recipeImageView).requestLayout()


            // A category card that is not in favorite mode shows the missing-ingredients and
            // cooking-time row instead of layoutCarlo. It also refills the calories and time
            // texts, adding tvCaloriesReplace.
            if(catergoryId !=null && !isFavorite){
                binding.layoutMissingTimeCook.visibility = View.VISIBLE
                binding.layoutCarlo.visibility = View.GONE
                binding.quantity.text = getMissingIngredients(recipe)
                binding.cookingTime.text = getCookingTime(recipe)
                if (recipe.information?.calories != null) {
                    binding.tvCalories.text =
                        String.format(binding.tvCalories.context.getString(R.string.calories_placeholder),
                            recipe.information?.calories)
                    binding.tvCaloriesReplace.text =
                        String.format(binding.tvCaloriesReplace.context.getString(R.string.calories_placeholder),
                            recipe.information?.calories)
                } else {
                    binding.tvCalories.text = "-"
                    binding.tvCaloriesReplace.text = "-"
                }
                if (recipe.information?.cookingTime != null) {
                    if (recipe.information?.cookingTime == 0) {
                        binding.tvTime.text = "-"
                    } else {
                        binding.tvTime.text =
                            String.format( binding.tvCalories.context.getString(R.string.recipe_time_placeholder),
                                recipe.information?.getTotalCookingTime())
                    }
                } else {
                    binding.tvTime.text = "-"
                }

                // For category 2 the cooking time is hidden and calories take its place.
                if(catergoryId ==2){
                    binding.cookingTime.visibility = View.GONE
                    binding.tvCaloriesReplace.visibility = View.VISIBLE
                }

            }else{
                binding.layoutMissingTimeCook.visibility = View.GONE
                binding.layoutCarlo.visibility = View.VISIBLE
            }




        }


        /**
         * Fills the missing_ingredients_placeholder format with the recipe's
         * missingIngredientsTotal.
         */
        fun getMissingIngredients(kitchenItem: RecipeData): String {
            return String.format(
                binding.quantity.context.getString(R.string.missing_ingredients_placeholder),
                kitchenItem.ingredients?.missingIngredientsTotal
            )
        }

        /**
         * Formats the total cooking time into cooking_time_placeholder, using the context of the
         * quantity view.
         */
        fun getCookingTime(kitchenItem: RecipeData): String {
            return String.format(
                binding.quantity.context.getString(R.string.cooking_time_placeholder),
                kitchenItem.information?.getTotalCookingTime()
            )
        }

    }

    fun setModeGrid(gridMode: Boolean) {
        this.gridMode = gridMode
    }

}
