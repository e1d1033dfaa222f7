/*
 * BaseResponse whose data is a non-null nested list, where each inner list is one group of History
 * entries.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse
import fr.talvitra.talvitra.repository.models.History

import java.util.ArrayList

class ShoppingGroupByRecipeResponse(val data: ArrayList<ArrayList<History>>): BaseResponse()
