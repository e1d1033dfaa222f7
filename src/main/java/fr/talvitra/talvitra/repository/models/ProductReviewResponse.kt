/*
 * Serializable review summary with a rating and a quantity, both nullable and zero by default.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

class ProductReviewResponse(
        var rating: Double? = 0.0,
        var quantity: Int? = 0

) : Serializable {
}
