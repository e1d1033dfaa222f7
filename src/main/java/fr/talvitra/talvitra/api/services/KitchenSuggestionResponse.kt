/*
 * A response whose data list of KitchenSuggestion starts empty, on top of BaseResponse.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse

import java.util.ArrayList

class KitchenSuggestionResponse(var data: ArrayList<KitchenSuggestion> = arrayListOf()): BaseResponse()
