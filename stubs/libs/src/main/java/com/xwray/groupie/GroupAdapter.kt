// Stand-in for Groupie's GroupAdapter: shows the flattened items of its groups in a RecyclerView.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private val groups = ArrayList<Group>()
    private var lastItemForViewType: Item<*>? = null

    var spanCount = 1

    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // A position past the end throws IndexOutOfBoundsException in this stub, whereas Groupie's
        // own lookup catches that exception and answers spanCount.
        override fun getSpanSize(position: Int): Int = getItem(position).getSpanSize(spanCount, position)
    }

    fun getItem(position: Int): Item<*> = itemAt(groups, position)

    override fun getItemCount(): Int = groups.sumOf { it.getItemCount() }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        lastItemForViewType = item
        return item.getLayout()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = lastItemForViewType?.takeIf { it.getLayout() == viewType }
            ?: (0 until itemCount).map { getItem(it) }.first { it.getLayout() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        @Suppress("UNCHECKED_CAST")
        return item.createViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val item = getItem(position) as Item<VH>
        holder.item = item
        item.bind(holder, position)
    }

    /** Replaces the groups and tells the RecyclerView only what changed, from isSameAs/hasSameContentAs. */
    fun update(newGroups: Collection<Group>) {
        val oldItems = flatten(groups)
        val newItems = flatten(newGroups)
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                newItems[newPosition].isSameAs(oldItems[oldPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                newItems[newPosition].hasSameContentAs(oldItems[oldPosition])
        })
        setNewGroups(newGroups)
        diff.dispatchUpdatesTo(this)
    }

    private fun setNewGroups(newGroups: Collection<Group>) {
        groups.clear()
        groups.addAll(newGroups)
    }

    private fun flatten(from: Collection<Group>): List<Item<*>> =
        from.flatMap { group -> (0 until group.getItemCount()).map { group.getItem(it) } }
}
