/*
 * Mutable holder for one ingredient's name, quantity and unit; each defaults to null.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

class CreateRecipeSectionIngredientRequest(
    var name: String? = null,
    var quantity: Double? = null,
    var unit: String? = null)
