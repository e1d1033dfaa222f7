/*
 * Reports an item moved from one adapter position to another.
 */
package fr.talvitra.talvitra.ui.home.home

interface ItemTouchHelperAdapter
{
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
