/*
 * Ways a list can be ordered, which SortState maps to field names.
 */
package fr.talvitra.talvitra.ui.home.home

enum class SortType {
    NAME,
    CREATED_AT,
    EXPIRED_DATE,
    CUSTOM,
    PRIORITISATION
}
