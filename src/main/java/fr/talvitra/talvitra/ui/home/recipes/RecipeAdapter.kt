/*
 * Feeds a RecyclerView from a mutable list of recipes, showing either a normal recipe card or an
 * empty-state card for each item based on its id. getItemViewType picks the view type,
 * onCreateViewHolder builds the matching holder, and each holder's bind wires its clicks to the
 * shared RecipeListener. setData replaces the list contents in place and makes no notify call
 * itself.
 */
package fr.talvitra.talvitra.ui.home.recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.AdapterItemRecipeBinding
import fr.talvitra.talvitra.databinding.ItemRecipesEmptyStateBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class RecipeAdapter constructor(val recipes: MutableList<Recipe>, var recipeListener: RecipeListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class EmptyRecipeViewHolder(itemView: View, private val recipeListener: RecipeListener?) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemRecipesEmptyStateBinding.bind(itemView)

        fun bind(recipe: Recipe) {

            binding.visitKitchen.setSafeOnClickListener {
                recipeListener?.onVisitKitchenClicked()
            }

            binding.getIdeas.setSafeOnClickListener {
                recipeListener?.sentEventTrack()
                recipeListener?.onGetIdeasFromEmptyRecipe()
            }
        }
    }

    class RecipeViewHolder(val containerView: View, private val recipeListener: RecipeListener?, var itemWidth: Float) :
        RecyclerView.ViewHolder(containerView) {

        private val binding = AdapterItemRecipeBinding.bind(containerView)
        fun bind(recipe: Recipe) {
            // Loading placeholders show only the shimmer. Image, name and click handler are
            // cleared for them.
            if (recipe.loadingType) {
                binding.shimmerViewContainer.visibility = View.VISIBLE
                // Cancels any pending or finished Glide load, so a recycled holder does not show
                // another recipe's image.
                Glide.with(binding.recipeImageView).clear(binding.recipeImageView)
                binding.recipeImageView.setImageDrawable(null)
                binding.tvRecipeName.text = ""
                binding.mainRow.setOnClickListener(null)
                return
            }
            // INVISIBLE rather than GONE keeps the shimmer's layout space.
            binding.shimmerViewContainer.visibility = View.INVISIBLE

            val options = RequestOptions().placeholder(R.drawable.ic_recipe_empty)
                .error(R.drawable.ic_recipe_empty).centerCrop()

            Glide.with(binding.recipeImageView)
                .load(recipe.photo)
                .apply(options).centerCrop()
                .into(binding.recipeImageView)

            binding.tvRecipeName.text = recipe.name
            binding.mainRow.setSafeOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so it reflects
                // the holder's current position and can be RecyclerView.NO_POSITION (-1) if the
                // item was removed.
                recipeListener?.onLastRecipeItemClicked(adapterPosition, recipe, binding.recipeImageView)
            }
        }
    }

    interface RecipeListener {
        fun onLastRecipeItemClicked(position: Int, recipe: Recipe, viewTransform: View)
        fun onVisitKitchenClicked()
        fun onGetIdeasFromEmptyRecipe()
        fun sentEventTrack()
    }


    /**
     * Default card width is 196dp converted to pixels; setUpItemViewWidth overwrites it.
     */
    var itemWidth = AppUtils.convertDpToPx(AndroidApplication.appContext, 196f)
    var columeCount: Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_recipe, parent, false)
        val viewEmpty = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_recipe_empty, parent, false)
        // View type 1 gives the empty-state holder, and any other value gives a recipe card.
        return when (viewType) {
            1 -> EmptyRecipeViewHolder(viewEmpty, recipeListener)
            else -> RecipeViewHolder(view, recipeListener, itemWidth)
        }
    }


    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val recipe = recipes[position]
        // The holder's class, not the view type, decides which bind runs.
        if (viewHolder is EmptyRecipeViewHolder) {
            viewHolder.bind(recipe)
        }
        if (viewHolder is RecipeViewHolder) {
            viewHolder.bind(recipe)
        }
    }

    // A recipe with id 0 stands for the empty state item
    override fun getItemViewType(position: Int): Int {
        val item = recipes[position]
        // A null id falls through to type 2, so id 0 gives 1, id 5 gives 2, and null gives 2.
        item.id?.let {
            return if (it == 0) {
                1
            } else {
                2
            }
        }
        return 2
    }

    fun setData(recipes: List<Recipe>) {
        this.recipes.clear()
        this.recipes.addAll(recipes)
    }

    fun setUpItemViewWidth(columeCount: Int) {
        this.columeCount = columeCount
        // Dividing the space left after a 64dp margin by columeCount - 0.5 fits that many cards,
        // with the last one half shown. For example, a 1080px screen at density 3 gives (1080 -
        // 192) / 1.5 = 592px per card when columeCount is 2.
        this.itemWidth = (AppUtils.screenWidth * 1.0f - AppUtils.convertDpToPx(AndroidApplication.appContext, 64f)) / ((columeCount - 0.5f))
    }
}
