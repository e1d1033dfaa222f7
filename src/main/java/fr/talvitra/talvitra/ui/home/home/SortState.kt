/*
 * Pairs a sort type with a direction and turns them into the field name and order strings a query
 * expects; it is Serializable so it can be stored or passed as a serialized value.
 */
package fr.talvitra.talvitra.ui.home.home

import java.io.Serializable

data class SortState(
    val sortType: SortType,
    val sortDirection: SortDirection
) : Serializable {

    val orderBy: String
        get() = when (sortType) {
            SortType.NAME -> "name"
            SortType.CREATED_AT -> "created_at"
            SortType.EXPIRED_DATE -> "expiry_date"
            // CUSTOM and PRIORITISATION have no field of their own here, so they give the same
            // "name" value as NAME.
            SortType.CUSTOM -> "name"
            SortType.PRIORITISATION -> "name"
        }

    val direction: String
        get() = when (sortDirection) {
            SortDirection.UP -> "asc"
            SortDirection.DOWN -> "desc"
        }

    companion object {
        /**
         * Starting sort is by name, ascending, so orderBy is "name" and direction is "asc".
         */
        val defaultTabSort = SortState(SortType.NAME, SortDirection.UP)
    }

}
