/*
 * Lets a grid's column count follow the RecyclerView's width: each layout pass first asks an
 * optional provider for a span count, and the nested provider answers with the recipe-style count
 * from AppUtils.
 */
package fr.talvitra.talvitra.ui.customviews

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.utils.AppUtils

/**
 * VarColumnGridLayoutManager for recipe cards: its default provider counts columns in the recipe
 * style (2 on a phone, 4 or 6 on wider screens).
 */
class RecipeVarColumnGridLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, 1, orientation, reverseLayout) {

    /**
     * While this is null the span count keeps its last value, which starts at one column.
     */
    var columnCountProvider: VarColumnGridLayoutManager.ColumnCountProvider? = null

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        columnCountProvider?.let {
            // This runs before super so the same pass lays out with the new count; a provider
            // answer of 0 becomes 1, because GridLayoutManager rejects span counts below one.
            spanCount = it.getColumnCount(width).coerceAtLeast(1)
        }
        super.onLayoutChildren(recycler, state)
    }

    class DefaultColumnCountProvider(private val context: Context) : VarColumnGridLayoutManager.ColumnCountProvider {
        override fun getColumnCount(recyclerViewWidth: Int): Int {
            return AppUtils.getColumeCountBaseOnRecylerViewWidthRecipeStyle(recyclerViewWidth, context)
        }
    }
}
