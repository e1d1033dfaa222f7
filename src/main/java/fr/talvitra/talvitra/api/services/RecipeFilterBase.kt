package fr.talvitra.talvitra.api.services

import java.io.Serializable

/**
 * One option of a recipe filter (course, diet, cuisine, tool …); loadingType marks a placeholder.
 */
open class RecipeFilterBase(
    var id: Int? = null,
    var name: String? = null,
    var loadingType: Boolean = false
) : Serializable
