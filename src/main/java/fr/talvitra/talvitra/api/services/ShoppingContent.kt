/*
 * Groups an optional list of Kitchen items under an aisle name.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Kitchen

class ShoppingContent(
    var shopping_aisle_name: String? = null,
    var  items: List<Kitchen>? = null
)
