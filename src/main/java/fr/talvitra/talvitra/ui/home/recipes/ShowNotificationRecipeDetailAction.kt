/*
 * Opens recipe detail from a notification referrer. The referrer string is parsed into a recipe id
 * and wrapped in a Recipe, and the resulting RecipeDetailFragment is pushed through the
 * HomeActivity's fragment navigation.
 */
package fr.talvitra.talvitra.ui.home.recipes

import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment

internal class ShowNotificationRecipeDetailAction(
    private val referrerItem: String,
    private val fragment: RecipesFragment): () -> Unit {
    override fun invoke() {
        // `toInt` requires a numeric referrer: "42" gives recipe id 42, while "abc" throws
        // NumberFormatException.
        val newRecipe = Recipe(referrerItem.toInt())
        val newFragment = RecipeDetailFragment.newInstance(0, null, newRecipe, null)
        val theFragment = (fragment.activity as HomeActivity) as BaseFragment.FragmentNavigation
        theFragment.pushFragment(newFragment)
    }
}
