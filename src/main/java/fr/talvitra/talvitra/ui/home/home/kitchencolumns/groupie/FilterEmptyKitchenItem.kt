/*
 * Declares a Groupie list row for an empty filter result, using the layout_filter_empty_kitchen
 * layout and binding no data.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

import fr.talvitra.talvitra.R

class FilterEmptyKitchenItem() : Item<GroupieViewHolder>() {
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}

    override fun getLayout() = R.layout.layout_filter_empty_kitchen

    /**
     * Any two instances count as the same item with the same content, so a diff never rebinds this
     * row.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is FilterEmptyKitchenItem

    override fun hasSameContentAs(other: Item<*>): Boolean = other is FilterEmptyKitchenItem
}
