/*
 * Response holding a single optional message string.
 */
package fr.talvitra.talvitra.api.services

class FlagARecipeResponse(
        var message: String? = null
)
