/*
 * Wraps one page of product reviews plus counts for paging through the rest.
 */
package fr.talvitra.talvitra.api.response

import java.io.Serializable

class DetailsProductReviewsResponse(
    var data: ArrayList<ProductReviewsResponse>?,
    var total: Int?,
    var perPage: Int?,
    var currentPage: Int?,
    var totalPages: Int?
): Serializable
