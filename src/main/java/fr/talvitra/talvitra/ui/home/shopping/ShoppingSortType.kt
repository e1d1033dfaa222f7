/*
 * Chooses which repository call loads the list: plain, by aisle, or grouped by recipe.
 */
package fr.talvitra.talvitra.ui.home.shopping

enum class ShoppingSortType {
    NAME, AISLE, RECIPE
}
