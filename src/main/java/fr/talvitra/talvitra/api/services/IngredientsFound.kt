/*
 * Pairs a string with an Ingredient model; both are nullable and mutable.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Ingredient

class IngredientsFound(
    var str: String? = null,
    var ingredient :Ingredient? = null
)
