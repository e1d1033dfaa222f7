/*
 * Item with an optional name, id, type string and shopping list id.
 */
package fr.talvitra.talvitra.api.services

class GetSubstitute(
        var name: String? = null,
        var id: Int? = null,
        var type: String? = null,
        var shopping_list_id: Int? = null
)
