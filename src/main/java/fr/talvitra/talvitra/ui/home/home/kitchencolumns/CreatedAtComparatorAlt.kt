/*
 * Orders kitchen items exactly as CreatedAtComparator does: createdAt ascending, with null
 * createdAt values placed ahead of all set values.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import fr.talvitra.talvitra.api.services.KitchenV2

class CreatedAtComparatorAlt : Comparator<KitchenV2> {
    override fun compare(o1: KitchenV2, o2: KitchenV2): Int {
        return compareValues(o1.createdAt, o2.createdAt)
    }
}
