/*
 * Lists recipe search results in a RecyclerView. Rows flagged as loading show a shimmer
 * placeholder, and the other rows show an image, name, calories and cooking time. The adapter owns
 * one mutable list: updateData appends to it and clear empties it, and each is followed by a full
 * rebind, so replacing the results needs clear before updateData. A click on a content row reports
 * the row's current adapter position, the RecipeData and the image view to
 * SearchRecipeResultListener. Because holders are reused, every bind resets or refills each field
 * and walks the row's view tree to start or stop its shimmer layouts.
 */
package fr.talvitra.talvitra.ui.home.recipes.searchResult

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.AdapterSearchResultRecipeBinding
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class SearchResultRecipeAdapter(private val searchResultListener: SearchRecipeResultListener) : RecyclerView.Adapter<SearchResultRecipeAdapter.RecipeViewHolder>() {

    /**
     * Owned by the adapter and changed only through clear and updateData. Loading rows are items
     * in this same list, marked by loadingType.
     */
    private val recipes: MutableList<RecipeData> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_search_result_recipe, parent, false)
        return RecipeViewHolder(view, searchResultListener)
    }

    fun clear(){
        recipes.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing items, so paged results add up: 20 rows plus a page of 20 gives
     * 40.
     */
    fun updateData(data: List<RecipeData>) {
        recipes.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(viewHolder: RecipeViewHolder, position: Int) {
        viewHolder.bind(recipes[position])
    }

    class RecipeViewHolder(itemView: View, private val searchResultListener: SearchRecipeResultListener) : RecyclerView.ViewHolder(itemView) {
        private val binding: AdapterSearchResultRecipeBinding = AdapterSearchResultRecipeBinding.bind(itemView)

        fun bind(recipe: RecipeData) {
            // Loading rows show the shimmer again, drop any click listener and earlier content,
            // and leave the method.
            if (recipe.loadingType) {
                // The row's root view is cast to ViewGroup so its children can be searched for
                // shimmer layouts.
                showShimmerAnimation(itemView as ViewGroup)
                itemView.setOnClickListener(null)
                // Clearing cancels any image request left from an earlier bind of this holder, so
                // a late result cannot appear over the shimmer.
                Glide.with(binding.recipeImageView).clear(binding.recipeImageView)
                binding.recipeImageView.setImageDrawable(null)
                binding.tvRecipeName.text = ""
                binding.tvCalories.text = ""
                binding.tvTime.text = ""
                return
            }

            // A recycled holder may still show the shimmer from a loading row, so the shimmer is
            // stopped and hidden before the content is filled in.
            hideShimmerAnimation(itemView as ViewGroup)

            itemView.setSafeOnClickListener {
                // adapterPosition is read when the click happens, so it reflects rows inserted or
                // removed since this bind.
                searchResultListener.onRecipeResultItemClicked(adapterPosition, recipe, binding.recipeImageView)
            }
            val requestOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_recipe_empty)
                    .error(R.drawable.ic_recipe_empty)

            // When images is null, no load is issued and the image view shows the placeholder.
            if (recipe.information?.images != null) {
                Glide.with(binding.recipeImageView)
                        .load(recipe.information?.getRecipeImageUrlFromRecipePhoto())
                        .apply(requestOptions)
                        .into(binding.recipeImageView)
            } else {
                // Cancels a request from an earlier bind so that its image cannot replace the
                // empty icon later.
                Glide.with(binding.recipeImageView).clear(binding.recipeImageView)
                binding.recipeImageView.setImageResource(R.drawable.ic_recipe_empty)
            }
            
            binding.tvRecipeName.text = recipe.name

            if( recipe.information?.calories != null){
                binding.tvCalories.text = String.format(itemView.context.getString(R.string.calories_placeholder), recipe.information?.calories)
            }else{
                binding.tvCalories.text = "-"
            }

            if( recipe.information?.cookingTime != null){
                // A cooking time of 0 shows "-", the same as a missing one, while a time such as
                // 25 is formatted through recipe_time_placeholder.
                if( recipe.information?.cookingTime == 0){
                    binding.tvTime.text = "-"
                }else{
                    binding.tvTime.text = String.format(itemView.context.getString(R.string.recipe_time_placeholder), recipe.information?.cookingTime)
                }
            }else{
                binding.tvTime.text = "-"
            }
        }
        
        // Shows and starts every shimmer placeholder found under the given view
        private fun showShimmerAnimation(parentView: ViewGroup) {
            for (i in 0 until parentView.childCount) {
                val view = parentView.getChildAt(i)
                // A ShimmerFrameLayout is handled as a whole, so its own children are not
                // searched. Other ViewGroups are walked depth-first.
                if (view is ShimmerFrameLayout) {
                    view.visibility = View.VISIBLE
                    view.startShimmer()
                } else if (view is ViewGroup) {
                    showShimmerAnimation(view)
                }
            }
        }

        // Stops and hides every shimmer placeholder found under the given view
        private fun hideShimmerAnimation(prentView: ViewGroup) {
            for (i in 0 until prentView.childCount) {
                val view = prentView.getChildAt(i)
                val shimmerFrameLayout: ShimmerFrameLayout
                if (view is ShimmerFrameLayout) {
                    shimmerFrameLayout = view
                    shimmerFrameLayout.stopShimmer()
                    // GONE rather than INVISIBLE, so the placeholder takes no space next to the
                    // real content.
                    shimmerFrameLayout.visibility = View.GONE
                } else if (view is ViewGroup) {
                    val internalViewGroup = view as ViewGroup?
                    hideShimmerAnimation(internalViewGroup!!)
                }
            }
        }

    }

    /**
     * Receives clicks on content rows only, because loading rows have their click listener
     * removed.
     */
    interface SearchRecipeResultListener {
        fun onRecipeResultItemClicked(position: Int, recipe: RecipeData, viewTransform: View)
    }
}
