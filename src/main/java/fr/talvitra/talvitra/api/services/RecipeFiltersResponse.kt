/*
 * Wraps one RecipeFilter in a non-null data field.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

class RecipeFiltersResponse (
    var data : RecipeFilter
) : Serializable
