/*
 * Wraps one nullable url string, which stays null unless set.
 */
package fr.talvitra.talvitra.api.services

class UploadRecipeRequest (
    var url: String? = null,
)
