/*
 * BaseResponse holding a nullable list of ShoppingContent groups and an optional shopping_list_id.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse

import java.util.ArrayList

class ShoppingContentResponse(
    var data: ArrayList<ShoppingContent>? = null,
    var shopping_list_id: Int? = null
) : BaseResponse()
