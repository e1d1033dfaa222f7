/*
 * Request body carrying a recipe photo as an optional string, null by default.
 */
package fr.talvitra.talvitra.repository

class UploadImageRecipeRequest(
    var photo: String?=null
)
