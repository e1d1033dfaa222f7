/*
 * Groups a named section's found and missing ingredients.
 */
package fr.talvitra.talvitra.repository

class FoundAndMissingIngredient (
    var section_name: String? = null,
    var found_ingredients: ArrayList<IngredientMissing>? = null,
    var missing_ingredients: ArrayList<IngredientMissing>? = null
){}
