/*
 * Request body carrying a single add_to_shopping boolean flag.
 */
package fr.talvitra.talvitra.api.services

class AddToShoppingRequest (
    var add_to_shopping: Boolean
)
