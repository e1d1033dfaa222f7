/*
 * Error callback that prints each Throwable's stack trace and does nothing more.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail

internal object RecipeDetailFragmentSubscribeToQuantityChange2 : Function1<Throwable, Unit> {

    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
