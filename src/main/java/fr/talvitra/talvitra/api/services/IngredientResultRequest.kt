/*
 * Holds an id and a text quantity; the search request shares this shape.
 */
package fr.talvitra.talvitra.api.services

data class IngredientResultRequest(var id :Int? = null, var quanity :String? = null)

typealias IngredientSearchRequest = IngredientResultRequest
