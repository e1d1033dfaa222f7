/*
 * Holds one recipe section's name, ingredients and instructions, and maps each list to a new list
 * of request objects in the same order.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

class RecipeSectionData{
    var sectionName: String? = null
    var ingredients: ArrayList<RecipeIngredientData>? = null
    var instructions: ArrayList<RecipeInstruction>? = null

    fun toCreateRecipeSectionIngredientRequestList(): ArrayList<CreateRecipeSectionIngredientRequest> {
        var response = arrayListOf<CreateRecipeSectionIngredientRequest>()
        // A null ingredients list gives an empty result, never null.
        ingredients?.forEach {
            response.add(it.toCreateRecipeSectionIngredientRequest())
        }
        return response
    }

    fun toCreateRecipeSectionInstructiontRequestList(): ArrayList<CreateRecipeSectionInstructiontRequest> {
        var response = arrayListOf<CreateRecipeSectionInstructiontRequest>()
        // Likewise, null instructions give an empty list.
        instructions?.forEach {
            response.add(it.toCreateRecipeSectionInstructiontRequest())
        }
        return response
    }
}
