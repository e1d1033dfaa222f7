/*
 * Wraps a single SeenRecipes as data, which is null by default.
 */
package fr.talvitra.talvitra.api.services

class SeenRecipesResponse(
    var data: SeenRecipes? = null
)
