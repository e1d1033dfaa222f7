/*
 * Models the suggestion rows: a suggested name, the typed query with an optional divider, or a
 * loading row.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

sealed class IngredientItem {
    data class SuggestIngredient(val name: String): IngredientItem()
    data class Ingredient(val query: String, val displayDivider: Boolean): IngredientItem()
    object Loading: IngredientItem()
}
