/*
 * Request body for a product review, made of a product id, review text and a rating, all required.
 */
package fr.talvitra.talvitra.api.services

class RatingProductRequest(
        var product_id: Int,
        var review: String,
        var review_rating: Int) {

}
