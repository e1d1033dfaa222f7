/*
 * Holds one recipe as it arrives from JSON, together with its ingredients and available diets,
 * plus two flags for the UI.
 */
package fr.talvitra.talvitra.repository

import com.google.gson.annotations.SerializedName
import fr.talvitra.talvitra.repository.models.Recipe
import java.io.Serializable

/**
 * The SerializedName annotations map the snake_case keys diets_available and user_liked onto these
 * camelCase fields.
 */
class RecipeData(var id: Int? = null,
    var name: String? = null,
    var servingCount: Int? = null,
    var information: Recipe? = null,
    var ingredients: RelatedIngredients? = null,
     @field:SerializedName("diets_available")
     var dietsAvailable: ArrayList<DietAvailable>? = null,
     @field:SerializedName("user_liked")
     var userLiked: Boolean = false ) : Serializable {
   /**
    * Both flags sit outside the constructor and start out false, so they are set only after the
    * object has been built.
    */
   var loadingType = false
   var selected: Boolean = false

   /**
    * Writes id and name into the nested Recipe itself rather than into a copy, and returns that
    * same object, or null when information is null.
    */
   fun toRecipe(): Recipe? {
      val information = information
      information?.id = id
      information?.name = name
      return information
   }


}
