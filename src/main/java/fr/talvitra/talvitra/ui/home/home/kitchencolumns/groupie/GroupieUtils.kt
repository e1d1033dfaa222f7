/*
 * Swaps the whole group list of a GroupAdapter without diffing: it calls the adapter's non-public
 * setNewGroups by reflection, then redraws every row.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

fun <T : GroupieViewHolder, V : Group> GroupAdapter<T>.updateSilently(newGroups : Collection<V>) {
    val setNewGroupsMethod = GroupAdapter::class.java.getDeclaredMethod("setNewGroups", Collection::class.java)
    // The method is not public, so it must be made accessible before it can be invoked.
    setNewGroupsMethod.isAccessible = true
    setNewGroupsMethod.invoke(this, newGroups)

    notifyDataSetChanged()
}
