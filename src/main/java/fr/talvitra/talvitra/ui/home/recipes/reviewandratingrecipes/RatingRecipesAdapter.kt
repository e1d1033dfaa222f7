/*
 * Lists rating reviews, where each row shows the reviewer's avatar, display name, star rating,
 * formatted date, review text and a nested four-column grid of the review's photos. swap replaces
 * the whole list of DetailsRatingRecipe items and rebinds all rows. Each RecipeViewHolder owns one
 * RatingPhotosRecipesAdapter, and on every bind it attaches that adapter to the row's inner
 * RecyclerView and gives it the review's photo URLs. Glide loads the avatar, using a default image
 * while loading and when a load fails.
 */
package fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.DetailsRatingRecipe
import fr.talvitra.talvitra.databinding.ReviewAndRatingRecipeItemBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Pattern
import fr.talvitra.talvitra.utils.toDate
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY

class RatingRecipesAdapter(val favoriteRecipeListener: RatingRecipeListener?) : RecyclerView.Adapter<RatingRecipesAdapter.RecipeViewHolder>() {

    /**
     * Replaced as a whole by swap, which stores the caller's list rather than a copy.
     */
    private var recipes = arrayListOf<DetailsRatingRecipe>()

    var itemWidth = AppUtils.convertDpToPx(AndroidApplication.appContext, 196f)
    private var gridMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.review_and_rating_recipe_item, parent, false)
        return RecipeViewHolder(view, favoriteRecipeListener)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(viewHolder: RecipeViewHolder, position: Int) {
        val recipeData = recipes[position]
        viewHolder.bind(recipeData)
    }

    fun swap(newRecipes: ArrayList<DetailsRatingRecipe>?) {
        if (newRecipes != null) {
            this.recipes = newRecipes
            notifyDataSetChanged()
        }
    }

    class RecipeViewHolder(itemView: View, private val searchResultListener: RatingRecipeListener?) : RecyclerView.ViewHolder(itemView) {
        private val binding: ReviewAndRatingRecipeItemBinding = ReviewAndRatingRecipeItemBinding.bind(itemView)
        /**
         * Created once per holder and reused across binds, so a recycled row swaps new photos into
         * the same nested adapter instead of building another.
         */
        var adapter = RatingPhotosRecipesAdapter(null)

        fun bind(recipeData: DetailsRatingRecipe) {
            itemView.setOnClickListener { }
            itemView.setOnLongClickListener { true }


            val requestOptions = RequestOptions()
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .centerInside()

            Glide.with(binding.kitchenImage)
                    .load(recipeData.user_avatar)
                    .apply(requestOptions)
                    .centerCrop()
                    .into(binding.kitchenImage)

            binding.itemName.text = recipeData.user_display_name
            // A null vote count shows zero stars. Otherwise the value is converted to a float for
            // the RatingBar.
            binding.rating.rating = recipeData.votes?.toFloat() ?: 0f
            // Falls back to the raw value when the date cannot be parsed or formatted
            binding.date.text = recipeData.created_at?.toDate(Pattern.yyyyMMddThhmmss)?.let { it.time.valueToDisplayDDMMYY() } ?: recipeData.created_at
            binding.reviews.text = recipeData.text


            // The layout manager, animator and adapter are set again on every bind. Four photos
            // fit in each grid row, so six photos take two rows.
            val mLayoutManager = GridLayoutManager(binding.recyclerView.context, 4)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = adapter
            // The nested list grows and shrinks with its photo count, so it is not marked as fixed
            // size.
            binding.recyclerView.setHasFixedSize(false)
            // swap ignores null, so a missing photo list is passed as an empty one to clear the
            // list it already had.
            adapter.swap(recipeData.photos ?: arrayListOf())


        }


    }

    // Screen width minus 64dp of margins, shared so that a partial column stays visible
    fun setUpItemViewWidth(columeCount: Int) {
        // With 2 columns the divisor is 1.5, so a 1080px screen at density 3 gives (1080 - 192) /
        // 1.5 = 592px per item.
        itemWidth = (AppUtils.screenWidth * 1.0f - AppUtils.convertDpToPx(AndroidApplication.appContext, 64f)) / (columeCount - 0.5f)
    }

    fun setModeGrid(gridMode: Boolean) {
        this.gridMode = gridMode
    }

    /**
     * Callbacks for a click and a long click on a row, each given the position, the Recipe and a
     * View.
     */
    interface RatingRecipeListener {
        fun onRecipeFavoriteItemClicked(position: Int, recipe: Recipe, viewTransform: View)
        fun onRecipeFavoriteItemLongClicked(position: Int, recipe: Recipe, viewTransform: View)
    }
}
