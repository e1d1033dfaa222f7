/*
 * Wraps a nullable list of RecipeSearchSuggestion items, which is null by default.
 */
package fr.talvitra.talvitra.api.services

class AutocompleteLastSearch(
    var items: ArrayList<RecipeSearchSuggestion>? = null
)
