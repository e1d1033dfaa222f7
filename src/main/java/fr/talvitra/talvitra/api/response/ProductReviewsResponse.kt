/*
 * Every property defaults to null, and JSON keys match these snake_case names directly.
 */
package fr.talvitra.talvitra.api.response

import java.io.Serializable

class ProductReviewsResponse(
    var id: Int? = null,
    var product_id: Int? = null,
    var owner: String? = null,
    var review: String? = null,
    var review_rating: Double? = null,
    var created_at: String? = null,
    var user_avatar: String? = null,
    var updated_at: String? = null
): Serializable
