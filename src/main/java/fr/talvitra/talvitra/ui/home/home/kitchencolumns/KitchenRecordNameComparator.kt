/*
 * Sorts kitchen items by kitchen_record_name ignoring case: both names are lowercased with the
 * device's default locale before compareValues, so "Apple" and "apple" compare equal and a null
 * name sorts first.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import fr.talvitra.talvitra.api.services.KitchenV2

import java.util.Locale

class KitchenRecordNameComparator : Comparator<KitchenV2> {
    override fun compare(o1: KitchenV2, o2: KitchenV2): Int {
        val name1 = o1.kitchen_record_name?.lowercase(Locale.getDefault())
        val name2 = o2.kitchen_record_name?.lowercase(Locale.getDefault())
        return compareValues(name1, name2)
    }
}
