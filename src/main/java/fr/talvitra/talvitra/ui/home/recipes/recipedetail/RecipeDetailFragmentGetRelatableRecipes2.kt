/*
 * App bar state listener whose three callbacks are all empty, so attaching it to an AppBarLayout
 * makes state changes, openings and closings have no effect.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener

internal class RecipeDetailFragmentGetRelatableRecipes2 : AppBarStateChangedListener() {

    override fun onShouldClosed(appBarLayout: AppBarLayout, state: State) {
    }

    override fun onShouldOpened(appBarLayout: AppBarLayout, state: State) {
    }

    override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
    }
}
