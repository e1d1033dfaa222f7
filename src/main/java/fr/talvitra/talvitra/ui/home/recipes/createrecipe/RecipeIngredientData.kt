/*
 * Mutable form state for one ingredient that turns into the request type sent on recipe creation.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

class RecipeIngredientData {

    var ingredientName: String? = null
    var quantity: Double? = null
    var unit: String? = null

    /**
     * Copies the current values into a new request each call, mapping ingredientName to name; null
     * fields stay null.
     */
    fun toCreateRecipeSectionIngredientRequest(): CreateRecipeSectionIngredientRequest {
        return CreateRecipeSectionIngredientRequest(ingredientName, quantity, unit)
    }
}
