/*
 * Sizes the items of a related-recipe adapter once the list has been laid out. Registered as a
 * global layout listener on the RecyclerView, it detaches itself on the first callback, derives a
 * column count from the screen width and the fragment's context, and hands that count to the
 * adapter.
 */
package fr.talvitra.talvitra.ui.home.recipes

import android.util.DisplayMetrics
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeRelateAdapter
import fr.talvitra.talvitra.utils.AppUtils

class ColumnCountLayoutListener(
    private val recyclerView: RecyclerView,
    private val fragment: RecipesFragment,
    private val adapterToUpdated: RecipeRelateAdapter
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener first makes this run once, because global layout callbacks
        // otherwise fire on every layout pass.
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val displayMetrics = DisplayMetrics()
        fragment.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // The `context!!` throws if the fragment is no longer attached when layout completes.
        val columeCount = AppUtils.getColumeCountBaseOnRecylerViewWidthRecipeStyle(
            AppUtils.screenWidth,
            fragment.context!!
        )
        adapterToUpdated.setUpItemViewWidth(
            columeCount
        )
    }
}
