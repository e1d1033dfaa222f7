/*
 * Groups up to three sizes of one recipe photo, each optional.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

class RecipePhoto(
         var original: Photo? = null,
         var medium: Photo? = null,
         var small: Photo? = null
) : Serializable
