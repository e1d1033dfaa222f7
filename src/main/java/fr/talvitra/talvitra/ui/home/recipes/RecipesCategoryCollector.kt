/*
 * Collects a flow of recipe lists keyed by category id. For each emitted map, it asks the fragment
 * to show each list under its category, in the map's iteration order.
 */
package fr.talvitra.talvitra.ui.home.recipes

import fr.talvitra.talvitra.repository.RecipeData

import kotlinx.coroutines.flow.FlowCollector

internal class RecipesCategoryCollector<T>(
    private val fragment: RecipesFragment
) : FlowCollector<Map<Int, List<RecipeData>>> {
    override suspend fun emit(value: Map<Int, List<RecipeData>>) {
        for (item in value) {
            fragment.showRecipesBaseOnCategoryId(item.value, item.key)
        }
    }
}
