/*
 * Shows a list of photo URL strings in a RecyclerView, one image per row. swap hands it a new list
 * and rebinds every row, and RecipeViewHolder.bind loads each URL through Glide, using a default
 * image while loading and when a load fails. itemWidth starts at 196dp in pixels and can be
 * recomputed from the screen width and a column count.
 */
package fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.RatingPhotoRecipeItemBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.utils.AppUtils

class RatingPhotosRecipesAdapter(val favoriteRecipeListener: RatingRecipeListener?) : RecyclerView.Adapter<RatingPhotosRecipesAdapter.RecipeViewHolder>() {

    /**
     * The adapter holds a reference to this list: swap stores the caller's list itself rather than
     * a copy, so rows show whatever that list holds when they are bound.
     */
    private var recipes = arrayListOf<String>()

    /**
     * Starts as 196dp converted to pixels, and setUpItemViewWidth overwrites it.
     */
    var itemWidth = AppUtils.convertDpToPx(AndroidApplication.appContext, 196f)
    private var gridMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rating_photo_recipe_item, parent, false)
        return RecipeViewHolder(view, favoriteRecipeListener)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(viewHolder: RecipeViewHolder, position: Int) {
        val recipeData = recipes[position]
        viewHolder.bind(recipeData)
    }

    /**
     * A null list is ignored and the previous photos stay. Otherwise every row is rebound, because
     * no changed range is reported.
     */
    fun swap(newRecipes: ArrayList<String>?) {
        if (newRecipes != null) {
            this.recipes = newRecipes
            notifyDataSetChanged()
        }
    }

    class RecipeViewHolder(itemView: View, private val searchResultListener: RatingRecipeListener?) : RecyclerView.ViewHolder(itemView) {
        private val binding: RatingPhotoRecipeItemBinding = RatingPhotoRecipeItemBinding.bind(itemView)

        fun bind(recipeData: String) {
            itemView.setOnClickListener { }
            // Returning true marks the long press as handled, so no further long-press handling
            // runs.
            itemView.setOnLongClickListener { true }



            val requestOptions = RequestOptions()
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .centerInside()

            // Glide.with on the view ties the request to that view's host, and into cancels any
            // earlier load on the same view when the holder is reused.
            Glide.with(binding.ratingPhoto)
                    .load(recipeData)
                    .apply(requestOptions)
                    .centerCrop()
                    .into(binding.ratingPhoto)

        }


    }

    // Screen width minus 64dp of margins, shared so that a partial column stays visible
    fun setUpItemViewWidth(columeCount: Int) {
        // Example: 3 columns, a 1080px screen and 64dp = 192px at density 3 give (1080 - 192) /
        // 2.5 = 355.2px.
        itemWidth = (AppUtils.screenWidth * 1.0f - AppUtils.convertDpToPx(AndroidApplication.appContext, 64f)) / (columeCount - 0.5f)
    }

    fun setModeGrid(gridMode: Boolean) {
        this.gridMode = gridMode
    }

    interface RatingRecipeListener {
        fun onRecipeFavoriteItemClicked(position: Int, recipe: Recipe, viewTransform: View)
        fun onRecipeFavoriteItemLongClicked(position: Int, recipe: Recipe, viewTransform: View)
    }
}
