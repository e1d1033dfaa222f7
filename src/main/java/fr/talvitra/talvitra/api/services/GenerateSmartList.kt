/*
 * Item with an optional id, name, Ingredient and Product, all nullable and defaulting to null.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Product

class GenerateSmartList(
        var id: Int? = null,
        var name: String? = null,
        var ingredient: Ingredient? = null,
        var product: Product? = null
)
