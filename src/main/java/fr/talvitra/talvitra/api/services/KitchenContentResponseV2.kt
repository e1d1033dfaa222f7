/*
 * Holds one page of KitchenV2 items as a serializable BaseResponse, with optional paging counts
 * and meta that stay null when the caller gives none.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse
import fr.talvitra.talvitra.repository.Meta

import java.io.Serializable

data class KitchenContentResponseV2(
        var data: MutableList<KitchenV2> = mutableListOf(),
        val total: Int? = null,
        val perPage: Int? = null,
        val currentPage: Int? = null,
        val totalPages: Int? = null,
        var meta: Meta? = null) :
        BaseResponse(), Serializable {

    /**
     * Gives true exactly when data holds at least one item.
     */
    fun isCurrentListNotEmptyAndHaveAsLess10Item(): Boolean {
        return data.isNotEmpty() && data.size >= 0
    }
}
