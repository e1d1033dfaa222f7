/*
 * Holds autocomplete search suggestion data with paging counts; perPage is typed as a string here.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.services.AutocompleteSearchSuggestion

class AutocompleteSearchSuggestionResponse(
    var data: AutocompleteSearchSuggestion? = null,
    var total: Int? = null,
    var perPage: String? = null,
    var currentPage: Int? = null,
    var totalPages: Int? = null
)
