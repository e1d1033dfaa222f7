/*
 * Wraps the fragment's fetch of recipes for every category as a no-argument function, so it can be
 * passed wherever a callback is expected.
 */
package fr.talvitra.talvitra.ui.home.recipes

internal class FetchAllRecipesAction(private val fragment: RecipesFragment) : () -> Unit {
    override fun invoke() {
        fragment.fetchAllRecipesForAllCategories()
    }
}
