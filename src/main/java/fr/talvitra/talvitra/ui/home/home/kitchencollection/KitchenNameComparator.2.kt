/*
 * Orders kitchen records by name, ignoring case by lowercasing in the default locale; a missing
 * name sorts before all others.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.api.services.KitchenV2

import java.util.Comparator
import java.util.Locale

class KitchenNameComparator<T> : Comparator<KitchenV2> {
	override fun compare(a: KitchenV2, b: KitchenV2): Int = compareValues(a.kitchen_record_name?.lowercase(Locale.getDefault()), b.kitchen_record_name?.lowercase(Locale.getDefault()))
}
