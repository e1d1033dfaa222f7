/*
 * Sort direction; the header arrow points up only for UP.
 */
package fr.talvitra.talvitra.ui.home.home

enum class SortDirection
{
    UP,
    DOWN
}
