/*
 * Adapts a list of Kitchen models into rows of the same item layout used for the kitchen search,
 * each bound by SearchIngredientInShoppingViewHolder. swap replaces the list and refreshes every
 * row. Each bind passes a callback that reports the row's bind-time position through
 * clickListener.
 */
package fr.talvitra.talvitra.ui.home.home.searchinkitchen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView

class SearchIngredientInShoppingAdapter : RecyclerView.Adapter<SearchIngredientInShoppingViewHolder>()
{
	var clickListener:((position:Int) -> Unit)? = null
	var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface? = null

	private var searchDataItems = ArrayList<Kitchen>()

	override fun onCreateViewHolder(parent:ViewGroup,
	                                viewType:Int) : SearchIngredientInShoppingViewHolder
	{
		// Holders keep the interface value present at their creation, so setting it later does not
		// reach holders that already exist.
		return SearchIngredientInShoppingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_ingredient_in_kitchen_item,
			parent,
			false) as ViewGroup,
			spiecesManagementViewInterface)
	}

	override fun getItemCount(): Int
	{
		return searchDataItems.size
	}

	override fun onBindViewHolder(holder:SearchIngredientInShoppingViewHolder,
	                              position:Int)
	{
		holder.bind(searchDataItems[position])
		{
			clickListener?.invoke(position)
		}
	}

	fun swap(channels:ArrayList<Kitchen>?)
	{
		// A null list is ignored and the current rows stay shown.
		if (channels == null)
			return

		searchDataItems = channels

		notifyDataSetChanged()
	}

	// Every position uses its own view type
	override fun getItemViewType(position:Int) : Int
	{
		return position
	}
}
