/*
 * Pairs a nullable user id with a nullable display name.
 */
package fr.talvitra.talvitra.api.services

class UserHasShared (
    var id: Int? = null,
    var display_name: String? = null,
)
