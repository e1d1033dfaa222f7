/*
 * Carries a recipe's ingredient matching as parsed from JSON: the found, missing, total and
 * combined lists, their counts, a substitution count and diets. @SerializedName maps the
 * snake_case keys to these properties. Each field is nullable with a null default, and the counts
 * are kept as received rather than computed from the lists.
 */
package fr.talvitra.talvitra.repository

import com.google.gson.annotations.SerializedName

import fr.talvitra.talvitra.api.services.RecipeFilterBase

import java.io.Serializable

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor for this
 * class.
 */
class RelatedIngredients(
    var original: ArrayList<IngredientMissing>? = null,
    @SerializedName("total_ingredients")
    var totalIngredients: ArrayList<IngredientMissing>? = null,
    @SerializedName("found_ingredients")
    var foundIngredients: ArrayList<IngredientMissing>? = null,
    @SerializedName("found_ingredients_total")
    var foundIngredientsTotal: Int? = null,
    @SerializedName("missing_ingredients")
    var missingIngredients: ArrayList<IngredientMissing>? = null,
    @SerializedName("missing_ingredients_total")
    var missingIngredientsTotal: Int? = null,
    @SerializedName("found_and_missing_ingredients")
    var foundAndMissingIngredients: ArrayList<FoundAndMissingIngredient>? = null,
    @SerializedName("number_substitutions")
    var numberSubstitutions: Int? = null,
    var diets: ArrayList<RecipeFilterBase>? = null
) : Serializable
