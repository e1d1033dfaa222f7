package fr.talvitra.talvitra.repository.models

import java.io.Serializable

/**
 * Image model for ingredient
 */
class IngredientPhoto(
    var original: Photo? = null,
    var large: Photo? = null,
    var medium: Photo? = null,
    var small: Photo? = null
): Serializable
