package fr.talvitra.talvitra.utils

import fr.talvitra.talvitra.repository.models.Ingredient
import java.util.ArrayList

/**
 * Process-wide mutable flags and a suggestion list. Every caller shares the same values, which
 * exist only in memory.
 */
object Singleton {

    var isAddItemFromSearch = false
    var isTinderPageVisible = false
    var isPriotisationCookieVisible = false
    var isUserLogin = false

    // is visible
    var isFabMenuShown = true
    var itemsSuggestion = ArrayList<Ingredient>()
}
