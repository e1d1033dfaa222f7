/*
 * Packages expanding the fragment's search menu action view as a no-argument callback.
 */
package fr.talvitra.talvitra.ui.home.recipes

internal class OpenSearchAction(
    private val fragment: RecipesFragment): () -> Unit {
    override fun invoke() {
        fragment.searchMenu.expandActionView()
    }
}
