/*
 * Pairs an optional string with an optional Ingredient list, both null by default.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Ingredient

import java.util.ArrayList

class SuggestionsFound (
    var str: String? = null,
    var ingredients: ArrayList<Ingredient>? = null
)
