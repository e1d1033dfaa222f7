package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.api.services.KitchenV2
import java.util.Comparator
import java.util.Locale
import kotlin.comparisons.compareValues

/**
 * Orders kitchen records by name, ignoring case; records without a name come first.
 */
class KitchenNameComparator : Comparator<KitchenV2> {

    override fun compare(o1: KitchenV2, o2: KitchenV2): Int {
        // Lowercases with the device locale, so the same names can sort differently on different
        // devices.
        return compareValues(o1.kitchen_record_name?.lowercase(Locale.getDefault()), o2.kitchen_record_name?.lowercase(Locale.getDefault()))
    }

}
