/*
 * Carries one page of KitchenV2 search results, with data defaulting to empty and paging fields to
 * null.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.services.KitchenV2

data class SearchInKitchenResponse(
    val data: ArrayList<KitchenV2> = ArrayList(),
    val total: Int? = null,
    val perPage: String? = null,
    val currentPage: Int? = null,
    val totalPages: Int? = null
)
