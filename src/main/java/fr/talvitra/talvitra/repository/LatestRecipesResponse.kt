/*
 * Holds one page of recipes together with its paging counters.
 */
package fr.talvitra.talvitra.repository

import fr.talvitra.talvitra.repository.models.Recipe

data class LatestRecipesResponse(
    val data: List<Recipe>,
    val total: Int,
    val perPage: Int,
    val currentPage: Int,
    val totalPages: Int
)
