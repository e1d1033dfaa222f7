/*
 * Holds a created recipe's title, photo URL, author and validated flag, all nullable.
 */
package fr.talvitra.talvitra.api.services

class CreateRecipeResponseData (
    var title: String? = null,
    var photo_url: String? = null,
    var author: String? = null,
    var validated: Boolean? = null
)
