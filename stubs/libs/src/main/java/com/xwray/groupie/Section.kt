// Stand-in for Groupie's Section: an optional header followed by child groups.
package com.xwray.groupie

open class Section(private val header: Group?, children: Collection<Group>) : Group {
    /**
     * Children are fixed once built here, unlike Groupie's Section, which can add, remove and
     * update them.
     */
    private val children: List<Group> = ArrayList(children)

    constructor(children: Collection<Group>) : this(null, children)

    private fun groups(): List<Group> = if (header == null) children else listOf(header) + children

    override fun getItemCount(): Int = groups().sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item<*> = itemAt(groups(), position)
}

internal fun itemAt(groups: List<Group>, position: Int): Item<*> {
    var start = 0
    for (group in groups) {
        val count = group.getItemCount()
        if (position < start + count) return group.getItem(position - start)
        start += count
    }
    throw IndexOutOfBoundsException("No item at $position of $start")
}
