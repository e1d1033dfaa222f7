/*
 * Holds an ingredient id together with a mutable count for it.
 */
package fr.talvitra.talvitra.ui.home.home.search

data class IngredientSearchItem(var id: Int, var count: Int) {}
