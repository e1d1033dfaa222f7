/*
 * Orders kitchen items by expiryDate ascending; compareValues puts an item whose expiryDate is
 * null ahead of every dated item.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import fr.talvitra.talvitra.api.services.KitchenV2

class ExpiryDateComparator : Comparator<KitchenV2> {
    override fun compare(o1: KitchenV2, o2: KitchenV2): Int {
        return compareValues(o1.expiryDate, o2.expiryDate)
    }
}
