/*
 * Wraps a list of shopping suggestion items. The list starts empty rather than null.
 */
package fr.talvitra.talvitra.repository

import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem

data class ShoppingSuggestionResponseV2(
    var data: ArrayList<ShoppingSuggestionDataItem> = ArrayList()
)
