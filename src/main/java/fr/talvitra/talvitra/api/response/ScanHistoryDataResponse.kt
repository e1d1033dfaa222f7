/*
 * Holds a mutable page of scan history entries with total and paging counts.
 */
package fr.talvitra.talvitra.api.response

import java.io.Serializable

class ScanHistoryDataResponse(
    var data: MutableList<ScanHistoryResponse>?,
    var total: Int,
    var perPage: Int,
    var totalPages: Int
): Serializable
