package fr.talvitra.talvitra.api.request

/**
 * Holds a single nullable product name string, left null when unset.
 */
class AssociatedIngredientRequest(
        var product_name:String? = null
)
