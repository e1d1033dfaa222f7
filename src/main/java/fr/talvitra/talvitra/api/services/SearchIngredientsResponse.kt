/*
 * Holds a paged ingredient search result whose data and paging counts are all non-null.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Ingredient

import java.util.ArrayList

class SearchIngredientsResponse(
    var data : ArrayList<Ingredient>,
    var total: Int,
    var perPage: Int,
    var currentPage: Int,
    var totalPages: Int
)
