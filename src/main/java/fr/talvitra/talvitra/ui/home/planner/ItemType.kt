/*
 * Maps a backend model name to an ItemType, treating any string other than the ingredient or
 * product name as RECIPE.
 */
package fr.talvitra.talvitra.ui.home.planner

enum class ItemType {
    RECIPE, PRODUCT, INGREDIENT
}

fun String.toItemType(): ItemType {
    return when (this) {
        "App\\Models\\Ingredient" -> ItemType.INGREDIENT
        "App\\Models\\Product" -> ItemType.PRODUCT
        else -> ItemType.RECIPE
    }
}
