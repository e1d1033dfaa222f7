/*
 * Serializable shopping aisle identified by a numeric id and a name.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

data class ShoppingAisle(
        var id: Int,
        var name: String
) : Serializable
