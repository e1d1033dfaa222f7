/*
 * Shows user recipes as rows with a photo, a title and a published or pending label, and reports
 * item clicks through UserRecipeListener. Callers replace the whole list with swap, which redraws
 * every row. When relateRecipeType is set, each new row and its image are forced to a square of
 * itemWidth pixels. itemWidth starts at 196dp and can be recomputed from the screen width by
 * setUpItemViewWidth. That call must come before rows are created for the new width to apply,
 * because sizing happens only in onCreateViewHolder.
 */
package fr.talvitra.talvitra.ui.home.recipes.favoriterecipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.UserRecipe
import fr.talvitra.talvitra.databinding.AdapterUserRecipesBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import kotlin.math.roundToInt

class UserRecipesAdapter(val favoriteRecipeListener: UserRecipeListener?,
                         var relateRecipeType: Boolean = false,
                         var categoryId: Int? = null) : RecyclerView.Adapter<UserRecipesAdapter.RecipeViewHolder>() {

    private var gridMode = false

    var shouldShowAsCalories = false
    var isSimilarRecipe = false
    fun setModeGrid(gridMode: Boolean) {
        this.gridMode = gridMode
    }

    private var recipes = arrayListOf<UserRecipe>()
    /**
     * Width in pixels, used only when relateRecipeType is true; rows already created keep the
     * width they were given.
     */
    var itemWidth:Float =
        AppUtils.convertDpToPx(AndroidApplication.appContext,
            196f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_user_recipes, parent, false)

        if(relateRecipeType){
            val recipeImageView = view.findViewById<View>(R.id.recipeImageView)

            // Both sides use the same rounded width, so the image is square; e.g. 393.6px rounds
            // to 394.
            recipeImageView.layoutParams.width = itemWidth.roundToInt()
            recipeImageView.layoutParams.height = itemWidth.roundToInt()

            recipeImageView.requestLayout()

            view.layoutParams.width = itemWidth.roundToInt()
            view.requestLayout()
        }
        return RecipeViewHolder(
            view,
            favoriteRecipeListener
        )
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(viewHolder: RecipeViewHolder, position: Int) {
        val recipe = recipes[position]
        viewHolder.bind(recipe, categoryId, shouldShowAsCalories, isSimilarRecipe)
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the given list is kept by reference,
     * not copied, so later edits to it by the caller reach the adapter without a notify call.
     */
    fun swap(channels: ArrayList<UserRecipe>?) {
        channels?.let {
            recipes = it
            notifyDataSetChanged()
        }
    }

    class RecipeViewHolder(itemView: View, val searchResultListener: UserRecipeListener?) : RecyclerView.ViewHolder(itemView) {

        private val binding = AdapterUserRecipesBinding.bind(itemView)

        fun bind(recipe: UserRecipe,
                 catergoryId: Int?,
                 isFavorite: Boolean = false,
                 isSimilarRecipe: Boolean) {

            // The listener is replaced on each bind so a click reports the recipe now shown;
            // adapterPosition is read at click time, not at bind time.
            itemView.setSafeOnClickListener {

                searchResultListener?.onUserRecipeItemClicked(adapterPosition, recipe, binding.recipeImageView)
            }

            val options = RequestOptions()
                .placeholder(R.drawable.ic_recipe_empty)
                .error(R.drawable.ic_recipe_empty)
                .centerInside()

            Glide.with(binding.recipeImageView)
                .load(recipe.photoUrl)
                .apply(options)
                .centerCrop()
                .into(binding.recipeImageView)

            binding.tvRecipeName.text = recipe.title
            binding.status.text = getRecipeStatusText(recipe)
        }

        private fun getRecipeStatusText(recipe: UserRecipe): String =
          if(recipe.isRecipePublished())
              binding.status.context.getString(R.string.published)
          else
              binding.status.context.getString(R.string.pending)



    }

    // Splits the screen width minus 32dp across (columeCount - 0.5) items.
    fun setUpItemViewWidth(columeCount: Int) {
        val totalWidth = AppUtils.screenWidth.toFloat() -
                AppUtils.convertDpToPx(AndroidApplication.appContext,
                    32f
                )
        // E.g. on a 1080px screen where 32dp converts to 96px, 984px is left, and 3 columns give
        // 984 / 2.5 = 393.6px, so two and a half items fit. columeCount must be at least 1 for the
        // width to be positive.
        itemWidth = (totalWidth/(columeCount-0.5f))

    }

    interface UserRecipeListener {
        fun onUserRecipeItemClicked(position: Int, recipe: UserRecipe, viewTransform:View)
    }

}
