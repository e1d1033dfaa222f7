/*
 * Holds cooked recipe items, on top of BaseResponse's own fields.
 */
package fr.talvitra.talvitra.api.response

import com.google.gson.annotations.SerializedName

data class CookedRecipesResponse(
    @SerializedName("data") val data: List<DataItem>? = null
) : BaseResponse()
