/*
 * Groups a section's name with its ingredient and instruction lists, all null by default.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

class CreateRecipeSectionRequest(
    var name: String? = null,
    var ingredients: ArrayList<CreateRecipeSectionIngredientRequest>? = null,
    var instructions: ArrayList<CreateRecipeSectionInstructiontRequest>? = null) {

    /**
     * Declared in the body, so it is not a constructor argument.
     */
    var sectionPosition: Int = 0
}
