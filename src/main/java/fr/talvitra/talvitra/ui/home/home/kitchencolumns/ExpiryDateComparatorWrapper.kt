/*
 * Turns a comparator over arbitrary values into one over kitchen items by applying it to the two
 * expiryDate values, so both the ordering and the handling of null dates come entirely from the
 * supplied comparator.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import fr.talvitra.talvitra.api.services.KitchenV2

class ExpiryDateComparatorWrapper(private val comparator: Comparator<Any?>) : Comparator<KitchenV2> {
    override fun compare(o1: KitchenV2, o2: KitchenV2): Int {
        return comparator.compare(o1.expiryDate, o2.expiryDate)
    }
}
