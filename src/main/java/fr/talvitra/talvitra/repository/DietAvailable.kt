/*
 * Holds ingredient results read by Gson from JSON: the original ingredients, found and missing
 * ingredient lists with their totals, per-section groupings, a substitution count and a diet
 * filter object. Snake-case JSON keys map to camel-case properties through SerializedName, while
 * original and diet are matched by their property names.
 */
package fr.talvitra.talvitra.repository

import com.google.gson.annotations.SerializedName
import fr.talvitra.talvitra.api.services.RecipeFilterBase
import fr.talvitra.talvitra.repository.models.Ingredient
import java.io.Serializable

class DietAvailable(
    var original: ArrayList<Ingredient>? = null,
    @SerializedName("total_ingredients")
    var totalIngredients: ArrayList<IngredientMissing>? = null,
    @SerializedName("found_and_misisng_ingredients")
    var foundAndMissingIngredients: ArrayList<FoundAndMissingIngredient>? = null,
    @SerializedName("found_ingredients")
    var foundIngredients: ArrayList<IngredientMissing>? = null,
    @SerializedName("found_ingredients_total")
    var foundIngredientsTotal: Int? = null,
    @SerializedName("missing_ingredients")
    var missingIngredients: ArrayList<IngredientMissing>? = null,
    @SerializedName("missing_ingredients_total")
    var missingIngredientsTotal: Int? = null,
    @SerializedName("number_substitutions")
    var numberSubstitutions: Int? = null,
    var diet: RecipeFilterBase? = null
):Serializable {}
