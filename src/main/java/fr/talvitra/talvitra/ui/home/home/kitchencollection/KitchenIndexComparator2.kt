/*
 * Sorts kitchen records by index, lowest first, with compareValues placing a null index before all
 * others.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.api.services.KitchenV2

import java.util.Comparator

class KitchenIndexComparator2<T> : Comparator<KitchenV2> {
	override fun compare(a: KitchenV2, b: KitchenV2): Int = compareValues(a.index, b.index)
}
