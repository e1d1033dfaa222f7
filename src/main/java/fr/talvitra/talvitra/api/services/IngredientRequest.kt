/*
 * Groups one ingredient's fields into a mutable, Java-serializable data value.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

data class IngredientRequest(
    var user_id: String? = null,
    var name: String? = null,
    var quantity: Int? = 1,
    var pieces: Int? = 1 ,
    var unit: String? = null,
    var expiry_date: Long? = null,
    var ingredient_id: String? = null,
    var product_id: String? = null,
    var default_storage_id: Int? = null,
    var filling: Double? = null,
    var recipe_id :Int? = null,
    var source: String? = null): Serializable
