/*
 * Pairs a sort type with a direction. The view model stores it in preferences and compares it by
 * value.
 */
package fr.talvitra.talvitra.ui.home.shopping

import java.io.Serializable

data class ShoppingSortState(
    val shoppingSortType: ShoppingSortType,
    val shoppingSortDirection: ShoppingSortDirection
) : Serializable
