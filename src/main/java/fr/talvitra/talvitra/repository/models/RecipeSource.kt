package fr.talvitra.talvitra.repository.models

import java.io.Serializable

/**
 * Site the recipe comes from, e.g. "Youtube".
 */
class RecipeSource(
    var name: String? = null
) : Serializable
