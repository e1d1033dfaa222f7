/*
 * Holds shopping content in one of three orders: by name, by aisle, or grouped by recipe. Each
 * order wraps its own list type. reverse() returns a new instance. For recipe groups, it keeps
 * groups that start with a recipe ahead of the others.
 */
package fr.talvitra.talvitra.ui.home.shopping

import fr.talvitra.talvitra.api.services.ShoppingContent
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen

sealed class SortedShoppingContent {
    data class NameSort(
        val data: List<Kitchen>
    ) : SortedShoppingContent()

    data class AisleSort(
        val data: List<ShoppingContent>
    ) : SortedShoppingContent()

    data class RecipesSort(
        val data: List<List<History>>
    ) : SortedShoppingContent() {

        companion object {
            /**
             * Puts the recipe groups first, in their given order, then the rest. For example, [A
             * no recipe, B recipe 1, C recipe 2] gives [B, C, A].
             */
            fun getCorrectOrderRecipeList(
                items: List<List<History>>
            ): List<List<History>> {
                val containRecipes = getContainRecipes(items)
                // subtract returns a Set, so equal leftover groups collapse to one, keeping
                // first-seen order. Empty groups end up here.
                val list = items.subtract(containRecipes.toSet()).toList()

                return containRecipes + list
            }

            // Groups whose first entry belongs to a recipe
            fun getContainRecipes(
                items: List<List<History>>
            ): List<List<History>> {
                val result: MutableList<List<History>> = arrayListOf()

                items.forEach {
                    // A group is skipped when it is empty or its first entry has a null recipeId.
                    it.firstOrNull()?.recipeId?.let { _ ->
                        result.add(it)
                    }
                }

                return result
            }
        }
    }

    fun reverse(): SortedShoppingContent {
        return when (this) {
            is RecipesSort -> {
                // Only the recipe groups are reversed; the others stay at the end
                val containRecipes =
                    RecipesSort.getContainRecipes(data)
                val list = data.subtract(containRecipes.toSet()).toList()

                // Reversing [B, C, A] gives [C, B, A].
                RecipesSort(containRecipes.reversed() + list)
            }
            is AisleSort -> {
                AisleSort(data.reversed())
            }
            is NameSort -> {
                NameSort(data.reversed())
            }
        }
    }
}
