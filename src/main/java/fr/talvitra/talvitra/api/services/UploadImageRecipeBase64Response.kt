/*
 * Wraps a non-null UploadImageRecipeBase64Data under the data field.
 */
package fr.talvitra.talvitra.api.services

class UploadImageRecipeBase64Response(
    var data: UploadImageRecipeBase64Data
)
