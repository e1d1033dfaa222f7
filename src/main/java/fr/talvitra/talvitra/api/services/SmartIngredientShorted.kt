/*
 * Flat record of id, ingredient id, name and type, all null by default.
 */
package fr.talvitra.talvitra.api.services

class SmartIngredientShorted(
    var id: Int? = null,
    var ingredient_id: Int? = null,
    var ingredient_name: String? = null,
    var ingredient_type: String? = null
)
