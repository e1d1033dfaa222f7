/*
 * Backs the recipe search list with a RecyclerView adapter. While `showSuggestion` is true the
 * adapter sizes itself from the suggestion list, otherwise from the recipe list, and it binds each
 * position to the suggestion at that index. Each row is held in a RecipeViewHolder, which switches
 * between a keyword row for past searches and a smart-cooking row with an image, a count and a
 * date. Headings come from each suggestion's `isHeader` flag rather than from separate view types,
 * and taps go to the IListener given at construction.
 */
package fr.talvitra.talvitra.ui.home.recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.AdapterItemRecipeSearchBinding
import fr.talvitra.talvitra.databinding.AdapterItemSearchTitleBinding
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.utils.Pattern
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import fr.talvitra.talvitra.utils.toDate
import fr.talvitra.talvitra.utils.valueToDisplayDDMMYY

class RecipeSearchAdapter(
    val recipes: List<Recipe>,
    val recipeSuggestions: List<ItemRecipeSearchSuggestion>,
    val iListenter: IListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This flag selects which list `getItemCount` reads. The caller must notify the adapter after
     * changing it for the row count to refresh.
     */
    var showSuggestion = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows of either view type get a view from `adapter_item_recipe_search`, so each row binds
        // through AdapterItemRecipeSearchBinding.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_recipe_search, parent, false)
        LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_search_title, parent, false)
        return if (viewType == 2) {
            RecipeViewHolder(view, iListenter)
        } else {
            RecipeViewHolder(view, iListenter)
        }
    }

    /**
     * For example, with 3 suggestions and 10 recipes this returns 3 while `showSuggestion` is true
     * and 10 after it is set to false.
     */
    override fun getItemCount(): Int = if (showSuggestion) recipeSuggestions.size else recipes.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Position maps straight to the suggestion at the same index, and the holder's runtime
        // type decides which `bind` overload runs.
        recipeSuggestions?.let { suggestions ->

            val suggestion = suggestions[position]

            if (viewHolder is TitleRecipeViewHolder) {
                viewHolder.bind(suggestion)
            }

            if (viewHolder is RecipeViewHolder) {
                viewHolder.bind(suggestion)
            }
        }
    }

    /**
     * Every position reports type 2, so `onCreateViewHolder` takes its first branch for each row.
     */
    override fun getItemViewType(position: Int): Int {
        return 2
    }

    /**
     * Holder for a title row: the Recipe overload shows the recipe title, while the suggestion
     * overload clears the text.
     */
    class TitleRecipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: AdapterItemSearchTitleBinding =
            AdapterItemSearchTitleBinding.bind(itemView)

        fun bind(recipe: Recipe) {
            binding.tvTitle.text = recipe.title
        }

        fun bind(recipe: ItemRecipeSearchSuggestion) {
            binding.tvTitle.text = ""
        }
    }

    /**
     * Holder for both row styles; it keeps the listener so the click handlers set during `bind`
     * can report the bound suggestion.
     */
    class RecipeViewHolder(itemView: View, val iListenter: IListener) :
        RecyclerView.ViewHolder(itemView) {
        private val binding: AdapterItemRecipeSearchBinding =
            AdapterItemRecipeSearchBinding.bind(itemView)


        fun bind(recipe: ItemRecipeSearchSuggestion) {

            // A non-null `recipeSearchSuggestion` marks a past keyword search; without one, the
            // item is shown as a smart-cooking record.
            recipe.recipeSearchSuggestion?.let {

                // The heading is hidden explicitly when `isHeader` is false, so a recycled view
                // does not keep the heading of the item it showed before.
                if (recipe.isHeader) {
                    binding.title.visibility = View.VISIBLE
                    binding.title.text = binding.title.context.getString(R.string.last_searched)
                } else {
                    binding.title.visibility = View.GONE
                }

                // Both sections get their visibility set on every bind, because the same recycled
                // view can move between keyword and smart-cooking rows.
                binding.layoutLastSearchItem.visibility = View.VISIBLE
                binding.mainRow.visibility = View.GONE

                binding.tvRecipeName.text = recipe?.recipeSearchSuggestion?.key_word

                // Keyword rows are clickable across the whole item.
                itemView.setSafeOnClickListener {
                    iListenter.onItemClick(recipe)
                }

            } ?: run {

                if (recipe.isHeader) {
                    binding.title.visibility = View.VISIBLE
                    binding.title.text = binding.title.context.getString(R.string.last_smart_cooking)
                } else {
                    binding.title.visibility = View.GONE
                }

                binding.layoutLastSearchItem.visibility = View.GONE
                binding.mainRow.visibility = View.VISIBLE

                // Clears a whole-item click that a recycled keyword row may have left, so only
                // `mainRow` responds for smart-cooking items.
                itemView.setOnClickListener(null)

                binding.mainRow.setSafeOnClickListener {
                    iListenter.onItemClick(recipe)
                }

                val options = RequestOptions()
                val requestOptions = options
                    .placeholder(R.drawable.ic_recipe_empty)
                    .error(R.drawable.ic_recipe_empty)
                    .centerInside()


                // The image of the first record item loads only when the item list is non-empty.
                if(recipe.smartCookingRecordsDetails?.items!= null && recipe.smartCookingRecordsDetails?.items!!.size > 0){
                    binding.kitchenImage.let {
                        Glide.with(it)
                            .load(recipe.smartCookingRecordsDetails?.items?.get(0)?.imageUrl)
                            .apply(requestOptions)
                            .centerCrop()
                            .into(it)
                    }
                } else {
                    // Clearing any pending Glide request before setting the placeholder stops a
                    // late load from an earlier binding from replacing it.
                    Glide.with(binding.kitchenImage).clear(binding.kitchenImage)
                    binding.kitchenImage.setImageResource(R.drawable.ic_recipe_empty)
                }

                // A missing details object or item list counts as 0; for example, three items show
                // as "+3".
                val countSmartCooking = (recipe.smartCookingRecordsDetails?.items?.size ?: 0)
                binding.amountSmartCooking.text = "+${countSmartCooking}"

                // `created_at` is parsed with `Pattern.yyyyMMddThhmmss` and reformatted by
                // `valueToDisplayDDMMYY`. If parsing yields no date, the raw `created_at` string
                // is passed to the format instead.
                binding.searchDate.text = String.format(
                    binding.searchDate.context.getString(R.string.search_date_format),
                    recipe?.smartCookingRecordsDetails?.created_at?.toDate(Pattern.yyyyMMddThhmmss)
                    ?.time?.let { it.valueToDisplayDDMMYY() } ?: recipe?.smartCookingRecordsDetails?.created_at)

            }
        }
    }

    /**
     * Receives the bound suggestion when a row of either style is tapped.
     */
    interface IListener {
        fun onItemClick(recipe: ItemRecipeSearchSuggestion)
    }
}
