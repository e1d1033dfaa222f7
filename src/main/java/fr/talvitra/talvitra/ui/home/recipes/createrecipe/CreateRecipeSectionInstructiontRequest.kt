/*
 * Mutable holder for one instruction's text and image string; both default to null.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

class CreateRecipeSectionInstructiontRequest(
    var text: String? = null,
    var image: String? = null)
