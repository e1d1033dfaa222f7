/*
 * Names two display modes, GRID and LIST, carrying no data.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie

enum class ListType {
        GRID, LIST
}
