/*
 * Holds an optional id with an optional shopping list id.
 */
package fr.talvitra.talvitra.api.services

class KPUserTemp(
    var id :Int? = null,
    var shopping_list_id: Int? = null
)
