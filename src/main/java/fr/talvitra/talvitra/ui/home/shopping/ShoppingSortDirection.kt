/*
 * Two sort directions. When loading, DOWN is sent as "desc" and anything else as "asc".
 */
package fr.talvitra.talvitra.ui.home.shopping

enum class ShoppingSortDirection {
    UP, DOWN
}
