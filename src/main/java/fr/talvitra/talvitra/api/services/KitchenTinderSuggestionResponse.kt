/*
 * A response carrying Ingredient values as data, empty unless filled, on top of BaseResponse.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse
import fr.talvitra.talvitra.repository.models.Ingredient

import java.util.ArrayList

class KitchenTinderSuggestionResponse(var data: ArrayList<Ingredient> = arrayListOf()): BaseResponse()
