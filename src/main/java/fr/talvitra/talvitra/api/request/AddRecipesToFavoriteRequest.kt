/*
 * Carries a nullable, mutable list of integer ids that stays null until assigned.
 */
package fr.talvitra.talvitra.api.request

class AddRecipesToFavoriteRequest(
    var ids: ArrayList<Int>? = null
)
