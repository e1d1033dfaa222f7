/*
 * Describes a substitute ingredient with its unit, photo and nutrition values, and is
 * Serializable. Two snake_case JSON keys are mapped by Gson annotations. toIngredient converts it
 * into an Ingredient so it can be used wherever an Ingredient is expected.
 */
package fr.talvitra.talvitra.repository

import com.google.gson.annotations.SerializedName
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.IngredientPhoto
import fr.talvitra.talvitra.repository.models.Photo
import java.io.Serializable

class Substitution(
    var id: Int? = null,
    var name: String? = null,
    var unit: String? = null,
    var photoUrl: String? = null,
    var quantity: Double? = null,
    var defaultWeight: Double? = null,
    var calories: Double? = null,
    var carbs: Double? = null,
    var fibers: Double? = null,
    var fat: Double? = null,
    var sugar: Double? = null,
    var sodium: Double? = null,
    @SerializedName("saturated_fats")
    var saturatedFats: Double? = null,
    var protein: Double? = null,
    @SerializedName("serving_size")
    var servingSize: Double? = null,
    var maxDivider: Double? = null
): Serializable {
    /**
     * Copies fields one by one into a new Ingredient. name fills both nameToDisplay and
     * ingredientName, and unit becomes baseUnit. quantity is not copied, and Ingredient fields not
     * set here keep their defaults.
     */
    fun toIngredient(): Ingredient {
        val ingredient = Ingredient()
        ingredient.id = id
        ingredient.nameToDisplay = name
        ingredient.ingredientName = name
        ingredient.baseUnit = unit
        ingredient.photoUrl = photoUrl
        // In Kotlin, toString() on a null photoUrl gives the text "null", so the Photo always
        // receives a non-null string while ingredient.photoUrl stays null.
        ingredient.photo = IngredientPhoto(Photo(null,photoUrl.toString()))
        ingredient.carbs = carbs
        ingredient.calories = calories
        ingredient.fat = fat
        ingredient.sugar = sugar
        ingredient.sodium = sodium
        ingredient.servingSize = servingSize
        ingredient.fibers = fibers
        ingredient.saturatedFats = saturatedFats
        ingredient.protein = protein
        ingredient.defaultWeight = defaultWeight
        ingredient.maxDivider = maxDivider

        return ingredient
    }

}
