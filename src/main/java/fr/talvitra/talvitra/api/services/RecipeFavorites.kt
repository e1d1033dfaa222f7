/*
 * Holds one page of recipes in data, with nullable totals and page counters; the recipe list is
 * the only field with no default.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Recipe

import java.util.ArrayList

class RecipeFavorites(var data: ArrayList<Recipe>,
                      var total: Int? = null,
                      var perPage: Int? = null,
                      var currentPage: Int? = null,
                      var totalPages: Int? = null )
