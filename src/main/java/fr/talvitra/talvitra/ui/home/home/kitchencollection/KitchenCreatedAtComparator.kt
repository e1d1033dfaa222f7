/*
 * Orders kitchen records by createdAt, oldest first, with compareValues ranking a null createdAt
 * before any set value.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.api.services.KitchenV2

import java.util.Comparator

class KitchenCreatedAtComparator<T> : Comparator<KitchenV2> {
	override fun compare(a: KitchenV2, b: KitchenV2): Int = compareValues(a.createdAt, b.createdAt)
}
