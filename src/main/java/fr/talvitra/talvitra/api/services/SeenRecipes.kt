/*
 * Pairs an optional user_id with a RecipesFavoriteResponse; both default to null.
 */
package fr.talvitra.talvitra.api.services

class SeenRecipes(
    var user_id: Int? = null,
    var recipes: RecipesFavoriteResponse? = null
)
