/*
 * Holds a list of ingredient requests in one Serializable object; each new instance starts with
 * its own empty list.
 */
package fr.talvitra.talvitra.api.request

import fr.talvitra.talvitra.api.services.IngredientRequest

import java.io.Serializable

data class AddIngredientRequest(var list: List<IngredientRequest> = arrayListOf()) : Serializable
