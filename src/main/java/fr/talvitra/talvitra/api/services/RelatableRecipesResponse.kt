/*
 * Holds a paged list of RecipeData, where data is required while the paging counts and message may
 * be null.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.RecipeData

import java.util.ArrayList

class RelatableRecipesResponse(
    var data : ArrayList<RecipeData>,
    var total: Int? = null,
    var perPage: Int? = null,
    var currentPage: Int? = null,
    var totalPages: Int? = null,
    var message: String? = null
)
