/*
 * Holds a page of recipes from an autocomplete search, with paging counts.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.repository.models.Recipe

class AutocompleteSearchResponse(
    var data: List<Recipe>? = null,
    var total: Int? = null,
    var perPage: String? = null,
    var currentPage: Int? = null,
    var totalPages: Int? = null
)
