/*
 * A suggestion entry whose id and name may each be absent.
 */
package fr.talvitra.talvitra.api.services

class AssociatedSuggestion(
    var id: Int? = null,
    var name: String? = null
)
