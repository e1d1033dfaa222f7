// Stand-in for Groupie's Item: one adapter row, a Group of itself alone.
package com.xwray.groupie

import android.view.View

abstract class Item<VH : GroupieViewHolder> : Group {
    abstract fun bind(viewHolder: VH, position: Int)

    abstract fun getLayout(): Int

    /**
     * Equality alone decides here, unlike Groupie, which compares the two items' view type and id.
     */
    open fun isSameAs(other: Item<*>): Boolean = this == other

    open fun hasSameContentAs(other: Item<*>): Boolean = this == other

    open fun getSpanSize(spanCount: Int, position: Int): Int = spanCount

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH

    override fun getItemCount(): Int = 1

    override fun getItem(position: Int): Item<*> {
        if (position != 0) throw IndexOutOfBoundsException("Item has one position, asked $position")
        return this
    }
}
