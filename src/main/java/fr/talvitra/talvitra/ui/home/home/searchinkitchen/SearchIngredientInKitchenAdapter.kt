/*
 * Adapts a list of KitchenV2 search results into rows of the search_ingredient_in_kitchen_item
 * layout. swap replaces the list and refreshes every row. Each bind passes the holder its item and
 * a callback that reports the row's position through clickListener. spiecesManagementViewInterface
 * is handed to holders when they are created.
 */
package fr.talvitra.talvitra.ui.home.home.searchinkitchen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView

class SearchIngredientInKitchenAdapter : RecyclerView.Adapter<SearchIngredientInKitchenViewHolder>()
{
	/**
	 * Read at click time, so it may be set after rows are bound; while null, taps do nothing.
	 */
	var clickListener:((position:Int) -> Unit)? = null
	var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface? = null

	private var searchDataItems = ArrayList<KitchenV2>()

	override fun onCreateViewHolder(parent:ViewGroup,
	                                viewType:Int) : SearchIngredientInKitchenViewHolder
	{
		return SearchIngredientInKitchenViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_ingredient_in_kitchen_item,
			parent,
			false) as ViewGroup,
			spiecesManagementViewInterface)
	}

	override fun getItemCount(): Int
	{
		return searchDataItems.size
	}

	override fun onBindViewHolder(holder:SearchIngredientInKitchenViewHolder,
	                              position:Int)
	{
		holder.bind(searchDataItems[position])
		{
			clickListener?.invoke(position)
		}
	}

	fun swap(channels:ArrayList<KitchenV2>?)
	{
		if (channels == null)
			return

		// Keeps the caller's list reference rather than a copy.
		searchDataItems = channels

		notifyDataSetChanged()
	}

	// Every position uses its own view type
	override fun getItemViewType(position:Int) : Int
	{
		return position
	}
}
