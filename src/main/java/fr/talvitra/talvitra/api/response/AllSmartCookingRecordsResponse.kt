/*
 * Holds one smart cooking record together with the paging counts returned alongside it.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.services.SmartCookingRecord

class AllSmartCookingRecordsResponse(
    var data: SmartCookingRecord? = null,
    var total: Int? = null,
    var perPage: Int? = null,
    var currentPage: Int? = null,
    var totalPages: Int? = null
)
