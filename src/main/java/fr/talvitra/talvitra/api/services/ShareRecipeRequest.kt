/*
 * Links two user ids, a link and a recipe_id; status defaults to true.
 */
package fr.talvitra.talvitra.api.services

class ShareRecipeRequest(
    var user_invite_id: Int? = null,
    var user_invited_id: Int? = null,
    var link: String? = null,
    var recipe_id: Int? = null,
    var status: Boolean? = true
)
