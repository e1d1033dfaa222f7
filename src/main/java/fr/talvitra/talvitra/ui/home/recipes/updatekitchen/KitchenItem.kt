/*
 * Immutable value holder for a title, category and image URL.
 */
package fr.talvitra.talvitra.ui.home.recipes.updatekitchen

data class KitchenItem(
    val title: String,
    val category: String,
    val imageUrl: String
)
