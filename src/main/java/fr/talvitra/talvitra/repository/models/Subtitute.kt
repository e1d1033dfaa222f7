/*
 * Wraps an ingredient with substitution details and is Serializable, and it exposes the
 * ingredient's selected flag as the item's selection state.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

class Subtitute(
    var ingredient_info: Ingredient? = null,
    var type: String? = null,
    var status: String? = null,
    var coeff_qty: String? = null,
    var parent: Int? = null
) : Serializable {
    /**
     * Reads false when ingredient_info is null, so an empty wrapper counts as unselected.
     */
    val itemSelected: Boolean
        get() = ingredient_info?.selected ?: false

    fun setItemSelected(selected: Boolean) {
        // Requires ingredient_info to be set; a null here throws a NullPointerException instead of
        // being ignored like the getter does.
        ingredient_info!!.selected = selected
    }
}
