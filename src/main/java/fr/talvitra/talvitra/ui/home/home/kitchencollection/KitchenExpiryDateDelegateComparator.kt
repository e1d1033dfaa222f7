/*
 * Orders kitchen records by expiryDate using the comparator passed in, which alone decides both
 * the direction and where null dates rank.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.api.services.KitchenV2

import java.util.Comparator

class KitchenExpiryDateDelegateComparator<T>(private val comparator: Comparator<T?>) : Comparator<KitchenV2> {
	@Suppress("UNCHECKED_CAST")
	override fun compare(a: KitchenV2, b: KitchenV2): Int = comparator.compare(a.expiryDate as T?, b.expiryDate as T?)
}
