/*
 * Holds one instruction step's text, remote image URL, local image Uri and creation time in
 * milliseconds, and maps the text and URL into a request.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

import android.net.Uri

class RecipeInstruction {

    var instructionText: String? = null
    var imageUrl: String? = null
    var showImage = false // to track whether the image should be shown
    var uri: Uri? = null
    var created: Long = System.currentTimeMillis()

    fun toCreateRecipeSectionInstructiontRequest(): CreateRecipeSectionInstructiontRequest {
        return CreateRecipeSectionInstructiontRequest(instructionText, imageUrl)
    }

}
