/*
 * Holds one ingredient parsed from JSON, with every field nullable and the object Serializable.
 */
package fr.talvitra.talvitra.repository.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class AssociatedIngredient(
    var id:Int? = null,
    var namePlural:String? = null,
    var photo :IngredientPhoto? = null,
    @SerializedName(value = "ingredientName", alternate = ["name","ingredient_name"])
    var ingredientName : String? = null,
    var substitutes: ArrayList<Subtitute>? = null,
    var prioritizationCooking: PrioritizationCooking? = null,
    var recipeCount:Int? = 0,
    var defaultStorage : DefaultStorage? = null
): Serializable
