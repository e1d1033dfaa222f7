/*
 * Gson reads each paging field from either its camelCase key or its snake_case alternate, so
 * perPage and per_page both decode; total has no alternate spelling.
 */
package fr.talvitra.talvitra.api.response

import com.google.gson.annotations.SerializedName

import fr.talvitra.talvitra.api.services.DetailsRatingRecipe

import java.io.Serializable

class DetailsRatingRecipeResponse(
    var data: ArrayList<DetailsRatingRecipe>,
    var total: Int,
    @SerializedName(value = "perPage", alternate = ["per_page"]) var perPage: Int,
    @SerializedName(value = "currentPage", alternate = ["current_page"]) var currentPage: Int,
    @SerializedName(value = "totalPages", alternate = ["total_pages"]) var totalPages: Int
):Serializable
