// Stand-in for Groupie's Group: a block of adapter items, flattened by GroupAdapter.
package com.xwray.groupie

interface Group {
    fun getItemCount(): Int

    fun getItem(position: Int): Item<*>
}
