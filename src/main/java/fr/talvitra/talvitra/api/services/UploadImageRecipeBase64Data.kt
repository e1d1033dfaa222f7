/*
 * Holds one nullable photoUrl string, which stays null unless set.
 */
package fr.talvitra.talvitra.api.services

class UploadImageRecipeBase64Data(
    var photoUrl: String? = null
)
