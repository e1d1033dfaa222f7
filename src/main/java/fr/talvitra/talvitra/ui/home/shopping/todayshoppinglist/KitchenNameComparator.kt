/*
 * Orders kitchens by name, case-insensitively under the default locale.
 */
package fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist

import fr.talvitra.talvitra.repository.models.Kitchen

import java.util.Locale

import kotlin.comparisons.compareValues

internal class KitchenNameComparator : Comparator<Kitchen> {
    override fun compare(k1: Kitchen, k2: Kitchen): Int {
        // compareValues sorts null names first, and two null names compare equal.
        return compareValues(
            k1.name?.lowercase(Locale.getDefault()),
            k2.name?.lowercase(Locale.getDefault())
        )
    }
}
