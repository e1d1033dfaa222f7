package fr.talvitra.talvitra.api.services

/**
 * type is the kitchen_record_type value the server uses.
 */
enum class KitchenType(val type: String) {
    INGREDIENT("ingredient"),
    PRODUCT("product")
}
