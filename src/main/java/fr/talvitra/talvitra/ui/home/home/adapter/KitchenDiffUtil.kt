/*
 * Compares two DefaultStorage lists for DiffUtil. Items match on equal id, and contents match on
 * whole-object equality, so a same-id item with changed fields is reported as a change rather than
 * a removal plus an insertion.
 */
package fr.talvitra.talvitra.ui.home.home.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import fr.talvitra.talvitra.repository.models.DefaultStorage

class KitchenDiffUtil(
    private val oldItems: List<DefaultStorage>,
    private val newItems: List<DefaultStorage>
) : DiffUtil.Callback() {


    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Identity check by id only; for example, id 3 at old position 0 and id 3 at new position 2
     * pair up as a move.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    /**
     * DiffUtil calls this only for pairs already matched by id; it relies on DefaultStorage's
     * equals.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun toString(): String {
        val result = DiffUtil.calculateDiff(KitchenDiffUtil(oldItems, newItems))

        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onChanged(position: Int, count: Int, payload: Any?) {
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                TODO("Not yet implemented")
            }

            override fun onInserted(position: Int, count: Int) {
                TODO("Not yet implemented")
            }

            override fun onRemoved(position: Int, count: Int) {
                TODO("Not yet implemented")
            }

        })
        return super.toString()
    }


}
