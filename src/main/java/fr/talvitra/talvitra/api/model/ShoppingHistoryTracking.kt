package fr.talvitra.talvitra.api.model

/**
 * Position of a history row: the shopping item in the outer list, then the entry in its history.
 */
data class ShoppingHistoryTracking(
    val positionShopping: Int,
    val positionHistory: Int
)
