/*
 * Holds a paged list of favourite Recipe models, where data is required while the paging counts
 * and message may be null.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Recipe

import java.util.ArrayList

class RecipesFavoriteResponse(
    var data : ArrayList<Recipe>,
    var total: Int? = null,
    var perPage: Int? = null,
    var currentPage: Int? = null,
    var totalPages: Int? = null,
    var message: String? = null
)
