/*
 * Orders kitchen records by expiryDate, earliest first, with compareValues putting a null date
 * before every set date.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.api.services.KitchenV2

import java.util.Comparator

class KitchenExpiryDateComparator<T> : Comparator<KitchenV2> {
	override fun compare(a: KitchenV2, b: KitchenV2): Int = compareValues(a.expiryDate, b.expiryDate)
}
