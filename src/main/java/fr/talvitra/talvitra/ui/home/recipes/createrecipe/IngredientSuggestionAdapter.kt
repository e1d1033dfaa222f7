/*
 * Renders IngredientItem rows for a list adapter view, drawing suggestions and the typed query in
 * one shared layout and loading rows in a separate one. Callers replace the whole list through
 * updateObject, and taps on content rows go to onItemClick.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.LayoutIngredientItemSuggestionBinding

class IngredientSuggestionAdapter: BaseAdapter() {
    /**
     * Marks views inflated from the suggestion layout so only those are recycled as content views.
     */
    private val contentTag = "content"
    private val data: MutableList<IngredientItem> = mutableListOf()

    /**
     * Defaults to a no-op; Loading rows never call it because they get no click listener.
     */
    var onItemClick: (item: IngredientItem)->Unit = {}

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): IngredientItem {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they change whenever updateObject replaces the list.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        when (item) {
            is IngredientItem.SuggestIngredient -> {
                val view = createContentView(convertView, parent)
                val itemBinding = LayoutIngredientItemSuggestionBinding.bind(view)
                // Reset explicitly because a recycled view may still show the divider from an
                // Ingredient row.
                itemBinding.viewDivider.visibility = View.GONE
                itemBinding.textIngredientName.text = item.name
                itemBinding.root.setOnClickListener {
                    onItemClick(item)
                }
                return view
            }
            is IngredientItem.Ingredient -> {
                val view = createContentView(convertView, parent)
                val itemBinding = LayoutIngredientItemSuggestionBinding.bind(view)
                val context = view.context
                itemBinding.viewDivider.visibility = if (item.displayDivider) View.VISIBLE else View.GONE
                // Wraps the query in a format string, so this row shows the typed text rather than
                // a stored name.
                itemBinding.textIngredientName.text = context.getString(R.string.ingredient_suggestion_text_format, item.query)
                itemBinding.root.setOnClickListener {
                    onItemClick(item)
                }
                return view
            }
            IngredientItem.Loading -> {
                // Inflated fresh each time and left untagged, so createContentView never reuses
                // it.
                return LayoutInflater.from(parent.context).inflate(R.layout.layout_ingredient_item_loading, parent, false)
            }
        }
    }

    // Reuses convertView only when it was inflated from the suggestion layout
    private fun createContentView(convertView: View?, parent: ViewGroup): View {
        return if (convertView == null || convertView.tag != contentTag) {
            LayoutInflater.from(parent.context).inflate(R.layout.layout_ingredient_item_suggestion, parent, false).apply {
                this.tag = contentTag
            }
        } else {
            convertView
        }
    }

    fun updateObject(data: List<IngredientItem>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }
}
