/*
 * Holds one page of Product results along with total, perPage, currentPage and totalPages counts,
 * and is Serializable.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Product

import java.io.Serializable
import java.util.ArrayList

data class SearchProductsResponse(
    var data: ArrayList<Product>,
    var total: Int,
    var perPage: Int,
    var currentPage: Int,
    var totalPages: Int
) : Serializable
